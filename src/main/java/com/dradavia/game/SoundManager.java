/*
 * Static audio helpers that share one flag: each effect and background-music method plays only
 * while `soundEnabled` is true, whereas `onStop` stops music regardless. Creating an instance
 * preloads the five effects that the effect methods play.
 */
package com.dradavia.game;

import com.wiyun.engine.sound.AudioManager;

public final class SoundManager {
	// 声音开关信号量
	public static boolean soundEnabled = true;

	// 碰撞音效
	public static void collision1() {
		if (soundEnabled) {
			AudioManager.playEffect(R.raw.collision1);
		}
	}

	public static void collision2() {
		if (soundEnabled) {
			// collision2 plays the collision3 resource, and collision3 plays collision2.
			AudioManager.playEffect(R.raw.collision3);
		}
	}

	public static void collision3() {
		if (soundEnabled) {
			AudioManager.playEffect(R.raw.collision2);
		}
	}

	// 胜利失败音效
	public static void victory2() {
		if (soundEnabled) {
			AudioManager.playEffect(R.raw.victory2);
		}
	}

	public static void failure2() {
		if (soundEnabled) {
			AudioManager.playEffect(R.raw.failure2);
		}
	}

	// 背景音乐
	public static void onPlayBackground1() {
		if (soundEnabled) {
			// The flag is checked before the track starts, so turning sound off never launches
			// music here.
			AudioManager.playBackgroundMusic(R.raw.music1, 1, -1);
		}
	}

	public static void onPlayBackground2() {
		if (soundEnabled) {
			AudioManager.playBackgroundMusic(R.raw.music2, 1, -1);
		}
	}

	public static void onPlayBackground3() {
		if (soundEnabled) {
			AudioManager.playBackgroundMusic(R.raw.music3, 1, -1);
		}
	}

	public static void onStop() {
		// This runs regardless of the flag, so the menus can use it to stop music that is already
		// playing when sound is turned off.
		AudioManager.stopBackgroundMusic();
	}

	// 构造函数
	public SoundManager() {
		// 读取音效资源
		AudioManager.preloadEffect(R.raw.collision1);
		// All five effect resources played by the effect methods above are preloaded, including
		// both collision files regardless of which method plays them.
		AudioManager.preloadEffect(R.raw.collision2);
		AudioManager.preloadEffect(R.raw.collision3);
		AudioManager.preloadEffect(R.raw.victory2);
		AudioManager.preloadEffect(R.raw.failure2);
	}

}
