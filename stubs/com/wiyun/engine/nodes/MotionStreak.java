/* Stand-in for the engine's MotionStreak (WiEngine 2D engine, a native engine that can't be had here):
   keeps the points drawn, in strokes. */
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;

public class MotionStreak extends Node {
	float fadeTime;
	Texture2D texture;
	WYColor4B color;
	int style;
	final List<WYPoint> points = new ArrayList<>();
	// index in points where each stroke starts
	final List<Integer> strokes = new ArrayList<>();
	LineRibbon ribbon;

	public static MotionStreak make(float fadeTime, Texture2D texture, WYColor4B color, int style) {
		MotionStreak m = new MotionStreak();
		m.fadeTime = fadeTime;
		m.texture = texture;
		m.color = color;
		m.style = style;
		m.ribbon = new LineRibbon(m);
		return m;
	}

	public int getRibbon() {
		return ribbon.handle;
	}

	public void addPoint(float x, float y) {
		addPoint(x, y, false);
	}

	public void addPoint(float x, float y, boolean newStroke) {
		if (newStroke || points.isEmpty())
			strokes.add(points.size());
		points.add(new WYPoint(x, y));
	}

	public int getPointCount() {
		return points.size();
	}

	@Override
	String details() {
		return " " + points.size() + " points";
	}
}
