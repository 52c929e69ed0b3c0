/* Stand-in for the engine's Button (WiEngine 2D engine, a native engine that can't be had here):
   an image that, clicked (see Director's touch dispatch), calls its target's no-argument method by name. */
package com.wiyun.engine.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.wiyun.engine.opengl.Texture2D;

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
		Method m = null;
		for (Class<?> c = target.getClass(); c != null && m == null; c = c.getSuperclass()) {
			try {
				m = c.getDeclaredMethod(methodName);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		if (m == null)
			throw new IllegalStateException("no method " + methodName + "() on " + target.getClass().getName());
		m.setAccessible(true);
		try {
			m.invoke(target);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			if (t instanceof Error)
				throw (Error) t;
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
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
