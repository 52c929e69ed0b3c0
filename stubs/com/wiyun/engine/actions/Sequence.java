/* Stand-in for the engine's Sequence (WiEngine 2D engine, a native engine that can't be had here):
   runs its actions one after the other; time left over by one goes to the next. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	final IntervalAction[] actions;
	int index;

	Sequence(IntervalAction[] actions) {
		super(total(actions));
		this.actions = actions.clone();
	}

	private static float total(IntervalAction[] actions) {
		float d = 0;
		for (IntervalAction a : actions)
			d += a.duration;
		return d;
	}

	public static Sequence make(IntervalAction... actions) {
		return new Sequence(actions);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		index = 0;
		if (actions.length > 0)
			actions[0].start(target);
	}

	@Override
	public void stop() {
		if (index < actions.length)
			actions[index].stop();
		super.stop();
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		float left = dt;
		while (index < actions.length && target != null) {
			IntervalAction a = actions[index];
			a.step(left);
			if (!a.isDone())
				break;
			left = Math.max(0, a.overshoot());
			a.stop();
			if (++index < actions.length)
				actions[index].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return index >= actions.length;
	}

	@Override
	public IntervalAction reverse() {
		IntervalAction[] r = new IntervalAction[actions.length];
		for (int i = 0; i < actions.length; i++)
			r[i] = actions[actions.length - 1 - i].reverse();
		return new Sequence(r);
	}
}
