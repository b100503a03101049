/*
 * Finds the screen the manifest marks as launcher and builds it through create, start and resume.
 * It then prints the screen's component name along with every TextView that has an id, together
 * with its text.
 */
package com.mireria.bloodpressure.bp.check.simulator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The README's start command: opens the app in its host, Robolectric, from its launcher entry as a phone would. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		// Set before building, so any MediaPlayer the screen prepares gets a 1000 ms length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context context = RuntimeEnvironment.getApplication();
		// Without a launcher entry this returns null, and the next line fails.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
		StringBuilder shown = new StringBuilder();
		describe(activity.getWindow().getDecorView(), shown);
		System.out.println("Started " + activity.getComponentName().flattenToShortString() + ", showing:" + shown);
	}

	/**
	 * Walks the tree depth first in layout order. Buttons also count, being TextViews; each adds a
	 * line such as "sys: 00" under its resource entry name.
	 */
	private static void describe(View view, StringBuilder shown) {
		if (view instanceof TextView && view.getId() != View.NO_ID) {
			shown.append("\n  ").append(view.getResources().getResourceEntryName(view.getId()))
					.append(": ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
