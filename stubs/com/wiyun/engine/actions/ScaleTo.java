/* Stand-in for the engine's ScaleTo (WiEngine 2D engine, a native engine that can't be had here). */
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
	final float from, to;

	ScaleTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static ScaleTo make(float duration, float fromScale, float toScale) {
		return new ScaleTo(duration, fromScale, toScale);
	}

	@Override
	void update(float t) {
		target.setScale(lerp(from, to, t));
	}

	@Override
	public IntervalAction reverse() {
		return new ScaleTo(duration, to, from);
	}
}
