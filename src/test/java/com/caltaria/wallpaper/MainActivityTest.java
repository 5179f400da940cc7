/*
 * Runs MainActivity under Robolectric against a local backend serving the shipped data, with Play
 * services installed before each test and the server stopped after it. The tests cover tab and
 * page pairing, grid sizes per category, opening an image, the version check, push commands,
 * missing Play services and ad handling. Some tests stop the backend, or replace it with one
 * reporting another version, to change what the app sees. AppRun.waitFor pumps the main looper so
 * background loads can finish before the assertions.
 */
package com.caltaria.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltaria.wallpaper.fragment.Fragment_all;
import com.caltaria.wallpaper.fragment.Fragment_animal;
import com.caltaria.wallpaper.fragment.Fragment_food;
import com.caltaria.wallpaper.fragment.Fragment_human;
import com.caltaria.wallpaper.fragment.Fragment_nature;
import com.caltaria.wallpaper.fragment.Fragment_pattern;
import com.caltaria.wallpaper.fragment.Fragment_places;
import com.caltaria.wallpaper.fragment.Fragment_variety;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        // Version "1" counts as the installed one: checkforupdate shows no dialog for it.
        backend = AppRun.backend("1");
        AppRun.installPlayServices();
    }

    @After
    public void stopBackend() {
        backend.stop(0);
    }

    private MainActivity startMain() {
        return AppRun.startMain(new Intent(AppRun.context(), MainActivity.class));
    }

    @Test
    public void eachTabShowsItsPageAndEachPageSelectsItsTab() {
        MainActivity main = startMain();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.viewPager);
        Class<?>[] pages = {Fragment_all.class, Fragment_human.class, Fragment_animal.class, Fragment_nature.class,
                Fragment_food.class, Fragment_places.class, Fragment_pattern.class, Fragment_variety.class};
        String[] titles = {"All", "Human", "Animal", "Nature", "Food", "Places", "Pattern", "Variety"};
        // Eight tabs, one per PagerAdapter case. Titles and fragment classes are checked in the
        // same order, so reordering either side fails here.
        assertEquals(8, tabs.getTabCount());
        for (int i = 0; i < pages.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], AppRun.pageFragment(main).getClass());
        }
        // The reverse direction: moving the pager must also move the tab selection.
        pager.setCurrentItem(2);
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void eachTabListsItsCategoryAndAllListsEveryWallpaper() throws Exception {
        MainActivity main = startMain();
        // Item counts per tab from the shipped data. "All" holds 6, the sum of the other tabs
        // (0+2+2+1+0+1+0).
        int[] counts = {6, 0, 2, 2, 1, 0, 1, 0};
        for (int i = 0; i < counts.length; i++) {
            assertEquals("tab " + i, counts[i], AppRun.showTab(main, i).getAdapter().getItemCount());
        }
    }

    @Test
    public void withNoServerTheGridsStayEmpty() throws Exception {
        // Stopped before the start so every request fails. Each adapter must still be set with
        // zero items, because showTab waits for a non-null adapter.
        backend.stop(0);
        MainActivity main = startMain();
        assertEquals(0, AppRun.showTab(main, 0).getAdapter().getItemCount());
        assertEquals(0, AppRun.showTab(main, 2).getAdapter().getItemCount());
    }

    @Test
    public void tappingARowOpensItsImage() throws Exception {
        MainActivity main = startMain();
        RecyclerView grid = AppRun.showTab(main, 4);
        // The grid creates view holders only after a measure and layout pass, so a phone-sized
        // pass is forced before position 0 is looked up.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Tab 4 is Food, whose only row is tomato.png.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = AppRun.nextStartedActivity();
        assertEquals(activity_open_image.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra("Imageurl");
        assertTrue(url, url.endsWith("/files/FOOD/tomato.png"));

        // The image screen is built from the exact intent MainActivity sent. Its ImageView gets a
        // drawable only after the download from the local server finishes.
        ImageView img = Robolectric.buildActivity(activity_open_image.class, open).setup().get().findViewById(R.id.img);
        AppRun.waitFor(() -> img.getDrawable() != null);
        assertNotNull(img.getDrawable());
    }

    @Test
    public void aNewVersionOffersTheUpdateAndAnEqualOneDoesNot() throws Exception {
        MainActivity main = startMain();
        // Called directly while the server reports version 1; no dialog means an equal version is
        // ignored.
        main.checkforupdate();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        backend.stop(0);
        // A new server reporting "2" and a fresh start. The start runs the check by itself, since
        // the test waits for the dialog without calling checkforupdate.
        backend = AppRun.backend("2");
        main = startMain();
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.new_application_update_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = AppRun.nextStartedActivity();
        // Accepting the dialog opens the store page for the app's own package and finishes the
        // main screen.
        assertEquals("market://details?id=com.caltaria.wallpaper", store.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNotificationOpensItsHttpLinkOnly() throws Exception {
        MainActivity main = AppRun.startMain(new Intent(AppRun.context(), MainActivity.class)
                .putExtra("command", "Open_TV_From_Push").putExtra("param_value", "7"));
        Intent browser = AppRun.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://wallpaper.example/news/7", browser.getDataString());
        // A rotation makes a new screen from the same intent; the command must not come back.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // curInstance is now the recreated screen. Its intent no longer holds the command extra,
        // so the push is acted on only once.
        assertNotSame(main, MainActivity.curInstance);
        assertNull(MainActivity.curInstance.getIntent().getStringExtra("command"));

        // The other ids tried here, "8" and "99", must start no activity at all.
        main.check_for_server_url("8");
        main.check_for_server_url("99");
        assertNull(shadowOf(AppRun.context()).getNextStartedActivity());
    }

    @Test
    public void withoutPlayServicesTheUserIsToldSo() throws Exception {
        // Removing the package that installPlayServices added makes the check report SERVICE
        // MISSING in the dialog text.
        shadowOf(AppRun.context().getPackageManager()).deletePackage("com.google.android.gms");
        MainActivity main = startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Fix Google Play Service Problem.(SERVICE MISSING)", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.google.android.gms", AppRun.nextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aBannerShowsAndBackShowsALoadedInterstitialOnceThenAsksForANewOne() {
        MainActivity main = startMain();
        // The banner is the first child of ad_layout.
        assertTrue(((ViewGroup) main.findViewById(R.id.ad_layout)).getChildAt(0) instanceof AdView);
        // The start has already loaded an interstitial, so the ready flag is true.
        assertTrue(MainActivity.AdmobInterstitialReady);
        final int[] shown = {0};
        // This subclass counts show() calls instead of displaying anything, and it replaces the ad
        // that was loaded.
        InterstitialAd loaded = new InterstitialAd(AppRun.context()) {
            @Override
            public void show() {
                shown[0]++;
            }
        };
        MainActivity.interstitialFullScreen = loaded;
        Intent open = new Intent(AppRun.context(), activity_open_image.class).putExtra("Imageurl", "");

        activity_open_image first = Robolectric.buildActivity(activity_open_image.class, open).setup().get();
        first.findViewById(R.id.btn_back).performClick();
        // First back press: the ad is shown once, the ready flag is cleared and the screen closes.
        assertEquals(1, shown[0]);
        assertFalse(MainActivity.AdmobInterstitialReady);
        assertTrue(first.isFinishing());

        activity_open_image second = Robolectric.buildActivity(activity_open_image.class, open).setup().get();
        second.findViewById(R.id.btn_back).performClick();
        // Second back press: the old ad is not shown again. A new InterstitialAd replaces it and
        // the flag is true again, and the screen still closes.
        assertEquals(1, shown[0]);
        assertNotSame(loaded, MainActivity.interstitialFullScreen);
        assertTrue(MainActivity.AdmobInterstitialReady);
        assertTrue(second.isFinishing());
    }
}
