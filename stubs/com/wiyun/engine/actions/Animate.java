/* Stand-in for the engine's Animate (WiEngine 2D engine, a native engine that can't be had here):
   shows an Animation's frames on the target sprite, one every frame duration, and tells the
   Animation's callback of each frame change and of the end. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

public class Animate extends IntervalAction {
	final Animation animation;
	int shown;
	boolean ended;

	Animate(Animation animation) {
		super(animation.getFrameDuration() * animation.getFrameCount());
		this.animation = animation;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		ended = false;
		shown = 0;
		if (animation.getFrameCount() > 0 && target instanceof Sprite)
			((Sprite) target).setFrame(animation.getFrame(0));
	}

	@Override
	void update(float t) {
		int n = animation.getFrameCount();
		if (n > 0) {
			int i = t >= 1 ? n - 1 : Math.min(n - 1, (int) (elapsed / animation.getFrameDuration()));
			if (i != shown) {
				shown = i;
				if (target instanceof Sprite)
					((Sprite) target).setFrame(animation.getFrame(i));
				if (animation.getCallback() != null)
					animation.getCallback().onAnimationFrameChanged(animation.getId(), i);
			}
		}
		if (t >= 1 && !ended) {
			ended = true;
			if (animation.getCallback() != null)
				animation.getCallback().onAnimationEnded(animation.getId());
		}
	}

	@Override
	public IntervalAction reverse() {
		int n = animation.getFrameCount();
		int[] frames = new int[n];
		for (int i = 0; i < n; i++)
			frames[i] = animation.getFrame(n - 1 - i);
		Animation a = new Animation(animation.getFrameDuration(), frames);
		a.setCallback(animation.getCallback());
		return new Animate(a);
	}
}
