/* Stand-in for the engine's FlipYTransition (WiEngine 2D engine, a native engine that can't be had
   here): a TransitionScene; its look is not drawn. */
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class FlipYTransition extends TransitionScene {
	final boolean flag;

	FlipYTransition(float duration, Scene next, boolean flag) {
		super(duration, next);
		this.flag = flag;
	}

	public static FlipYTransition make(float duration, Scene next, boolean flag) {
		return new FlipYTransition(duration, next, flag);
	}
}
