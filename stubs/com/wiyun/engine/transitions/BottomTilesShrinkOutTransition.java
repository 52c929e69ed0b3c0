/* Stand-in for the engine's BottomTilesShrinkOutTransition (WiEngine 2D engine, a native engine that can't be had here):
   a TransitionScene; its look is not drawn. */
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class BottomTilesShrinkOutTransition extends TransitionScene {
	BottomTilesShrinkOutTransition(float duration, Scene next) {
		super(duration, next);
	}

	public static BottomTilesShrinkOutTransition make_2(float duration, Scene next) {
		return new BottomTilesShrinkOutTransition(duration, next);
	}
}
