package tv.dorvafen.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.dorvafen.client.R;
import tv.dorvafen.client.service.PlayerControlService;
import tv.dorvafen.settings.utils.SmbItem;
import tv.dorvafen.standin.Casting;
import tv.dorvafen.standin.MediaPlayer;
import tv.dorvafen.standin.Pump;

@RunWith(RobolectricTestRunner.class)
public class PlayControlTest {
    /**
     * connect() links this before each test; the player field is read from it once it is
     * connected.
     */
    private final Casting casting = new Casting();
    private ActivityController<PlayControlActivity> controller;
    private PlayControlActivity activity;
    private MediaPlayer player;

    @Before
    public void connect() throws Exception {
        casting.connect();
        player = casting.stick.receiver.player;
    }

    @After
    public void stop() throws Exception {
        // Skipped when open() never ran or the screen is already destroyed.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        casting.stop();
    }

    private void open() {
        controller = Robolectric.buildActivity(PlayControlActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean playing(SmbItem item) {
        // State 2 alone cannot tell which item is loaded, so the item's URL from Casting.url is
        // compared too.
        return player.playerState == 2 && Casting.url(item).equals(player.url);
    }

    @Test
    public void showsTitleTimeAndMovingPositionAndControlsPlayback() throws Exception {
        SmbItem clip = Casting.item("clip.mp4", 60000);
        casting.play(2, 0, clip);
        open();
        // A 60000 ms item shows its length as 01:00.
        Pump.until("playing", () -> "clip.mp4".equals(text(R.id.player_text)) && "01:00".equals(text(R.id.player_control_time_max)));
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        int first = seekBar.getProgress();
        // Progress is in milliseconds, as the 30000 seek checked against position() below shows,
        // so this waits for more than a second of play.
        Pump.until("position moves", () -> seekBar.getProgress() > first + 1000);

        activity.findViewById(R.id.play).performClick();
        // Both sides must agree: the fake player and the helper's own record of the state have to
        // reach 3.
        Pump.until("paused", () -> player.playerState == 3 && casting.helper.getPlayerState() == 3);
        activity.findViewById(R.id.player_play_media_btn).performClick();
        Pump.until("playing again", () -> player.playerState == 2);

        // dragging the seek bar
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        // The calls follow the order a real drag makes: start tracking, move with fromUser true,
        // stop tracking; the wait below expects the seek to reach the player after the stop.
        seekBar.setProgress(30000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Pump.until("seeked", () -> player.position() >= 30000);

        activity.findViewById(R.id.player_stop_btn).performClick();
        // Stop leaves the fake player at state 1.
        Pump.until("stopped", () -> player.playerState == 1);
    }

    @Test
    public void volumeButtonsStepByTens() throws Exception {
        // 0.37 is off the tenth grid, so the first step shows that steps round: plus goes to 0.4,
        // not 0.47.
        casting.stick.receiver.volume = 0.37;
        casting.play(2, 0, Casting.item("clip.mp4", 60000));
        open();
        // Volume clicks wait until the helper reports the media loaded.
        Pump.until("loaded", () -> casting.helper.mediaLoaded);
        activity.findViewById(R.id.player_control_plus).performClick();
        Pump.until("volume 40", () -> casting.stick.receiver.volume == 0.4);
        activity.findViewById(R.id.player_control_plus).performClick();
        Pump.until("volume 50", () -> casting.stick.receiver.volume == 0.5);
        activity.findViewById(R.id.player_control_minus).performClick();
        Pump.until("volume 40 again", () -> casting.stick.receiver.volume == 0.4);
        // The label shows the receiver volume as a percentage, 0.4 as 40%.
        assertEquals("40%", text(R.id.control_volume));
    }

    @Test
    public void nextAndPreviousAndEndOfVideoMoveThroughTheList() throws Exception {
        // 1500 ms is short enough for this item to end within the wait below, so the list moves on
        // by itself.
        SmbItem shortClip = Casting.item("short.mp4", 1500);
        SmbItem longClip = Casting.item("long.mp4", 60000);
        casting.play(2, 0, shortClip, longClip);
        open();
        Pump.until("first playing", () -> playing(shortClip));
        activity.findViewById(R.id.player_pre_media_btn).performClick();
        // At index 0 there is no earlier item, so previous only shows a toast and the first item
        // keeps playing.
        assertEquals(activity.getString(R.string.player_control_no_pre_media), ShadowToast.getTextOfLatestToast());

        // the end of the short video goes on to the next item
        Pump.until("next playing", () -> playing(longClip));
        // The index moved from 0 to 1 when the first item ended, not through a click.
        assertEquals(1, casting.helper.currentIndex);
        activity.findViewById(R.id.player_next_media_btn).performClick();
        // Index 1 is the last of two items, so next is refused with its own toast.
        assertEquals(activity.getString(R.string.player_control_no_next_media), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.player_pre_media_btn).performClick();
        Pump.until("previous playing", () -> playing(shortClip));
    }

    @Test
    public void picturesAdvanceAsSlideShow() throws Exception {
        SmbItem one = Casting.item("one.jpg", 500);
        SmbItem two = Casting.item("two.jpg", 500);
        // Each picture lasts 500 ms, so the show reaches the second one within the wait below.
        casting.play(4, 0, one, two);
        open();
        Pump.until("first picture", () -> playing(one));
        activity.findViewById(R.id.player_play_media_btn).performClick();
        // After play on a picture, the helper reports the slide show as running.
        assertTrue(casting.helper.imagePlaying);
        // a load result reaches the picture screen, which has no loading dialog, while its show runs
        SmbItem clip = Casting.item("clip.mp4", 60000);
        casting.helper.playVideo("clip.mp4", Casting.url(clip), "video/mp4");
        Pump.until("clip playing", () -> playing(clip));
        // Gives the load result time to reach the screen before it is paused.
        Pump.forMillis(200);

        // the screen leaves: the service goes on with the show, started once more on the way
        controller.pause();
        // Robolectric records started services without running them, so the test builds the
        // service from the recorded intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Even after both start commands, a single show must still go on to the second picture.
        Robolectric.buildService(PlayerControlService.class, started).create().startCommand(0, 1).startCommand(0, 2);
        Pump.until("second picture", () -> playing(two));
    }

    @Test
    public void loadTimeOutShowsItsDialog() throws Exception {
        // a video whose load the stick never answers
        casting.helper.mediaType = 2;
        open();
        // Advances the main looper's fake clock by 181 seconds at once, so the time-out fires with
        // no real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.play_control_put_video_time_out_dialog_message),
                ((TextView) dialog.findViewById(R.id.custom_dialog_message)).getText().toString());
    }

    @Test
    public void serviceGoesOnPlayingTheListWhenTheScreenLeaves() throws Exception {
        // 2500 ms lets the first item end after the pause, when only the service is left to drive
        // the list.
        SmbItem shortClip = Casting.item("short.mp4", 2500);
        SmbItem longClip = Casting.item("long.mp4", 60000);
        casting.play(2, 0, shortClip, longClip);
        open();
        Pump.until("first playing", () -> playing(shortClip));
        controller.pause();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Pausing the screen is expected to hand playback over to this service.
        assertEquals(PlayerControlService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PlayerControlService.class, started).create().startCommand(0, 1);
        Pump.until("next playing", () -> playing(longClip));
    }
}
