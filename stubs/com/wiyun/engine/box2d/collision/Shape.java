/* Stand-in for the engine's shape base (WiEngine 2D engine, a native engine that can't be had here):
   hands on to a JBox2D shape. */
package com.wiyun.engine.box2d.collision;

public class Shape {
	final org.jbox2d.collision.shapes.Shape shape;

	Shape(org.jbox2d.collision.shapes.Shape shape) {
		this.shape = shape;
	}

	/** The JBox2D shape this one stands for. */
	public org.jbox2d.collision.shapes.Shape toJBox2D() {
		return shape;
	}
}
