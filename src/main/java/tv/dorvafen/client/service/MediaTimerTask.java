/*
 * Timer task for the image slideshow: each tick moves to the next item while the player's media
 * type is 4, and otherwise stops the image timer.
 */
package tv.dorvafen.client.service;

import java.util.TimerTask;

class MediaTimerTask extends TimerTask {
    final PlayerControlService player;
    
    MediaTimerTask(PlayerControlService service) {
        player = service;
    }

    @Override
    public void run() {
        if (player.mPlayer != null 
                && player.mPlayer.mediaType == 4) {
            player.playNextMedia();
        } else {
            player.stopImageTimer();
        } 
    }
}
