/* Stand-in for the engine's FadeOut (WiEngine 2D engine, a native engine that can't be had here):
   alpha 255 to 0. */
package com.wiyun.engine.actions;

public class FadeOut extends IntervalAction {
	FadeOut(float duration) {
		super(duration);
	}

	public static FadeOut make(float duration) {
		return new FadeOut(duration);
	}

	@Override
	void update(float t) {
		target.setAlpha(Math.round(lerp(255, 0, t)));
	}

	@Override
	public IntervalAction reverse() {
		return new FadeIn(duration);
	}
}
