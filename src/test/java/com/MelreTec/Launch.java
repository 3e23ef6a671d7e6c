/*
 * Every launcher activity of the package is built with Robolectric, and each service it started is
 * run before its screen is read. The bound MusicStreamService comes from
 * MelreTecActivityTest.bindableService, so a screen that binds gets that instance's real binder.
 * The main looper then runs for 100 ms so the asynchronous prepare can finish before the icon,
 * volume bar, call button, dialog, toast and player state are printed.
 */
package com.MelreTec;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;

/**
 * Opens the app as a home screen does and prints what each screen shows; Robolectric plays the
 * device. Run with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	@SuppressWarnings("unchecked")
	public void open() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Holds the bound service first and then each started one, so the playing check below
		// covers every player these services made.
		List<MusicStreamService> services = new ArrayList<MusicStreamService>();
		services.add(MelreTecActivityTest.bindableService(app));
		PackageManager pm = app.getPackageManager();
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		for (ResolveInfo info : pm.queryIntentActivities(home, 0)) {
			Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(info.activityInfo.name)).setup().get();
			// Drains the queue of started-service intents, and each intent is handed out only
			// once. The class named in each intent's component is built with that intent, created
			// and given start id 1, because Robolectric only records a start request and does not
			// run it.
			for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
				services.add(Robolectric.buildService((Class<MusicStreamService>) Class.forName(
						started.getComponent().getClassName()), started).create().startCommand(0, 1).get());
			}
			// 100 ms matches the preparation delay that knowStream registers, so by now the
			// prepared listener has started any player.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			SeekBar bar = (SeekBar) screen.findViewById(R.id.seekbar);
			Dialog dialog = ShadowDialog.getLatestDialog();
			boolean plays = false;
			for (MusicStreamService service : services) {
				// A service whose player is null counts as not playing.
				plays |= service.getMp() != null && service.getMp().isPlaying();
			}
			System.out.println("== " + info.loadLabel(pm)
					+ "\nplay button: " + MelreTecActivityTest.icon(screen)
					+ "\nvolume: " + bar.getProgress() + " of " + bar.getMax()
					+ "\ncall button: " + ((Button) screen.findViewById(R.id.call_img)).getText()
					+ "\ndialog: " + (dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle() : "none")
					+ "\ntoast: " + ShadowToast.getTextOfLatestToast()
					+ "\nstream plays: " + plays);
		}
	}
}
