package com.caltaria.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app from its launcher activity under Robolectric, as a phone with Google
 * Play services would, against the backend replacement, and prints what the main screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer backend = AppRun.backend("1");
        AppRun.installPlayServices();
        Intent launch = AppRun.context().getPackageManager().getLaunchIntentForPackage(AppRun.context().getPackageName());
        Robolectric.buildActivity(SplashScreen.class, launch).setup();
        Intent next = AppRun.nextStartedActivity();
        System.out.println("SplashScreen opened " + next.getComponent().getShortClassName());
        MainActivity main = AppRun.startMain(next);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            RecyclerView grid = AppRun.showTab(main, i);
            System.out.println(tabs.getTabAt(i).getText() + ": " + grid.getAdapter().getItemCount() + " wallpapers ("
                    + AppRun.pageFragment(main).getClass().getSimpleName() + ")");
        }
        backend.stop(0);
    }
}
