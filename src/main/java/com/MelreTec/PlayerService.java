package com.MelreTec;

import android.content.Intent;

/**
 * Started form of MusicStreamService: a start command plays the stream, destroying the service
 * stops it. isPlaying tells whether it plays.
 */
public class PlayerService extends MusicStreamService {
	public static boolean isPlaying = false;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated start command keeps the playing stream instead of making a second player.
		if (getMp() == null) {
			play();
		}
		isPlaying = true;
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		stop();
		isPlaying = false;
		super.onDestroy();
	}
}
