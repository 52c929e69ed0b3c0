/* Stand-in for the engine's IntervalAction (WiEngine 2D engine, a native engine that can't be had here):
   an action with a duration; update(t) gets the fraction done, exactly 1 at the end. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class IntervalAction extends Action {
	final float duration;
	float elapsed;

	IntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	void update(float t) {
	}

	/** Time left over past the end, carried into what follows. */
	float overshoot() {
		return elapsed - duration;
	}

	public IntervalAction reverse() {
		return new IntervalAction(duration);
	}

	static float lerp(float from, float to, float t) {
		return t >= 1 ? to : from + (to - from) * t;
	}
}
