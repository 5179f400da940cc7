/*
 * Shows a bundled HTML document in a full-screen WebView and closes when the user taps the agree
 * button. onCreate picks the asset from the launching intent's "dest" extra. For the user
 * agreement, it also uses get_lang, which prefers a saved "lang" preference over the device
 * locale. Links tapped in the page are handed to other apps through view intents instead of
 * loading inside the WebView.
 */
package com.caltaria.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.util.Locale;

public class AgreementConfirmationActivity extends Activity {

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agreement_confirmation);

		WebView wb = findViewById(R.id.webView1) ;
		wb.clearCache(true);
		wb.clearHistory();
		wb.getSettings().setJavaScriptEnabled(true); // enable javascript
		wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		String v_file_name = "user_agreement_en.html" ;
		// The "dest" extra must be present. The value "sub_pol" (any case) selects the
		// subscription policy, which is English only; anything else selects the user agreement.
		if(this.getIntent().getExtras().getString("dest").equalsIgnoreCase("sub_pol"))
		{
			v_file_name = "subscription_policy_en.html";
		}
		else
		{
			// Each check compares against a different code, so at most one matches. An unlisted
			// language such as "de" keeps the English default.
			String cur_lang = get_lang() ;
			if(cur_lang.equalsIgnoreCase("ar")) 
			{
				v_file_name = "user_agreement_ar.html";
			}
			if(cur_lang.equalsIgnoreCase("fr")) 
			{
				v_file_name = "user_agreement_fr.html";
			}
			if(cur_lang.equalsIgnoreCase("as")) 
			{
				v_file_name = "user_agreement_as.html";
			}	
			if(cur_lang.equalsIgnoreCase("fa")) 
			{
				v_file_name = "user_agreement_fa.html";
			}	
		}
		wb.getSettings().setSupportMultipleWindows(true);
		// links in the page open outside the WebView
		wb.setWebViewClient(new WebViewClient() 
		{
			// Both branches start a view intent and return true, so the WebView itself never
			// navigates away from the loaded asset.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				if(url.startsWith("http:") || url.startsWith("https:"))
				{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);
					return true;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			}
		});	
		wb.loadUrl("file:///android_asset/www/"+v_file_name);

		Button btniagree = findViewById(R.id.btniagree);
		btniagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				iagree();
			}
		});
	}

	public String get_lang()
	{
		Context context = getApplicationContext();
		String local_lang = getlocallanguage(); 
		SharedPreferences savedSession = context	.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);

		// Example: a device locale of "fr" with a stored "lang" of "ar" yields "ar"; without the
		// key, the locale's code is returned.
		if(savedSession.contains("lang"))
		{	local_lang = savedSession.getString("lang", local_lang);}
		return local_lang ;
	}
	public String getlocallanguage()
	{
		return Locale.getDefault().getLanguage();
	}

	public void iagree()
	{
		// Finishing returns to whichever activity started this one; nothing about the acceptance
		// is stored here.
		finish();
	}

}
