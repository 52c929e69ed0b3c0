/* Stand-in for the engine's ProgressTo (WiEngine 2D engine, a native engine that can't be had here):
   runs a ProgressTimer's percentage from one value to another. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.ProgressTimer;

public class ProgressTo extends IntervalAction {
	final float from, to;

	ProgressTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static ProgressTo make(float duration, float fromPercent, float toPercent) {
		return new ProgressTo(duration, fromPercent, toPercent);
	}

	@Override
	void update(float t) {
		if (target instanceof ProgressTimer)
			((ProgressTimer) target).setPercentage(lerp(from, to, t));
	}

	@Override
	public IntervalAction reverse() {
		return new ProgressTo(duration, to, from);
	}
}
