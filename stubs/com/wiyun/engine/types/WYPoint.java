/* Stand-in for the engine's WYPoint (WiEngine 2D engine, a native engine that can't be had here). */
package com.wiyun.engine.types;

public class WYPoint {
	public float x;
	public float y;

	public WYPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
