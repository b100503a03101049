/*
 * Drives DigitalActivity through Robolectric as a user would. It sends raw touch, click and
 * back-key events, advances the main looper to let the timed scan and reading finish, and then
 * checks what is shown. The state it checks is the readout texts, lamp and scanner backgrounds,
 * running animations and the two MediaPlayers. The takeReading helper chains the full press,
 * sweep, release and result wait that several tests rely on.
 */
package com.mireria.bloodpressure.bp.check.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DigitalActivityTest {

	/**
	 * Rebuilt before every test, so no test sees state left by another.
	 */
	private DigitalActivity activity;

	/**
	 * The provider gives every media source a 1000 ms length with no prepare delay. It is set
	 * before the activity is built, so the players it creates can reach PREPARED.
	 */
	@Before
	public void start() {
		// The host's part: Robolectric's MediaPlayer needs to be told about the raw sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(DigitalActivity.class).setup().get();
		// As on a device, a call in the wrong state puts the player into its error state.
		shadowOf(activity.mpbtn).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		shadowOf(activity.mptick).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
	}

	@Test
	public void opensMeterScreen() {
		assertReadouts("00");
		assertSame(activity.uf, activity.sys.getTypeface());
		assertLamps(R.drawable.low_off, R.drawable.normal_off, R.drawable.high_off);
		assertEquals(R.drawable.off, background(activity.scannerbg));
		assertSame(activity.animBlink, activity.scan.getAnimation());
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(activity.mpbtn).getState());
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(activity.mptick).getState());
	}

	@Test
	public void soundButtonFlipsTicksAndBackground() {
		// The first click turns sound off. Going by the code, the sound_on image is the one shown
		// while soundEnabled is false.
		activity.sound.performClick();
		assertFalse(activity.soundEnabled);
		assertEquals(R.drawable.sound_on, background(activity.sound));
		activity.sound.performClick();
		assertTrue(activity.soundEnabled);
		assertEquals(R.drawable.sound_off, background(activity.sound));
	}

	@Test
	public void refreshClearsTheReading() {
		// A reading is taken first, so the reset below is seen to clear real values rather than
		// the opening ones.
		takeReading();
		touch(activity.refresh, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.refresh_btnselector, background(activity.refresh));
		assertTrue(activity.mpbtn.isPlaying());
		touch(activity.refresh, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.refresh_btn, background(activity.refresh));
		assertReadouts("00");
		assertLamps(R.drawable.low_off, R.drawable.normal_off, R.drawable.high_off);
		// The heart and graph are reset to their first frames, l1 and g1.
		assertEquals(R.drawable.l1, background(activity.animationhear));
		assertEquals(R.drawable.g1, background(activity.hbeat));
	}

	@Test
	public void holdingTheScannerTakesAReading() {
		touch(activity.scan, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.on, background(activity.scannerbg));
		assertSame(activity.animMove, activity.line.getAnimation());
		assertTrue(((AnimationDrawable) activity.animationhear.getBackground()).isRunning());
		assertTrue(((AnimationDrawable) activity.hbeat.getBackground()).isRunning());
		assertTrue(activity.mptick.isPlaying());
		shadowOf(Looper.getMainLooper()).idle(); // returns once the 2.5 s sweep has ended
		touch(activity.scan, MotionEvent.ACTION_UP);
		// The scanner is disabled until the delayed result arrives, and its readouts go blank
		// meanwhile.
		assertFalse(activity.scan.isEnabled());
		assertReadouts("");
		// A press while the reading is pending is ignored.
		touch(activity.scan, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.off, background(activity.scannerbg));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.scan.isEnabled());
		assertFalse(activity.sys.getText().toString().isEmpty());
		// Proves the scanner works again once the pending reading has landed.
		takeReading();
	}

	@Test
	public void tooShortPressShowsHintAndNoReading() {
		touch(activity.scan, MotionEvent.ACTION_DOWN);
		touch(activity.scan, MotionEvent.ACTION_UP);
		// Releasing without idling the looper ends the press before the sweep completes, which
		// yields the hint instead of a reading.
		assertEquals("Place your thumb to Check your B.P", ShadowToast.getTextOfLatestToast());
		assertReadouts("00");
		assertSame(activity.animBlink, activity.scan.getAnimation());
		// Waiting 2 s shows that no delayed reading was queued by the short press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertReadouts("00");
		assertLamps(R.drawable.low_off, R.drawable.normal_off, R.drawable.high_off);
	}

	@Test
	public void backStopsSoundsAndFinishes() {
		// The tick player is started here. Under EMULATE, a stop reaching STOPPED for both players
		// shows each stop was called in a valid state.
		activity.mptick.start();
		// Both key-down and key-up are sent, since the activity's back handling runs on key
		// release.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mpbtn).getState());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mptick).getState());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachReadingFallsInTheBandOfItsLamp() {
		boolean low = false, normal = false, high = false;
		// Readings are drawn until every lamp has been seen. The 60-press cap makes the test fail
		// at the final assert rather than loop forever.
		for (int press = 0; press < 60 && !(low && normal && high); press++) {
			takeReading();
			int sys = number(activity.sys), dia = number(activity.dia), pul = number(activity.pul);
			if (background(activity.low) == R.drawable.low_on) {
				low = true;
				assertBand(sys, 70, 89, dia, 40, 59, pul, 45, 59, R.drawable.l2);
				assertLamps(R.drawable.low_on, R.drawable.normal_off, R.drawable.high_off);
			} else if (background(activity.normal) == R.drawable.normal_on) {
				normal = true;
				assertBand(sys, 71, 119, dia, 61, 79, pul, 61, 74, R.drawable.l3);
				assertLamps(R.drawable.low_off, R.drawable.normal_on, R.drawable.high_off);
			} else {
				high = true;
				assertBand(sys, 121, 189, dia, 81, 99, pul, 75, 84, R.drawable.l4);
				assertLamps(R.drawable.low_off, R.drawable.normal_off, R.drawable.high_on);
			}
		}
		assertTrue(low && normal && high);
	}

	@Test
	public void soundOffKeepsTicksSilent() {
		activity.sound.performClick();
		touch(activity.refresh, MotionEvent.ACTION_DOWN);
		assertFalse(activity.mpbtn.isPlaying());
		touch(activity.scan, MotionEvent.ACTION_DOWN);
		assertFalse(activity.mptick.isPlaying());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.mptick.isPlaying());
		touch(activity.scan, MotionEvent.ACTION_UP);
		// Turned back on, both ticks play again.
		activity.sound.performClick();
		touch(activity.refresh, MotionEvent.ACTION_DOWN);
		assertTrue(activity.mpbtn.isPlaying());
		// The scan pressed above left the scanner disabled; waiting 1 s lets that reading finish
		// so the next press is accepted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(activity.scan, MotionEvent.ACTION_DOWN);
		assertTrue(activity.mptick.isPlaying());
	}

	/**
	 * The step order matters. The press starts the sweep, idle() lets it end, release asks for the
	 * result, and the 1 s wait lets the delayed result show.
	 */
	private void takeReading() {
		touch(activity.scan, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idle();
		touch(activity.scan, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void touch(View view, int action) {
		// A single event at (0,0) with zero times is enough, because only the action is read by
		// the handlers under test.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static int background(View view) {
		// Gives the resource id the drawable was loaded from, so it can be compared with
		// R.drawable constants.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static int number(TextView view) {
		// Used only after a full reading. A blank readout would throw NumberFormatException, while
		// "00" parses to 0.
		return Integer.parseInt(view.getText().toString());
	}

	private void assertReadouts(String text) {
		assertEquals(text, activity.sys.getText().toString());
		assertEquals(text, activity.dia.getText().toString());
		assertEquals(text, activity.pul.getText().toString());
	}

	private void assertLamps(int low, int normal, int high) {
		assertEquals(low, background(activity.low));
		assertEquals(normal, background(activity.normal));
		assertEquals(high, background(activity.high));
	}

	/**
	 * Bounds are inclusive on both ends, and each failure message names the offending value. A
	 * diastolic of 60, for example, fits none of the three bands.
	 */
	private void assertBand(int sys, int sysMin, int sysMax, int dia, int diaMin, int diaMax,
			int pul, int pulMin, int pulMax, int heart) {
		assertTrue(sys + " systolic", sys >= sysMin && sys <= sysMax);
		assertTrue(dia + " diastolic", dia >= diaMin && dia <= diaMax);
		assertTrue(pul + " pulse", pul >= pulMin && pul <= pulMax);
		assertEquals(heart, background(activity.animationhear));
	}
}
