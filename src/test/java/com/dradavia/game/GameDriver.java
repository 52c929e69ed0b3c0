package com.dradavia.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part: starts Load under Robolectric, runs the clock a frame at a time and touches the
 * surface view as Android would. Used by the tests and by the start (Play).
 */
final class GameDriver {
	/**
	 * One frame is 16 ms, about 60 a second. Every wait and touch advances the clock in these
	 * steps.
	 */
	static final long FRAME_MS = 16;

	final Load activity;
	final boolean realTime;

	private GameDriver(boolean realTime) throws NameNotFoundException {
		this.realTime = realTime;
		// Only created here, so the orientation below is set before start and resume run.
		ActivityController<Load> controller = Robolectric.buildActivity(Load.class).create();
		activity = controller.get();
		// A device applies the manifest's orientation to the activity; Robolectric leaves it unset.
		activity.setRequestedOrientation(activity.getPackageManager()
				.getActivityInfo(activity.getComponentName(), 0).screenOrientation);
		controller.start().postCreate(null).resume().visible();
	}

	/** Starts Load; with realTime the clock runs no faster than the wall clock. */
	static GameDriver start(boolean realTime) throws NameNotFoundException {
		return new GameDriver(realTime);
	}

	void waitSeconds(double seconds) {
		// Rounded to whole frames: 1 s is 62.5 frames, rounded to 63, which runs 1008 ms.
		for (long i = Math.round(seconds * 1000 / FRAME_MS); i > 0; i--) {
			frame(realTime);
		}
	}

	/** Waits at the pace of the wall clock, as the game's delay threads (Thread.sleep) need. */
	void waitRealSeconds(double seconds) {
		for (long i = Math.round(seconds * 1000 / FRAME_MS); i > 0; i--) {
			frame(true);
		}
	}

	private void frame() {
		frame(realTime);
	}

	private void frame(boolean paced) {
		// Runs every main-looper task due within the next 16 ms of Robolectric's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		if (paced) {
			// The game's delay threads sleep on the wall clock.
			try {
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set for the caller.
				Thread.currentThread().interrupt();
			}
		}
	}

	void tap(float x, float y) {
		// Both events share one down time, so the view takes them as one gesture.
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		touch(down, MotionEvent.ACTION_UP, x, y);
	}

	/** Down at the first point, moves through the others in steps of at most 10 px, up at the last. */
	void drag(float... xy) {
		long down = SystemClock.uptimeMillis();
		// xy must hold at least one point. A trailing odd value is ignored by the loop below.
		float x = xy[0], y = xy[1];
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 2; i + 1 < xy.length; i += 2) {
			// A 25 px leg gives ceil(2.5) = 3 moves, and a zero-length leg gives none.
			int steps = (int) Math.ceil(StrictMath.hypot(xy[i] - x, xy[i + 1] - y) / 10);
			for (int s = 1; s <= steps; s++) {
				touch(down, MotionEvent.ACTION_MOVE, x + (xy[i] - x) * s / steps, y + (xy[i + 1] - y) * s / steps);
			}
			x = xy[i];
			y = xy[i + 1];
		}
		touch(down, MotionEvent.ACTION_UP, x, y);
	}

	private void touch(long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.surfaceView.dispatchTouchEvent(event);
		event.recycle();
		// A frame after each event lets the game handle it before the next one comes.
		frame();
	}

	String show() {
		return Director.getInstance().describe();
	}

	SharedPreferences data() {
		return activity.getSharedPreferences("data", 0);
	}

	/** The nodes of the given kind in the running scene, depth first. */
	<T> List<T> find(Class<T> kind) {
		List<T> found = new ArrayList<T>();
		collect(Director.getInstance().getRunningScene(), kind, found);
		return found;
	}

	<T> T first(Class<T> kind) {
		List<T> found = find(kind);
		return found.isEmpty() ? null : found.get(0);
	}

	private static <T> void collect(Node node, Class<T> kind, List<T> found) {
		// A missing scene gives an empty list.
		if (node == null) {
			return;
		}
		if (kind.isInstance(node)) {
			found.add(kind.cast(node));
		}
		for (Node child : node.getChildren()) {
			collect(child, kind, found);
		}
	}
}
