/* Stand-in for the engine's Scene (WiEngine 2D engine, a native engine that can't be had here):
   a root node, placed by its bottom-left corner, window-sized. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

public class Scene extends Node {
	protected Scene() {
		ignoreAnchor = true;
		WYSize s = Director.getInstance().getWindowSize();
		setContentSize(s.width, s.height);
	}

	public static Scene make() {
		return new Scene();
	}
}
