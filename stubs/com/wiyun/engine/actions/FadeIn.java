/* Stand-in for the engine's FadeIn (WiEngine 2D engine, a native engine that can't be had here):
   alpha 0 to 255. */
package com.wiyun.engine.actions;

public class FadeIn extends IntervalAction {
	FadeIn(float duration) {
		super(duration);
	}

	public static FadeIn make(float duration) {
		return new FadeIn(duration);
	}

	@Override
	void update(float t) {
		target.setAlpha(Math.round(lerp(0, 255, t)));
	}

	@Override
	public IntervalAction reverse() {
		return new FadeOut(duration);
	}
}
