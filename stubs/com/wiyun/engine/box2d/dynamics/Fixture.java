/* Stand-in for the engine's Fixture (WiEngine 2D engine, a native engine that can't be had here):
   wraps a JBox2D fixture; the JBox2D fixture's user data holds its wrapper, so one JBox2D fixture
   always gives the same Fixture object. */
package com.wiyun.engine.box2d.dynamics;

public class Fixture {
	final org.jbox2d.dynamics.Fixture fixture;

	private Fixture(org.jbox2d.dynamics.Fixture fixture) {
		this.fixture = fixture;
	}

	/** The wrapper of a JBox2D fixture (made on first use), or null for null. */
	public static Fixture of(org.jbox2d.dynamics.Fixture f) {
		if (f == null)
			return null;
		if (f.getUserData() instanceof Fixture)
			return (Fixture) f.getUserData();
		Fixture w = new Fixture(f);
		f.setUserData(w);
		return w;
	}
}
