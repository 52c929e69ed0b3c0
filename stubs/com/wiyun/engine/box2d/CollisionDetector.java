/* Stand-in for the engine's CollisionDetector (WiEngine 2D engine, a native engine that can't be had
   here): two nodes collide when both are shown in the running scene and their boxes on screen overlap. */
package com.wiyun.engine.box2d;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYRect;

public class CollisionDetector extends BaseObject {
	public static CollisionDetector make() {
		return new CollisionDetector();
	}

	public boolean isCollided(Node a, Node b, CDResult result) {
		boolean hit = shown(a) && shown(b) && overlap(a.getWorldBox(), b.getWorldBox());
		if (result != null)
			result.pointCount = hit ? 1 : 0;
		return hit;
	}

	private static boolean shown(Node n) {
		if (n == null || !n.isRunning())
			return false;
		for (; n != null; n = n.getParent())
			if (!n.isVisible())
				return false;
		return true;
	}

	private static boolean overlap(WYRect a, WYRect b) {
		return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
	}
}
