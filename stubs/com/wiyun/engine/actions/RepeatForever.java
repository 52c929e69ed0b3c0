/* Stand-in for the engine's RepeatForever (WiEngine 2D engine, a native engine that can't be had here):
   restarts its action each time it ends, carrying the time left over. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	final IntervalAction action;

	RepeatForever(IntervalAction action) {
		this.action = action;
	}

	public static RepeatForever make(IntervalAction action) {
		return new RepeatForever(action);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		action.start(target);
	}

	@Override
	public void stop() {
		action.stop();
		super.stop();
	}

	@Override
	public void step(float dt) {
		action.step(dt);
		while (action.isDone() && target != null) {
			float left = action.overshoot();
			action.start(target);
			if (action.duration <= 0 || left <= 0)
				break;
			action.step(left);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
