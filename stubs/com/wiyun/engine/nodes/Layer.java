/* Stand-in for the engine's Layer (WiEngine 2D engine, a native engine that can't be had here):
   a window-sized node placed by its bottom-left corner; touch-enabled layers get the touches that
   no button takes (see Director). */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYSize;

public class Layer extends Node {
	boolean touchEnabled;

	public Layer() {
		ignoreAnchor = true;
		WYSize s = Director.getInstance().getWindowSize();
		setContentSize(s.width, s.height);
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}
}
