/*
 * The subscribe button starts a billing flow whose result comes back to this activity through
 * onPurchasesUpdated. The two policy buttons open AgreementConfirmationActivity with a "dest"
 * extra that names the page. An OK result writes the purchase time into the preferences named
 * after the package, then closes the screen. Any other result shows a toast and leaves the screen
 * open.
 */
package com.caltaria.wallpaper.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.caltaria.wallpaper.AgreementConfirmationActivity;
import com.caltaria.wallpaper.R;

/**
 * Offers the subscription. A paid purchase stores its time as THIS_USER_IS_WSM_TILL, which
 * activity_open_image.get_user_level reads; anything else stores nothing.
 */
public class M_premium extends Activity implements BillingClient.PurchasesUpdatedListener {

	/**
	 * The product id that every tap on subscribe passes to launchBillingFlow.
	 */
	private static final String SUBSCRIPTION_SKU = "wsm_subscription";
	private BillingClient billingClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.m_premium);
		// Created before the listeners are attached, so a subscribe tap always finds a client.
		// This activity is its listener, so results arrive in onPurchasesUpdated.
		billingClient = new BillingClient(this);

		Button btn_subscribe = findViewById(R.id.btn_subscribe);
		btn_subscribe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				billingClient.launchBillingFlow(M_premium.this, SUBSCRIPTION_SKU);
			}
		});
		Button btn_sub_pol = findViewById(R.id.btn_sub_pol);
		btn_sub_pol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open_agreement("sub_pol");
			}
		});
		Button btn_user_agreement = findViewById(R.id.btn_user_agreement);
		btn_user_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open_agreement("user_agreement");
			}
		});
	}

	private void open_agreement(String dest) {
		Intent intent = new Intent(this, AgreementConfirmationActivity.class);
		// The agreement screen picks its page from this value, "sub_pol" or "user_agreement";
		// PremiumTest checks both.
		intent.putExtra("dest", dest);
		startActivity(intent);
	}

	@Override
	public void onPurchasesUpdated(int responseCode, long purchaseTime) {
		if (responseCode == BillingClient.OK) {
			// Stored as the decimal string of the time, so a purchaseTime of 42 is stored as "42".
			// apply writes in the background.
			getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit()
					.putString("THIS_USER_IS_WSM_TILL", String.valueOf(purchaseTime)).apply();
			Toast.makeText(getApplicationContext(), R.string.premium_thanks, Toast.LENGTH_LONG).show();
			// Only a paid result closes the screen; an unpaid one leaves the user here to try
			// again.
			finish();
		} else {
			Toast.makeText(getApplicationContext(), R.string.premium_not_paid, Toast.LENGTH_LONG).show();
		}
	}
}
