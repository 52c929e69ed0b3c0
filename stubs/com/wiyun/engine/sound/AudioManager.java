/* Stand-in for the engine's AudioManager (WiEngine 2D engine, a native engine that can't be had here):
   a sound device, so nothing is heard; it keeps what plays (background track and its loops, every
   effect played) for the screen print and the tests. */
package com.wiyun.engine.sound;

import java.util.ArrayList;
import java.util.List;

public class AudioManager {
	/** Resource id of the background track playing, 0 when stopped. */
	public static int backgroundMusic;
	public static int backgroundLoops;
	/** Every effect played, in order. */
	public static final List<Integer> effectsPlayed = new ArrayList<>();

	public static void playEffect(int resId) {
		effectsPlayed.add(resId);
	}

	public static void preloadEffect(int resId) {
	}

	public static void playBackgroundMusic(int resId, int format, int loops) {
		backgroundMusic = resId;
		backgroundLoops = loops;
	}

	public static void stopBackgroundMusic() {
		backgroundMusic = 0;
		backgroundLoops = 0;
	}

	public static void reset() {
		stopBackgroundMusic();
		effectsPlayed.clear();
	}
}
