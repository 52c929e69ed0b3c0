/* Stand-in for the engine's CharMap (WiEngine 2D engine, a native engine that can't be had here):
   which part of an AtlasLabel's texture draws each character. */
package com.wiyun.engine.nodes;

import java.util.HashMap;
import java.util.Map;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.types.WYRect;

public class CharMap extends BaseObject {
	final Map<Integer, WYRect> rects = new HashMap<>();

	public static CharMap make() {
		return new CharMap();
	}

	public void mapChar(WYRect rect, int c) {
		rects.put(c, rect);
	}
}
