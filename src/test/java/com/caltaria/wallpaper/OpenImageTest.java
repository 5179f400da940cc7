/*
 * Tests activity_open_image's set button for users with and without a stored level time. Before
 * each test a screen is built for sky.png from the local backend. A level time 10 days old still
 * counts, while one 11 days and 1 hour old sends the user to M_premium. Set wallpapers are read
 * back from WallpaperManager, decoded to bitmaps and checked by pixel.
 */
package com.caltaria.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.caltaria.wallpaper.inapp.M_premium;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class OpenImageTest {
    private HttpServer backend;
    private activity_open_image screen;

    @Before
    public void openImage() throws Exception {
        backend = AppRun.backend("1");
        String url = information.wallpaper_server + "/files/NATURE/sky.png";
        screen = Robolectric.buildActivity(activity_open_image.class,
                new Intent(AppRun.context(), activity_open_image.class).putExtra("Imageurl", url)).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop(0);
    }

    private void storeLevelTime(long epochMillis) {
        // commit writes at once, so the next click already sees the stored time.
        AppRun.preferences().edit()
                .putString("THIS_USER_IS_WSM_TILL", String.valueOf(epochMillis)).commit();
    }

    private void assertSentToPremium() throws InterruptedException {
        screen.findViewById(R.id.btn).performClick();
        assertEquals(M_premium.class.getName(), AppRun.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWithoutACurrentLevelIsSentToPremium() throws Exception {
        assertSentToPremium();
        storeLevelTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(11) - TimeUnit.HOURS.toMillis(1));
        assertSentToPremium();
    }

    /** The screen's wallpaper, waiting for a download only where one is expected. */
    private Bitmap wallpaper(int which, boolean expected) throws Exception {
        WallpaperManager manager = WallpaperManager.getInstance(AppRun.context());
        if (expected) {
            // Polls for up to waitFor's ten seconds. When no wallpaper is expected, the file is
            // read at once so the test does not wait out that time.
            AppRun.waitFor(() -> manager.getWallpaperFile(which) != null);
        }
        ParcelFileDescriptor file = manager.getWallpaperFile(which);
        // null means nothing was set for that screen.
        return file == null ? null : BitmapFactory.decodeFileDescriptor(file.getFileDescriptor());
    }

    @Test
    public void aWsmUserSetsTheChosenScreensFromTheDownloadedImage() throws Exception {
        storeLevelTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10));
        String[] choices = {"Wallpaper", "Lock Screen", "Both"};
        // Expected targets per choice, as {system, lock}: Wallpaper sets only home, Lock Screen
        // sets only lock, Both sets both.
        boolean[][] sets = {{true, false}, {false, true}, {true, true}};
        for (int choice = 0; choice < choices.length; choice++) {
            // Cleared each round so a wallpaper left from the previous choice cannot pass this
            // one.
            ShadowWallpaperManager.reset();
            screen.findViewById(R.id.btn).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(choices[choice], shadowOf(dialog).getItems()[choice].toString());
            // Item 1 is never clicked, yet a lock wallpaper is expected for it. So the dialog must
            // open with Lock Screen already selected.
            if (choice != 1) {
                shadowOf(dialog).clickOnItem(choice);
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main-looper work queued by OK before the wallpapers are read.
            shadowOf(Looper.getMainLooper()).idle();

            int[] screens = {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK};
            for (int target = 0; target < screens.length; target++) {
                Bitmap set = wallpaper(screens[target], sets[choice][target]);
                if (sets[choice][target]) {
                    // Each screen that was set must hold the downloaded image, checked by the
                    // colour of pixel (1,1).
                    assertEquals(choices[choice], 0xFF468CE6, set.getPixel(1, 1));
                } else {
                    assertNull(choices[choice], set);
                }
            }
        }
    }

    @Test
    public void theLockScreenDownloadLeavesTheScreenFreeAndAFailedOneClaimsNothing() throws Exception {
        storeLevelTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10));
        CountDownLatch okReturned = new CountDownLatch(1);
        boolean[] answeredAfterOk = new boolean[1];
        // This handler holds its reply until OK has returned, for at most 3 seconds, then answers
        // 404 with no body. answeredAfterOk records whether the latch opened in time.
        backend.createContext("/slow", exchange -> {
            try {
                answeredAfterOk[0] = okReturned.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler phone = Thread.getDefaultUncaughtExceptionHandler();
        // Catches exceptions from any thread, so a crash on the download thread becomes a failed
        // assertion instead of ending the run. The previous handler is put back afterwards.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // Changed after setup, so only the button's download uses /slow.
        screen.url = information.wallpaper_server + "/slow";
        screen.findViewById(R.id.btn).performClick();
        // No item is clicked, so OK uses the preselected choice, Lock Screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Released only after the OK click and the looper idle have returned. A download run on
        // the main thread would block until the 3-second timeout, leaving answeredAfterOk false.
        okReturned.countDown();
        // A failed download must still end with a toast. The assertions below expect that toast to
        // have no text and no lock wallpaper to be set.
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        Thread.setDefaultUncaughtExceptionHandler(phone);
        assertNull("the app crashed", crash[0]);
        assertTrue("Ok waited for the download", answeredAfterOk[0]);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(wallpaper(WallpaperManager.FLAG_LOCK, false));
    }
}
