/* Stand-in for the engine's BodyDef (WiEngine 2D engine, a native engine that can't be had here):
   a JBox2D body definition; type 0 static, 1 kinematic, 2 dynamic; position in metres. */
package com.wiyun.engine.box2d.dynamics;

import org.jbox2d.dynamics.BodyType;

public class BodyDef {
	final org.jbox2d.dynamics.BodyDef def = new org.jbox2d.dynamics.BodyDef();

	public static BodyDef make() {
		return new BodyDef();
	}

	public void setType(int type) {
		def.type = type == 2 ? BodyType.DYNAMIC : type == 1 ? BodyType.KINEMATIC : BodyType.STATIC;
	}

	public void setPosition(float x, float y) {
		def.position.set(x, y);
	}

	public void destroy() {
	}
}
