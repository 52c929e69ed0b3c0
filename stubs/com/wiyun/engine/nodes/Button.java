/* Stand-in for the engine's Button (WiEngine 2D engine, a native engine that can't be had here):
   an image that, clicked (see Director's touch dispatch), calls its target's no-argument method by name. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	Texture2D normal, selected;
	Object target;
	String methodName;
	float clickScale = 1;

	public static Button make(int normalResId, int selectedResId, Object target, String methodName) {
		Button b = new Button();
		b.normal = Texture2D.makePNG(normalResId);
		b.selected = Texture2D.makePNG(selectedResId);
		b.target = target;
		b.methodName = methodName;
		b.setContentSize(b.normal.getWidth(), b.normal.getHeight());
		return b;
	}

	public void setClickScale(float scale) {
		clickScale = scale;
	}

	void click() {
		new TargetSelector(target, methodName + "()", null).invoke(0);
	}

	@Override
	String drawableName() {
		return normal.getName();
	}

	@Override
	String details() {
		return " " + methodName;
	}
}
