/* Stand-in for the engine's TransitionScene (WiEngine 2D engine, a native engine that can't be had
   here): runs as the scene for its duration, then the Director puts its target scene in its place. */
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class TransitionScene extends Scene {
	final float duration;
	final Scene target;

	TransitionScene(float duration, Scene target) {
		this.duration = duration;
		this.target = target;
	}

	public float getDuration() {
		return duration;
	}

	public Scene getTargetScene() {
		return target;
	}
}
