/*
 * A second control screen that drives playback through a started PlayerService instead of a bound
 * one, with the service's static isPlaying flag as the playback state. onCreate wires a call
 * button, the play/stop toggle and a vertical volume slider for the music stream. It then sets the
 * icon from that flag and starts the service at once if it is not already playing. Each tap calls
 * startService or stopService and swaps the icon to match.
 */
package com.MelreTec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.MelreTec.widgets.VerticalSeekBar;
import com.google.ads.AdView;

public class TGUserInterfaceActivity extends Activity implements
		View.OnClickListener {
	public static final String TG_STATUS = "tg_status";
	private ProgressDialog dialog = null;
	private AudioManager audioManager = null;
	private ImageView play_icon = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdView adView = (AdView) this.findViewById(R.id.ad);
		setContentView(R.layout.main);
		Button call = (Button) findViewById(R.id.call_img);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once, without a confirmation screen, and needs the
				// CALL_PHONE permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + "+15555550123"));
				startActivity(callIntent);
			}
		});
		this.play_icon = (ImageView) this.findViewById(R.id.playbutton);
		this.play_icon.setOnClickListener(this);
		VerticalSeekBar sb = (VerticalSeekBar) this.findViewById(R.id.seekbar);
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		sb.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		sb.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Unlike the other screen, the level is applied to the stream but not saved to
				// preferences.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);
			}
		});
		// The icon follows the service's static flag, so reopening the screen while music plays
		// shows stop.
		if (PlayerService.isPlaying) {
			this.play_icon.setImageResource(R.drawable.stop_normal);
		} else {
			this.play_icon.setImageResource(R.drawable.playbtnfocussed);
		}
		// Start
		if (!PlayerService.isPlaying) {
			Toast.makeText(getApplicationContext(),
					"It's preparing.Please wait...", Toast.LENGTH_LONG).show();
			this.startPlaying();
		}

	}

	@Override
	public void onClick(View view) {
		boolean status = false;

		SharedPreferences preferences = getSharedPreferences(TG_STATUS, Context.MODE_PRIVATE);
		status = preferences.getBoolean("IS_PLAYING", false);

		// The toggle follows PlayerService.isPlaying, so the next tap is decided by whatever that
		// flag holds when the tap happens.
		if (!PlayerService.isPlaying) {
			this.startPlaying();
			this.play_icon.setImageResource(R.drawable.stop_normal);
		} else {
			this.stopPlaying();
			this.play_icon.setImageResource(R.drawable.playbtnfocussed);
		}
		view.invalidate();
	}

	private void stopPlaying() {
		Intent playService = new Intent(this, PlayerService.class);
		// Stopping the started service ends playback, whichever activity started it.
		stopService(playService);
		this.play_icon.setImageResource(R.drawable.playbtnfocussed);
	}

	private void startPlaying() {
		Intent playService = new Intent(this, PlayerService.class);
		playService.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// If the service is already running, this delivers another start request to the same
		// instance instead of creating a second one.
		startService(playService);
		this.play_icon.setImageResource(R.drawable.stop_normal);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
