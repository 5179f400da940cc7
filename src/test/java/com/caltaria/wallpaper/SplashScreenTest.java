/*
 * Starts SplashScreen with a push command and value and checks the intent it starts. In both cases
 * shown it starts MainActivity, but it passes command and param_value on only when the value is
 * not empty.
 */
package com.caltaria.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private Intent splashOpens(String command, String paramValue) throws InterruptedException {
        Intent launch = new Intent(AppRun.context(), SplashScreen.class)
                .putExtra("command", command).putExtra("param_value", paramValue);
        // setup runs the activity up to its resumed state. nextStartedActivity then pumps the main
        // looper for up to ten seconds, so a delayed start is still caught.
        Robolectric.buildActivity(SplashScreen.class, launch).setup();
        return AppRun.nextStartedActivity();
    }

    @Test
    public void opensMainActivityHandingOnTheExtrasOnlyWithAParamValue() throws Exception {
        Intent withValue = splashOpens("Open_TV_From_Push", "7");
        assertEquals(MainActivity.class.getName(), withValue.getComponent().getClassName());
        assertEquals("Open_TV_From_Push", withValue.getStringExtra("command"));
        assertEquals("7", withValue.getStringExtra("param_value"));

        // An empty param_value drops both extras, so MainActivity gets no command to act on.
        Intent emptyValue = splashOpens("Open_TV_From_Push", "");
        assertEquals(MainActivity.class.getName(), emptyValue.getComponent().getClassName());
        assertFalse(emptyValue.hasExtra("command"));
        assertFalse(emptyValue.hasExtra("param_value"));
    }
}
