/*
 * Drives the upgrade check of LocalListActivity against a local UpdateServer that serves a version
 * JSON and an APK from a temporary directory. check() writes both files, starts the server, points
 * AppContextHolder.updateUrl at it and opens the activity through open(). message() and button()
 * then read the UpgradeDialogFragment's visible text and buttons, while Pump waits until the
 * dialog reaches the expected state. The server and controller fields are shared with stop(),
 * which tears both down after each test.
 */
package tv.dorvafen.client.activity;

import static org.junit.Assert.*;

import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.symetra.libs.LayoutIds;

import tv.dorvafen.settings.utils.AppContextHolder;
import tv.dorvafen.standin.Casting;
import tv.dorvafen.standin.Pump;
import tv.dorvafen.standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Null in a test that never reached check(). sameVersionOrNoServerShowsNothing resets it to
     * null once it has stopped the server itself, so stop() does not stop it a second time.
     */
    private UpdateServer server;
    private ActivityController<LocalListActivity> controller;

    @After
    public void stop() {
        if (controller != null) {
            // Walks the activity back through pause, stop and destroy in lifecycle order, so it
            // has ended before the next test builds a new one.
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Serves the version JSON (rtCode 1, the given version) and an APK; opens the browser, which checks. */
    private LocalListActivity check(int versionCode, byte[] apk) throws Exception {
        File dir = Files.createTempDirectory("update").toFile();
        File json = new File(dir, "version.json");
        File apkFile = new File(dir, "app.apk");
        Files.write(apkFile.toPath(), apk);
        server = new UpdateServer(json, apkFile);
        // Written only after the server exists, because the JSON embeds server.getApkUrl(). For
        // versionCode 2 the body is {"rtCode":1,"versionCode":2,"url":...}.
        Files.writeString(json.toPath(), "{\"rtCode\":1,\"versionCode\":" + versionCode + ",\"url\":\"" + server.getApkUrl() + "\"}");
        // Set before open(), so the activity built next is pointed at this server.
        AppContextHolder.updateUrl = server.getUpdateUrl();
        return open();
    }

    private LocalListActivity open() throws Exception {
        Pump.resetMediaRouter();
        Casting.joinWifi("127.0.0.1");
        // setup() takes the activity through create, start and resume. The controller is kept for
        // recreate() and for stop().
        controller = Robolectric.buildActivity(LocalListActivity.class).setup();
        return controller.get();
    }

    private static String message(LocalListActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("UpgradeDialogFragment");
        // Returns null when the fragment is absent, has no Dialog yet or is not showing; the tests
        // treat null as no upgrade prompt.
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            return null;
        }
        return find(dialog.getDialog().getWindow().getDecorView(), activity);
    }

    /** The dialog's message: the text that is one of the upgrade states' messages. */
    private static String find(View view, LocalListActivity activity) {
        // Button extends TextView, so buttons are excluded to keep their labels from matching.
        // Hidden views are skipped so that only the state on screen counts.
        if (view instanceof TextView && !(view instanceof Button) && view.getVisibility() == View.VISIBLE) {
            String text = ((TextView) view).getText().toString();
            // This is a depth-first search: the first visible text equal to one of these four
            // strings, resolved through the activity, is returned.
            for (int id : new int[] { LayoutIds.confirmMessage, LayoutIds.progressMessage, LayoutIds.completeMessage, LayoutIds.errorMessage }) {
                if (text.equals(activity.getString(id))) {
                    return text;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = find(((ViewGroup) view).getChildAt(i), activity);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static Button button(LocalListActivity activity, String text) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("UpgradeDialogFragment");
        // Assumes the dialog is present. findButton returns null when no visible button has
        // exactly this label, and performClick() on that null would throw.
        return findButton(dialog.getDialog().getWindow().getDecorView(), text);
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text) && view.getVisibility() == View.VISIBLE) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i), text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsConfirmedDownloadedAndComplete() throws Exception {
        byte[] apk = new byte[50000];
        // (byte) i wraps every 256 (for example, i = 300 gives 44), so the 50000 bytes form a
        // repeating pattern that shows shifted or lost chunks.
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        LocalListActivity activity = check(2, apk);
        Pump.until("confirm", () -> activity.getString(LayoutIds.confirmMessage).equals(message(activity)));
        // "OK" (the confirm state's negative button) confirms
        button(activity, "OK").performClick();
        Pump.until("complete", () -> activity.getString(LayoutIds.completeMessage).equals(message(activity)));
        // The download is expected under upgrade/ in the external cache dir and must match the
        // served bytes exactly.
        File downloaded = new File(activity.getExternalCacheDir(), "upgrade/MFLinkClient.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void recreatedScreenAsksAgain() throws Exception {
        LocalListActivity activity = check(2, new byte[5000]);
        Pump.until("confirm", () -> activity.getString(LayoutIds.confirmMessage).equals(message(activity)));
        // turned while the dialog shows: the system makes the screen and its dialog anew
        controller.recreate();
        // recreate() replaces the activity instance, so the new one is fetched; the old reference
        // points at a destroyed screen.
        LocalListActivity again = controller.get();
        Pump.until("confirm again", () -> again.getString(LayoutIds.confirmMessage).equals(message(again)));
    }

    @Test
    public void cancelDeclinesTheUpdate() throws Exception {
        LocalListActivity activity = check(2, new byte[5000]);
        Pump.until("confirm", () -> activity.getString(LayoutIds.confirmMessage).equals(message(activity)));
        button(activity, "Cancel").performClick();
        // Gives any download time to start before checking that neither the dialog nor the file
        // appeared.
        Pump.forMillis(2000);
        assertNull(message(activity));
        assertFalse(new File(activity.getExternalCacheDir(), "upgrade/MFLinkClient.apk").exists());
    }

    @Test
    public void sameVersionOrNoServerShowsNothing() throws Exception {
        LocalListActivity same = check(1, new byte[10]);
        Pump.forMillis(3000);
        assertNull(message(same));
        // Torn down by hand so that the second activity starts fresh. server is nulled below
        // because it is already stopped.
        controller.pause().stop().destroy();
        server.stop();

        // a failed check ends quietly on the retry state
        AppContextHolder.updateUrl = "http://127.0.0.1:9/version.php?";
        server = null;
        // Built directly rather than through open(), so the media router reset and Wi-Fi join from
        // the first half stay in effect.
        controller = Robolectric.buildActivity(LocalListActivity.class).setup();
        LocalListActivity down = controller.get();
        Pump.forMillis(3000);
        assertNull(message(down));
        // The failure must neither show a dialog nor finish the activity.
        assertFalse(down.isFinishing());
    }
}
