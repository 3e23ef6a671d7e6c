/*
 * Checks MelreTecActivity against a real MusicStreamService whose binder Robolectric returns on
 * binding. The tests cover the stored IS_PLAYING state and network state at start, play and stop
 * taps, the volume bar, and unbinding or losing the service. Each test begins with a released
 * player and a false stored flag, sets the flag it needs, then builds the activity and idles the
 * main looper so the connection callback arrives before the assertions. Launch and
 * TGUserInterfaceActivityTest reuse the static helpers.
 */
package com.MelreTec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

@RunWith(RobolectricTestRunner.class)
public class MelreTecActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences preferences = app.getSharedPreferences(MelreTecActivity.TG_STATUS, Context.MODE_PRIVATE);
	private MusicStreamService service;

	/** Lets the media player reach the stream_url stream. */
	static void knowStream(Application app) {
		// The media info gives the stream a 60000 ms duration and a 100 ms preparation delay,
		// which is why the tests idle 100 ms after a play before checking that it plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.getString(R.string.stream_url)),
				new ShadowMediaPlayer.MediaInfo(60000, 100));
	}

	/** Knows the stream and makes the real service's binder the one that binding returns. */
	static MusicStreamService bindableService(Application app) {
		knowStream(app);
		MusicStreamService service = Robolectric.setupService(MusicStreamService.class);
		// Binding to MusicStreamService now yields this instance's LocalBinder; onBind ignores its
		// intent, so null is enough.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MusicStreamService.class), service.onBind(null));
		return service;
	}

	@Before
	public void setUp() {
		service = bindableService(app);
		// mp is static, so this releases any player an earlier test left and stores IS_PLAYING as
		// false.
		service.stop();
	}

	private MelreTecActivity start(boolean playing) {
		// The flag is written before the activity is built so that it is there to be read during
		// startup.
		preferences.edit().putBoolean("IS_PLAYING", playing).commit();
		MelreTecActivity activity = Robolectric.buildActivity(MelreTecActivity.class).setup().get();
		// Idling delivers the posted service connection, so the activity is bound when this
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String icon(Activity activity) {
		ImageView play = (ImageView) activity.findViewById(R.id.playbutton);
		// The shadow records which resource the drawable was created from, and its entry name,
		// such as playbtnfocussed, tells which icon is showing.
		return activity.getResources().getResourceEntryName(shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void startBindsTheServiceAndShowsTheStoredState() {
		MelreTecActivity activity = start(false);
		Dialog wait = ShadowDialog.getLatestDialog();
		assertEquals("Please Wait...", shadowOf(wait).getTitle());
		// The wait dialog was made but is dismissed once the connection arrives.
		assertFalse(wait.isShowing());
		assertEquals("Connected!", ShadowToast.getTextOfLatestToast());
		assertEquals("playbtnfocussed", icon(activity));
		assertEquals("stop_normal", icon(start(true)));
	}

	@Test
	public void startWithoutNetworkShowsTheErrorAndBindsNothing() {
		// With no active network, the activity shows an error dialog and binds nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MelreTecActivity activity = start(false);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Error!", shadowOf(error).getTitle());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the posted work after the positive button is pressed lets the activity finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapsPlayAndStopTheStream() {
		MelreTecActivity activity = start(false);
		View play = activity.findViewById(R.id.playbutton);
		play.performClick();
		// Lets the 100 ms preparation finish so that onPrepared starts the player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		MediaPlayer player = service.getMp();
		assertTrue(player.isPlaying());
		assertTrue(preferences.getBoolean("IS_PLAYING", false));
		assertEquals("pausebtnfocussed", icon(activity));
		play.performClick();
		// The second tap releases the player right away, with no idling, which puts its shadow in
		// END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(preferences.getBoolean("IS_PLAYING", true));
		assertEquals("playbtnfocussed", icon(activity));
	}

	@Test
	public void stopOnReturnEndsThePlayerOfTheEarlierService() {
		MelreTecActivity first = start(false);
		first.findViewById(R.id.playbutton).performClick();
		MediaPlayer player = service.getMp();
		first.onBackPressed();
		// A fresh MusicStreamService instance now answers binding. It never played, yet its stop
		// ends the earlier player because both instances share the static mp.
		bindableService(app);
		start(true).findViewById(R.id.playbutton).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void tapWhileStoredPlayingWithNoPlayerStopsOnceBound() {
		preferences.edit().putBoolean("IS_PLAYING", true).commit();
		// Only create runs and the looper is not idled, so no connection has arrived by the first
		// tap, and that tap leaves the stored flag true.
		View play = Robolectric.buildActivity(MelreTecActivity.class).create().get().findViewById(R.id.playbutton);
		play.performClick();
		assertTrue(preferences.getBoolean("IS_PLAYING", false));
		// After idling, the connection is in place and the second tap stores false.
		shadowOf(Looper.getMainLooper()).idle();
		play.performClick();
		assertFalse(preferences.getBoolean("IS_PLAYING", true));
	}

	@Test
	public void volumeBarSetsAndStoresTheMusicVolume() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Volume 5 is set before the activity reads it for the bar.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		SeekBar bar = (SeekBar) start(false).findViewById(R.id.seekbar);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		assertEquals(5, bar.getProgress());
		bar.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The default of 10 differs from 3, so a missing VOLUME_LEVEL fails this check.
		assertEquals(3, preferences.getInt("VOLUME_LEVEL", 10));
	}

	@Test
	public void backUnbindsTheService() {
		MelreTecActivity activity = start(false);
		activity.onBackPressed();
		// connection is the activity's own ServiceConnection, which this package can read.
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(activity.connection));
	}

	@Test
	public void lostServiceFinishesTheActivity() {
		MelreTecActivity activity = start(false);
		// Makes the call the system would make if the bound service were lost.
		activity.connection.onServiceDisconnected(null);
		assertEquals("Please try later...", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
