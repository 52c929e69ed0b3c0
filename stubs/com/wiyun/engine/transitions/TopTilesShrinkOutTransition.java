/* Stand-in for the engine's TopTilesShrinkOutTransition (WiEngine 2D engine, a native engine that can't be had here):
   a TransitionScene; its look is not drawn. */
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class TopTilesShrinkOutTransition extends TransitionScene {
	TopTilesShrinkOutTransition(float duration, Scene next) {
		super(duration, next);
	}

	public static TopTilesShrinkOutTransition make_2(float duration, Scene next) {
		return new TopTilesShrinkOutTransition(duration, next);
	}
}
