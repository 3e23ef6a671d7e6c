package com.MelreTec;

import java.io.IOException;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Service that plays the stream_url stream on the music stream. Bound clients reach it through
 * LocalBinder; play and stop keep IS_PLAYING in the "tg_status" preferences.
 */
public class MusicStreamService extends Service {
	private final IBinder binder = new LocalBinder();
	// Static, so that a service made anew after the last unbind still reaches the playing stream.
	private static MediaPlayer mp = null;

	public class LocalBinder extends Binder {
		MusicStreamService getService() {
			return MusicStreamService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public MediaPlayer getMp() {
		return mp;
	}

	/**
	 * The stream is prepared asynchronously and starts once prepared.
	 */
	public void play() {
		// A second play() call replaces mp with a new player; only the newest one is reachable
		// through getMp() or released by stop().
		mp = new MediaPlayer();
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// start() runs only after prepareAsync has finished, because a MediaPlayer started before
		// it is prepared throws IllegalStateException.
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer player) {
				player.start();
			}
		});
		try {
			mp.setDataSource(getString(R.string.stream_url));
			mp.prepareAsync();
		} catch (IOException e) {
			Log.e("MusicStreamService", "play", e);
		}
		// IS_PLAYING becomes true as soon as preparing begins, even when setDataSource threw and
		// nothing will play.
		setPlaying(true);
	}

	public void stop() {
		if (mp != null) {
			mp.release();
			// Clearing mp makes getMp() report no player, so PlayerService's next start command
			// plays anew.
			mp = null;
		}
		setPlaying(false);
	}

	private void setPlaying(boolean playing) {
		// commit() writes at once, so code reading IS_PLAYING right after play or stop sees the
		// new value.
		getSharedPreferences(MelreTecActivity.TG_STATUS, Context.MODE_PRIVATE).edit()
				.putBoolean("IS_PLAYING", playing).commit();
	}
}
