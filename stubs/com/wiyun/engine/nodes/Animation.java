/* Stand-in for the engine's Animation (WiEngine 2D engine, a native engine that can't be had here):
   frames (drawable ids) shown one after the other by an Animate; each Animation has its own id. */
package com.wiyun.engine.nodes;

import java.util.concurrent.atomic.AtomicInteger;

import com.wiyun.engine.BaseObject;

public class Animation extends BaseObject {
	private static final AtomicInteger ids = new AtomicInteger(1);

	final int id = ids.getAndIncrement();
	final float frameDuration;
	final int[] frames;
	IAnimationCallback callback;

	public Animation(float frameDuration, int... frameResIds) {
		this.frameDuration = frameDuration;
		frames = frameResIds.clone();
	}

	public void setCallback(IAnimationCallback callback) {
		this.callback = callback;
	}

	public IAnimationCallback getCallback() {
		return callback;
	}

	public int getId() {
		return id;
	}

	public float getFrameDuration() {
		return frameDuration;
	}

	public int getFrameCount() {
		return frames.length;
	}

	/** Drawable id of frame i. */
	public int getFrame(int i) {
		return frames[i];
	}

	public static interface IAnimationCallback {
		void onAnimationEnded(int animationId);

		void onAnimationFrameChanged(int animationId, int frameIndex);
	}
}
