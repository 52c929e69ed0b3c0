/* Stand-in for the engine's TargetSelector (WiEngine 2D engine, a native engine that can't be had here):
   a method of the target named by a signature such as "update(float)" or "tick()", called by
   reflection with the frame's delta. */
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	final Object target;
	final String signature;
	final String name;
	final boolean takesDelta;
	final Object[] args;
	private Method method;

	public TargetSelector(Object target, String methodSignature, Object[] args) {
		this.target = target;
		signature = methodSignature;
		this.args = args;
		int p = methodSignature.indexOf('(');
		name = p < 0 ? methodSignature : methodSignature.substring(0, p).trim();
		takesDelta = p >= 0 && !methodSignature.substring(p + 1).replace(")", "").trim().isEmpty();
	}

	/** Calls the method with the frame's delta (or with nothing for "name()"). */
	public void invoke(float delta) {
		if (method == null)
			method = resolve();
		try {
			if (takesDelta)
				method.invoke(target, delta);
			else
				method.invoke(target);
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

	private Method resolve() {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Class<?>[] ps = m.getParameterTypes();
				boolean fits = takesDelta ? ps.length == 1 && (ps[0] == float.class || ps[0] == Float.class) : ps.length == 0;
				if (m.getName().equals(name) && fits) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		throw new IllegalStateException("no method " + signature + " on " + target.getClass().getName());
	}
}
