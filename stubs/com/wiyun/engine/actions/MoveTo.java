/* Stand-in for the engine's MoveTo (WiEngine 2D engine, a native engine that can't be had here):
   moves the node in a straight line from the start to the end point. */
package com.wiyun.engine.actions;

public class MoveTo extends IntervalAction {
	final float startX, startY, endX, endY;

	MoveTo(float duration, float startX, float startY, float endX, float endY) {
		super(duration);
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
		return new MoveTo(duration, startX, startY, endX, endY);
	}

	@Override
	void update(float t) {
		target.setPosition(lerp(startX, endX, t), lerp(startY, endY, t));
	}

	@Override
	public IntervalAction reverse() {
		return new MoveTo(duration, endX, endY, startX, startY);
	}
}
