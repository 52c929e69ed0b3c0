/* Stand-in for the engine's Action (WiEngine 2D engine, a native engine that can't be had here):
   something a node runs, stepped with the frame's time by the node (Node.runAction). */
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.nodes.Node;

public class Action extends BaseObject {
	Node target;

	/** Starts (or restarts) on the node. */
	public void start(Node target) {
		this.target = target;
	}

	public void stop() {
		target = null;
	}

	/** Advances by dt seconds. */
	public void step(float dt) {
	}

	public boolean isDone() {
		return true;
	}

	public Node getTarget() {
		return target;
	}
}
