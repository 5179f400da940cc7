/*
 * Tests M_premium and AgreementConfirmationActivity under Robolectric. A purchase gives the level
 * only when BillingClient answers paid, the two links open the agreement screen with their dest,
 * and that screen loads an asset page chosen by dest and the stored language. A paid answer is
 * produced by writing BillingClient's package-private static field through reflection. That field
 * is reset to -1 in finally, so later tests in the same JVM still see unpaid answers.
 */
package com.caltaria.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.caltaria.wallpaper.inapp.M_premium;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /** Makes the billing stand-in answer paid, as only a test may. */
    private void setPurchaseTime(long epochMillis) throws Exception {
        Field purchaseTime = BillingClient.class.getDeclaredField("purchaseTimeForTests");
        purchaseTime.setAccessible(true);
        // The field is static, so it is set with a null target, and the value stays for later
        // tests unless reset.
        purchaseTime.set(null, epochMillis);
    }

    @Test
    public void onlyAPaidPurchaseGivesTheLevel() throws Exception {
        M_premium premium = Robolectric.buildActivity(M_premium.class).setup().get();
        premium.findViewById(R.id.btn_subscribe).performClick();
        // BillingClient answers unpaid by default. So the not-paid toast shows, nothing is stored,
        // and get_user_level returns the empty string.
        assertEquals(premium.getString(R.string.premium_not_paid), ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.preferences().contains("THIS_USER_IS_WSM_TILL"));
        assertEquals("", activity_open_image.get_user_level(premium));

        long now = System.currentTimeMillis();
        // A purchase time of now falls inside the level period, so get_user_level answers "WSM"
        // afterwards.
        setPurchaseTime(now);
        try {
            premium.findViewById(R.id.btn_subscribe).performClick();
        } finally {
            // Reset even if the click throws, so no later test gets a paid answer.
            setPurchaseTime(-1);
        }
        assertEquals(String.valueOf(now), AppRun.preferences().getString("THIS_USER_IS_WSM_TILL", ""));
        assertEquals("WSM", activity_open_image.get_user_level(premium));
        // The screen closes only after the paid answer.
        assertTrue(premium.isFinishing());
    }

    @Test
    public void theLinksOpenTheAgreements() throws Exception {
        M_premium premium = Robolectric.buildActivity(M_premium.class).setup().get();
        premium.findViewById(R.id.btn_sub_pol).performClick();
        Intent policy = AppRun.nextStartedActivity();
        assertEquals(AgreementConfirmationActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("sub_pol", policy.getStringExtra("dest"));
        premium.findViewById(R.id.btn_user_agreement).performClick();
        assertEquals("user_agreement", AppRun.nextStartedActivity().getStringExtra("dest"));
    }

    private AgreementConfirmationActivity agreement(String dest) {
        Intent intent = new Intent(AppRun.context(), AgreementConfirmationActivity.class).putExtra("dest", dest);
        return Robolectric.buildActivity(AgreementConfirmationActivity.class, intent).setup().get();
    }

    private String shownPage(AgreementConfirmationActivity screen) throws Exception {
        // The WebView's last URL must be an asset file URL. Opening the asset then fails the test
        // if the page is not shipped.
        String url = shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl();
        String prefix = "file:///android_asset/";
        assertTrue(url, url.startsWith(prefix));
        screen.getAssets().open(url.substring(prefix.length())).close();
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Test
    public void theAgreementScreenShowsThePageForItsDestAndLanguage() throws Exception {
        // With no stored lang the English page is used. "fr" picks the French page, and "de" falls
        // back to English.
        assertEquals("subscription_policy_en.html", shownPage(agreement("sub_pol")));
        AppRun.preferences().edit().putString("lang", "fr").commit();
        assertEquals("user_agreement_fr.html", shownPage(agreement("user_agreement")));
        AppRun.preferences().edit().putString("lang", "de").commit();
        AgreementConfirmationActivity screen = agreement("user_agreement");
        assertEquals("user_agreement_en.html", shownPage(screen));

        WebView page = screen.findViewById(R.id.webView1);
        // A link inside the page is taken over (the call returns true) and opened in a browser as
        // an ACTION_VIEW intent.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://wallpaper.example/terms"));
        Intent browser = AppRun.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://wallpaper.example/terms", browser.getDataString());

        // The agree button just closes the screen.
        screen.findViewById(R.id.btniagree).performClick();
        assertTrue(screen.isFinishing());
    }
}
