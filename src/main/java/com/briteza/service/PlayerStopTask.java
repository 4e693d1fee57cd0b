/*
 * Stops and frees the looping ringtone player of CartAndWalletNumRequestService, posted ten
 * seconds after a successful response. It acts only when the player exists and is playing.
 * Afterwards the field is null, so a later start makes a fresh player.
 */
package com.briteza.service;

class PlayerStopTask implements Runnable {
    final CartAndWalletNumRequestService service;

    PlayerStopTask(CartAndWalletNumRequestService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
            service.mediaPlayer.pause();
            service.mediaPlayer.stop();
            service.mediaPlayer.release();
            // Clearing the field lets startAlarm create a new player, since a released MediaPlayer
            // cannot be used again.
            service.mediaPlayer = null;
        }
    }
}
