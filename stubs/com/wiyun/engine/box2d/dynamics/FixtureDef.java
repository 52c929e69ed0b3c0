/* Stand-in for the engine's FixtureDef (WiEngine 2D engine, a native engine that can't be had here):
   a JBox2D fixture definition. */
package com.wiyun.engine.box2d.dynamics;

import com.wiyun.engine.box2d.collision.Shape;

public class FixtureDef {
	final org.jbox2d.dynamics.FixtureDef def = new org.jbox2d.dynamics.FixtureDef();

	public static FixtureDef make() {
		return new FixtureDef();
	}

	/** The shape is read when the fixture is made, so it may still be changed after this call. */
	public void setShape(Shape shape) {
		def.shape = shape.toJBox2D();
	}

	public void setDensity(float density) {
		def.density = density;
	}

	public void setFriction(float friction) {
		def.friction = friction;
	}

	public void setRestitution(float restitution) {
		def.restitution = restitution;
	}

	public void destroy() {
	}
}
