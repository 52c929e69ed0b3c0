/* Stand-in for the engine's RightTopTilesShrinkOutTransition (WiEngine 2D engine, a native engine that can't be had here):
   a TransitionScene; its look is not drawn. */
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class RightTopTilesShrinkOutTransition extends TransitionScene {
	RightTopTilesShrinkOutTransition(float duration, Scene next) {
		super(duration, next);
	}

	public static RightTopTilesShrinkOutTransition make_2(float duration, Scene next) {
		return new RightTopTilesShrinkOutTransition(duration, next);
	}
}
