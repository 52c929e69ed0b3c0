/* Stand-in for the engine's LineRibbon (WiEngine 2D engine, a native engine that can't be had here):
   the ribbon of a MotionStreak, found again from the int handle MotionStreak.getRibbon() returns. */
package com.wiyun.engine.nodes;

import java.util.HashMap;
import java.util.Map;

public class LineRibbon extends Node {
	private static final Map<Integer, LineRibbon> ribbons = new HashMap<>();
	private static int nextHandle = 1;

	final MotionStreak streak;
	final int handle;
	float lineWidth = 1;

	LineRibbon(MotionStreak streak) {
		this.streak = streak;
		synchronized (ribbons) {
			handle = nextHandle++;
			ribbons.put(handle, this);
		}
	}

	public static LineRibbon from_3(int ribbonPointer) {
		LineRibbon r;
		synchronized (ribbons) {
			r = ribbons.get(ribbonPointer);
		}
		if (r == null)
			throw new IllegalArgumentException("no ribbon " + ribbonPointer);
		return r;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}
}
