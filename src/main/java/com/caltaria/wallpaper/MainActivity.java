/*
 * Main screen: a tab bar of wallpaper categories bound to a ViewPager, plus a smart banner and a
 * full-screen interstitial ad. onCreate first applies the saved or device language. It then fills
 * the shared GlobalVars fields (device id, name, version, network details) that requests to the
 * server send. It also starts background threads that check for a newer app version and, when
 * launched with "Open_TV_From_Push", turn an id into a web link. Network replies reach the UI
 * thread through runOnUiThread before any dialog or browser is shown. The interstitial, its
 * readiness flag and the current instance are held in static fields.
 */
package com.caltaria.wallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.caltaria.wallpaper.adapters.PagerAdapter;
import com.caltaria.wallpaper.networkinformation.NetworkManager;

import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainActivity extends AppCompatActivity  {

    /**
     * Replaced each time initiateinterstitials runs; it stays null if Play services were
     * unavailable on every call.
     */
    public static InterstitialAd interstitialFullScreen = null;
    /**
     * Set true only by the interstitial's onAdLoaded callback. It is cleared on each new request
     * and on load failure, so it tells whether the current ad object has finished loading.
     */
    public static boolean AdmobInterstitialReady = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    private RecyclerView.Adapter mAdapter;
    private AdView adView;
    /**
     * Points at the most recently created instance; it is set in onCreate and not cleared in this
     * class.
     */
    public static MainActivity curInstance = null ;
    /**
     * Every callback is empty, so banner load results and clicks change no state.
     */
    AdListener admob_adCallbackListener = new AdListener() {
        @Override
        public void onAdLoaded() {
        };

        @Override
        public void onAdFailedToLoad(int errorCode) {
        };

        @Override
        public void onAdOpened() {

        };

        @Override
        public void onAdClosed() {

        };

        @Override
        public void onAdLeftApplication() {

        };
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a SELECT_CONTENT event naming this screen each time onCreate runs, including when a
        // configuration change recreates the activity.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        curInstance = this ;
        // Fresco needs initializing before its image views are used, which happens here, ahead of
        // the pager creating its fragments.
        Fresco.initialize(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // Runs before the tabs receive their titles, so the titles are resolved under the language
        // it applies.
        initialize_app();
        initiateinterstitials();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Network I/O stays off the UI thread; checkforupdate posts its own dialog
                    // back to the UI thread.
                    checkforupdate() ;
                } catch (Exception ex) {ex.printStackTrace();                }
            }
        }).start();
        if(getIntent().getStringExtra("command") != null)
        {
            String command = getIntent().getStringExtra("command");
            final String value  = getIntent().getStringExtra("param_value");
            if(command.equalsIgnoreCase("Open_TV_From_Push"))
            {
                // A recreated activity receives this same intent, so clearing its extras stops the
                // link from being resolved and opened a second time.
                this.getIntent().replaceExtras(new Bundle());
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            check_for_server_url(value) ;
                        } catch (Exception ex) {ex.printStackTrace();                }
                    }
                }).start();
            }
        }

        // Define Menu List
        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Tab positions map one-to-one to pager pages through the two listeners below, and the tab
        // count is passed to the PagerAdapter.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.str_all));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.str_human));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.str_animal));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.str_nature));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.str_food));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.str_places));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.str_pattern));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.str_variety));

        final ViewPager viewPager = findViewById(R.id.viewPager);
        final PagerAdapter pagerAdapter = new PagerAdapter (getSupportFragmentManager(),tabLayout.getTabCount())   ;
        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager moves the tab indicator; the tab listener below does the reverse for
        // taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // initialize_app already set dev_uid and app_version; they are set again here, and
        // device_name is added.
        GlobalVars.dev_uid =  getUuid();
        GlobalVars.device_name = getDeviceName() ;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionCode is stored as decimal text, so 12 becomes "12". If the package lookup
            // fails, the earlier value stays.
            GlobalVars.app_version = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        RelativeLayout layout = findViewById(R.id.ad_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        adView = new AdView(this);
        adView.setAdUnitId(information.admob_banner_id);
        // SMART_BANNER spans the screen width, with a height the ads SDK picks for the device.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(admob_adCallbackListener);
        adView.loadAd(new AdRequest.Builder().build());
        layout.addView(adView, params);
        // A second call builds another InterstitialAd, replacing the one from the earlier call and
        // clearing the ready flag until it loads. When Play services are unavailable, it shows the
        // fix dialog again.
        initiateinterstitials();
    }

    /**
     * Resets the phone and country fields to empty strings, records the network type and applies
     * the language from get_lang. It also stores the Wi-Fi SSID and network id joined by "~": SSID
     * X on network id 3 gives "X~3", and getNetworkId returns -1 when not associated.
     */
    private void initialize_app()
    {
        NetworkManager nm = new NetworkManager(this);
        GlobalVars.network_type = nm.get_Current_Network_Type();
        GlobalVars.currentPhoneNumber = "" ;
        GlobalVars.currentCountryISO = "";
        GlobalVars.currentCountryISO_ccode = "";
        GlobalVars.dev_uid =  getUuid();
        try
        {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            GlobalVars.app_version = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e1) {e1.printStackTrace();        }
        String languageToLoad = get_lang()  ;
        Locale locale = new Locale(languageToLoad);
        // Both the default Locale and the base resources are updated. Later getString calls use
        // the new language, and get_lang's fallback through getlocallanguage now returns
        // languageToLoad.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        int networkid = wifiInfo.getNetworkId();
        GlobalVars.device_netmac = ssid+"~"+String.valueOf(networkid);
    }

    /**
     * Creates and loads an ad only when Play services report SUCCESS. Otherwise it leaves the
     * previous interstitial in place and asks the user to fix Play services: Fix opens the store
     * and closes this activity, and Skip only dismisses the dialog.
     */
    public void initiateinterstitials()
    {
        AdmobInterstitialReady = false;
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if(result == ConnectionResult.SUCCESS)
        {
            interstitialFullScreen = new InterstitialAd(MainActivity.this);
            interstitialFullScreen.setAdUnitId(information.admob_full_screen_id);
            interstitialFullScreen.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    AdmobInterstitialReady = true;
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    super.onAdFailedToLoad(errorCode);
                    AdmobInterstitialReady = false;
                }

            });
            if(interstitialFullScreen != null)
            {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Load ads into Interstitial Ads
                interstitialFullScreen.loadAd(adRequest);
            }
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Codes not mapped by getGooglePlayServicesStatus give an empty string, so the message
            // ends with "()".
            builder.setMessage("Please Fix Google Play Service Problem.("+getGooglePlayServicesStatus(result)+")");
            builder.setNegativeButton("Skip", CancelGooglegmsListener());
            builder.setPositiveButton("Fix", getGooglegmsListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Turns a ConnectionResult code into readable text for the dialog; six codes are mapped.
     */
    public String getGooglePlayServicesStatus(int result)
    {
        String res = "";
        switch(result)
        {
            case ConnectionResult.SERVICE_MISSING:res = "SERVICE MISSING"; break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:res = "SERVICE VERSION UPDATE REQUIRED"; break;
            case ConnectionResult.SERVICE_DISABLED:res = "GOOGLE PLAY SERVICE DISABLED"; break;
            case ConnectionResult.SIGN_IN_REQUIRED:res = "SIGN IN REQUIRED"; break;
            case ConnectionResult.INVALID_ACCOUNT:res = "INVALID ACCOUNT"; break;
            case ConnectionResult.RESOLUTION_REQUIRED:res = "RESOLUTION REQUIRED"; break;
        }
        return res;
    }

    /**
     * Reports whether the Play services package is installed at all, whatever its version.
     */
    public boolean isGooglegmsInstalled()
    {
        boolean result = false;
        try
        {
            getPackageManager().getApplicationInfo("com.google.android.gms", 0);
            result = true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            result = false;
        }
        return result;
    }

    public DialogInterface.OnClickListener getGooglegmsListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
                startActivity(intent);
                finish();
            }
        };
    }

    public DialogInterface.OnClickListener CancelGooglegmsListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        };
    }

    /**
     * Compares the server's version text with the installed versionCode and, on any mismatch,
     * offers to open this app's store page. The request blocks, so it runs on a worker thread.
     */
    public void checkforupdate()
    {
        try {
            String app_version = "";
            try
            {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                app_version = String.valueOf(pInfo.versionCode);
            }
            catch (PackageManager.NameNotFoundException e1) { e1.printStackTrace(); }
            // apache lib
            HttpClient client = new DefaultHttpClient();
            String   getURL = information.update_server + "/gcmhandler/versioner/cur_thematy_vers";
            HttpGet get = new HttpGet(getURL);

            HttpResponse responseGet = client.execute(get);
            HttpEntity resEntityGet = responseGet.getEntity();
            if (resEntityGet != null)
            {
                final String response = EntityUtils.toString(resEntityGet);
                // Example: with installed version 12, a server body of "13" shows the dialog and
                // "12" does not. If the version lookup failed, app_version stays "" and any
                // non-empty body triggers it.
                if(!response.equalsIgnoreCase(app_version))
                {
                    // The dialog has to be built on the UI thread, so the prompt is posted there
                    // from the worker thread.
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(R.string.new_application_update_message);
                                builder.setPositiveButton(getResources().getString(R.string.str_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // open the store page to update the app
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                                        startActivity(intent);
                                        MainActivity.this.finish();
                                    }
                                });
                                builder.setNegativeButton(getResources().getString(R.string.str_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                            catch (Exception ex) {ex.printStackTrace();}
                        }
                    });
                }
                // Logged whether or not the versions matched.
                Log.i("GET RESPONSE", response);
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Fetches a body for a push-supplied id and treats it as a URI. It opens that URI in a
     * browsable activity only when its scheme is http or https; any other scheme opens nothing.
     */
    public void check_for_server_url(String id)
    {
        try {
            // apache lib
            HttpClient client = new DefaultHttpClient();
            String   getURL = information.link_server + "/spm/content/url_by_id?id=" + id;
            HttpGet get = new HttpGet(getURL);

            HttpResponse responseGet = client.execute(get);
            HttpEntity resEntityGet = responseGet.getEntity();
            if (resEntityGet != null) {
                final String response = EntityUtils.toString(resEntityGet);
                runOnUiThread(new Runnable() {
                    public void run() {

                        try {
                            // Uri.parse does not validate; a body without a scheme gives a null
                            // scheme, which fails both comparisons.
                            Uri target = Uri.parse(response);
                            String scheme = target.getScheme();
                            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, target);
                                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                startActivity(browserIntent);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public String getlocallanguage()
    {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Same lookup as in AgreementConfirmationActivity: a stored "lang" preference wins over the
     * device locale.
     */
    public String get_lang()
    {
        Context context = getApplicationContext();
        String local_lang = getlocallanguage();
        SharedPreferences savedSession = context.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);

        if(savedSession.contains("lang"))
        {	local_lang = savedSession.getString("lang", local_lang);}
        return local_lang ;
    }

    /**
     * Example: manufacturer "samsung" with model "SM-G960F" gives "Samsung SM-G960F", while "HTC"
     * with "HTC One" gives "HTC One" because the model already starts with it. The prefix check is
     * case-sensitive.
     */
    public String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character changes, and null or empty input returns "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Reads the ANDROID_ID secure setting, which onCreate and initialize_app store as
     * GlobalVars.dev_uid for server requests.
     */
    public String getUuid()
    {
        return Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
    }
}
