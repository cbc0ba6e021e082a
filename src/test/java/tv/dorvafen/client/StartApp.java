package tv.dorvafen.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.dorvafen.settings.utils.AppContextHolder;
import tv.dorvafen.standin.Casting;
import tv.dorvafen.standin.Pump;

/**
 * The start, as the host would do it (run on request: mvn -q test -Dtest=StartApp): the phone's
 * Wi-Fi joined to a network on 127.0.0.1, the manifest's launcher activity named by -Dstart
 * (simple class name, default InitActivity; CastListActivity is the other one) started, and the
 * activities it starts followed, printing what each screen shows. Start the stand-in stick first
 * (see README) to see it in the device list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Casting.joinWifi("127.0.0.1");
        AppContextHolder.updateUrl = System.getProperty("update.url", "http://127.0.0.1:9/version.php?");
        Intent launch = Casting.launcher(System.getProperty("start", "InitActivity"));
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Casting.announceWifi();
        for (int screens = 0; activity != null && screens < 5; screens++) {
            // the main looper's clock runs ahead, and real time passes for the network
            Pump.forMillis(10000);
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "  ");
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
