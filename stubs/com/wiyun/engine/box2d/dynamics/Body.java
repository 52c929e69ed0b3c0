/* Stand-in for the engine's Body (WiEngine 2D engine, a native engine that can't be had here):
   wraps a JBox2D body. */
package com.wiyun.engine.box2d.dynamics;

import org.jbox2d.common.Vec2;

import com.wiyun.engine.types.WYPoint;

public class Body {
	final org.jbox2d.dynamics.Body body;

	Body(org.jbox2d.dynamics.Body body) {
		this.body = body;
	}

	public Fixture createFixture(FixtureDef def) {
		return Fixture.of(body.createFixture(def.def));
	}

	/** In metres. */
	public WYPoint getPosition() {
		Vec2 p = body.getPosition();
		return new WYPoint(p.x, p.y);
	}

	public void setActive(boolean active) {
		body.setActive(active);
	}
}
