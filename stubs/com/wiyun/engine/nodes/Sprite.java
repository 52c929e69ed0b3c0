/* Stand-in for the engine's Sprite (WiEngine 2D engine, a native engine that can't be had here):
   a node showing a texture (or a part of it); an Animate changes the frame it shows. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	Texture2D texture;
	// drawable resource id of the frame shown
	int frame;
	boolean autoFit, dither;

	public static Sprite make(int resId) {
		return make(Texture2D.makePNG(resId));
	}

	public static Sprite make(Texture2D texture) {
		return make(texture, WYRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}

	public static Sprite make(Texture2D texture, WYRect rect) {
		Sprite s = new Sprite();
		s.texture = texture;
		s.frame = texture.getResId();
		s.setContentSize(rect.width, rect.height);
		return s;
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public void setDither(boolean dither) {
		this.dither = dither;
	}

	/** Shows another drawable (used by Animate); the size follows the frame unless auto-fit. */
	public void setFrame(int resId) {
		frame = resId;
		if (!autoFit) {
			Texture2D t = Texture2D.makePNG(resId);
			setContentSize(t.getWidth(), t.getHeight());
		}
	}

	/** The drawable resource id shown now. */
	public int getFrame() {
		return frame;
	}

	@Override
	String drawableName() {
		return Texture2D.makePNG(frame).getName();
	}
}
