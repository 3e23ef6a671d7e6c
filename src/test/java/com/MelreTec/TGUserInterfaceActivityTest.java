/*
 * Checks TGUserInterfaceActivity with the started PlayerService. A start plays the stream unless
 * it already plays, the play button stops and starts the service, the vertical bar sets the music
 * volume, and the call button dials. Robolectric only records start and stop requests, so
 * runStartedService builds the requested service from its intent and runs one start command, and a
 * stop is completed by destroying the controller. The player and PlayerService.isPlaying are both
 * static, which is why setUp clears them first.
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.MelreTec.widgets.VerticalSeekBar;

@RunWith(RobolectricTestRunner.class)
public class TGUserInterfaceActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The stream must be known before any PlayerService prepares it.
		MelreTecActivityTest.knowStream(app);
		// Ends the player and the playing flag that an earlier test left.
		Robolectric.buildService(PlayerService.class).create().destroy();
	}

	/** Runs the service that the activity started, as the system does. */
	private ServiceController<PlayerService> runStartedService() {
		// Takes the next recorded start request; the queue hands each request out only once.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
		ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, started)
				.create().startCommand(0, 1);
		// The 100 ms cover the preparation delay that knowStream set, so the player is playing
		// when this returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return service;
	}

	private TGUserInterfaceActivity start() {
		return Robolectric.buildActivity(TGUserInterfaceActivity.class).setup().get();
	}

	@Test
	public void startPlaysTheStreamUnlessPlaying() {
		TGUserInterfaceActivity activity = start();
		assertEquals("It's preparing.Please wait...", ShadowToast.getTextOfLatestToast());
		assertTrue(runStartedService().get().getMp().isPlaying());
		assertTrue(PlayerService.isPlaying);
		assertEquals("stop_normal", MelreTecActivityTest.icon(activity));
		// With isPlaying now true, a second activity shows the stop icon and queues no further
		// start.
		assertEquals("stop_normal", MelreTecActivityTest.icon(start()));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void tapsStopAndStartThePlayerService() {
		TGUserInterfaceActivity activity = start();
		ServiceController<PlayerService> service = runStartedService();
		MediaPlayer player = service.get().getMp();
		View play = activity.findViewById(R.id.playbutton);
		play.performClick();
		assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The stop request is only recorded, so destroying the controller runs onDestroy, whose
		// stop releases the player and clears isPlaying.
		service.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(PlayerService.isPlaying);
		assertEquals("playbtnfocussed", MelreTecActivityTest.icon(activity));
		play.performClick();
		assertTrue(runStartedService().get().getMp().isPlaying());
		assertEquals("stop_normal", MelreTecActivityTest.icon(activity));
	}

	@Test
	public void secondStartCommandKeepsThePlayer() {
		ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);
		MediaPlayer player = service.get().getMp();
		// onStartCommand calls play only while getMp is null, so start id 2 keeps the player that
		// id 1 made.
		service.startCommand(0, 2);
		assertSame(player, service.get().getMp());
	}

	@Test
	public void verticalBarSetsTheVolumeByHeight() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		VerticalSeekBar bar = (VerticalSeekBar) start().findViewById(R.id.seekbar);
		assertEquals(max, bar.getMax());
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 0.1f, 0));
		// A touch at a tenth of the height sets progress to max minus (int)(max times 0.1). With a
		// max of 15 that is 15 minus 1, giving 14, which equals max - max / 10.
		assertEquals(max - max / 10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// ACTION_UP is handled like every action except cancel. At the full height, progress
		// becomes max minus max, which is 0.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, bar.getHeight(), 0));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void callButtonCallsTheStation() {
		TGUserInterfaceActivity activity = start();
		activity.findViewById(R.id.call_img).performClick();
		// The call intent is taken from the activity shadow's record of started activities.
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+15555550123", call.getDataString());
	}
}
