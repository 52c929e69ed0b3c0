/* Stand-in for the engine's EdgeShape (WiEngine 2D engine, a native engine that can't be had here):
   a JBox2D edge, in metres. */
package com.wiyun.engine.box2d.collision;

import org.jbox2d.common.Vec2;

public class EdgeShape extends Shape {
	EdgeShape() {
		super(new org.jbox2d.collision.shapes.EdgeShape());
	}

	public static EdgeShape make() {
		return new EdgeShape();
	}

	public void setEndpoints(float x1, float y1, float x2, float y2) {
		((org.jbox2d.collision.shapes.EdgeShape) shape).set(new Vec2(x1, y1), new Vec2(x2, y2));
	}
}
