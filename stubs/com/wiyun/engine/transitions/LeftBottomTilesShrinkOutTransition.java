/* Stand-in for the engine's LeftBottomTilesShrinkOutTransition (WiEngine 2D engine, a native engine that can't be had here):
   a TransitionScene; its look is not drawn. */
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class LeftBottomTilesShrinkOutTransition extends TransitionScene {
	LeftBottomTilesShrinkOutTransition(float duration, Scene next) {
		super(duration, next);
	}

	public static LeftBottomTilesShrinkOutTransition make_2(float duration, Scene next) {
		return new LeftBottomTilesShrinkOutTransition(duration, next);
	}
}
