/* Stand-in for the engine's PolygonShape (WiEngine 2D engine, a native engine that can't be had here):
   a JBox2D polygon, in metres. */
package com.wiyun.engine.box2d.collision;

public class PolygonShape extends Shape {
	PolygonShape() {
		super(new org.jbox2d.collision.shapes.PolygonShape());
	}

	public static PolygonShape make() {
		return new PolygonShape();
	}

	public void setAsBox(float halfWidth, float halfHeight) {
		((org.jbox2d.collision.shapes.PolygonShape) shape).setAsBox(halfWidth, halfHeight);
	}
}
