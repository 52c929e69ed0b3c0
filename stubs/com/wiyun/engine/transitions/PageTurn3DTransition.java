/* Stand-in for the engine's PageTurn3DTransition (WiEngine 2D engine, a native engine that can't be had here):
   a TransitionScene; its look is not drawn. */
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class PageTurn3DTransition extends TransitionScene {
	PageTurn3DTransition(float duration, Scene next) {
		super(duration, next);
	}

	public static PageTurn3DTransition make_2(float duration, Scene next) {
		return new PageTurn3DTransition(duration, next);
	}
}
