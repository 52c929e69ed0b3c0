/* Stand-in for the engine's CircleShape (WiEngine 2D engine, a native engine that can't be had here):
   a JBox2D circle, in metres. */
package com.wiyun.engine.box2d.collision;

public class CircleShape extends Shape {
	CircleShape() {
		super(new org.jbox2d.collision.shapes.CircleShape());
	}

	public static CircleShape make() {
		return new CircleShape();
	}

	public void setRadius(float radius) {
		shape.setRadius(radius);
	}
}
