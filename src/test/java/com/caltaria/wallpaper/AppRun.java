package com.caltaria.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import backend.WallpaperBackend;

import com.facebook.soloader.SoLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the phone does around the app, shared by the start and the tests. */
final class AppRun {
    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The preferences named after the package, where the app keeps "lang" and the level time. */
    static SharedPreferences preferences() {
        return context().getSharedPreferences(context().getPackageName(), 0);
    }

    /** Serves the shipped data with the given version and points the app's three servers at it. */
    static HttpServer backend(String version) throws IOException {
        HttpServer server = WallpaperBackend.start(0, new File("stubs/server/data"), version);
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        information.wallpaper_server = address;
        information.update_server = address;
        information.link_server = address;
        return server;
    }

    /** A phone with Google Play services installed. */
    static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(context().getPackageManager()).installPackage(gms);
    }

    static MainActivity startMain(Intent intent) {
        SoLoader.setInTestMode();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the main looper until done, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static Intent nextStartedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(context()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Selects the tab and returns its page's grid once the page has filled it. */
    static RecyclerView showTab(MainActivity main, int position) throws InterruptedException {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(position).select();
        RecyclerView grid = pageFragment(main).getView().findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    static Fragment pageFragment(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }
}
