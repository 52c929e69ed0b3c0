/* Stand-in for the engine's WYSize (WiEngine 2D engine, a native engine that can't be had here). */
package com.wiyun.engine.types;

public class WYSize {
	public float width;
	public float height;

	public WYSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
