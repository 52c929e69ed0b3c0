/* Stand-in for the engine's Box2D node (WiEngine 2D engine, a native engine that can't be had here):
   a node holding a physics World; 32 pixels to the metre. */
package com.wiyun.engine.box2d;

import com.wiyun.engine.box2d.dynamics.World;
import com.wiyun.engine.nodes.Node;

public class Box2D extends Node {
	private static final float PIXELS_PER_METER = 32f;

	final World world = new World();
	boolean debugDraw;

	public static Box2D make() {
		return new Box2D();
	}

	/**
	 * Only stored; the engine draws the shapes.
	 */
	public void setDebugDraw(boolean debugDraw) {
		this.debugDraw = debugDraw;
	}

	public World getWorld() {
		return world;
	}

	public float pixel2Meter(float pixels) {
		return pixels / PIXELS_PER_METER;
	}

	public float meter2Pixel(float meters) {
		return meters * PIXELS_PER_METER;
	}
}
