/* Stand-in for the engine's ProgressTimer (WiEngine 2D engine, a native engine that can't be had here):
   shows a sprite's texture filled to a percentage. */
package com.wiyun.engine.nodes;

public class ProgressTimer extends Node {
	Sprite sprite;
	int style;
	float percentage;

	public static ProgressTimer make(Sprite sprite) {
		ProgressTimer p = new ProgressTimer();
		p.sprite = sprite;
		p.setContentSize(sprite.getTexture().getWidth(), sprite.getTexture().getHeight());
		return p;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setPercentage(float percentage) {
		this.percentage = Math.max(0, Math.min(100, percentage));
	}

	public float getPercentage() {
		return percentage;
	}

	@Override
	String drawableName() {
		return sprite.getTexture().getName();
	}

	@Override
	String details() {
		return " " + Math.round(percentage) + "%";
	}
}
