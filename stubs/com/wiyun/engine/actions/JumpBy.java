/* Stand-in for the engine's JumpBy (WiEngine 2D engine, a native engine that can't be had here):
   parabolic hops of the given height, ending moved by (x, y) from where it started. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class JumpBy extends IntervalAction {
	final float dx, dy, height;
	final int jumps;
	float startX, startY;

	JumpBy(float duration, float dx, float dy, float height, int jumps) {
		super(duration);
		this.dx = dx;
		this.dy = dy;
		this.height = height;
		this.jumps = jumps;
	}

	public static JumpBy make(float duration, float x, float y, float height, int jumps) {
		return new JumpBy(duration, x, y, height, jumps);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		startX = target.getPositionX();
		startY = target.getPositionY();
	}

	@Override
	void update(float t) {
		if (t >= 1) {
			target.setPosition(startX + dx, startY + dy);
			return;
		}
		float frac = (t * jumps) % 1f;
		target.setPosition(startX + dx * t, startY + dy * t + height * 4 * frac * (1 - frac));
	}

	@Override
	public IntervalAction reverse() {
		return new JumpBy(duration, -dx, -dy, height, jumps);
	}
}
