/* Stand-in for the engine's CDResult (WiEngine 2D engine, a native engine that can't be had here):
   what CollisionDetector.isCollided found; 1 point on overlap, 0 otherwise. */
package com.wiyun.engine.box2d;

public class CDResult {
	public int pointCount;

	public CDResult() {
	}
}
