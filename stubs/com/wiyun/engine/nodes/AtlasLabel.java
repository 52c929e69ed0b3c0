/* Stand-in for the engine's AtlasLabel (WiEngine 2D engine, a native engine that can't be had here):
   a text drawn from cells of a texture; keeps the text, sized from the mapped cells. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class AtlasLabel extends Node {
	Texture2D texture;
	CharMap charMap;
	String text;

	public static AtlasLabel make(String text, Texture2D texture, CharMap charMap) {
		AtlasLabel l = new AtlasLabel();
		l.texture = texture;
		l.charMap = charMap;
		l.setText(text);
		return l;
	}

	public void setText(String text) {
		this.text = text;
		float w = 0, h = 0;
		for (int i = 0; i < text.length(); i++) {
			WYRect r = charMap.rects.get((int) text.charAt(i));
			if (r != null) {
				w += r.width;
				h = Math.max(h, r.height);
			}
		}
		setContentSize(w, h);
	}

	public String getText() {
		return text;
	}

	@Override
	String drawableName() {
		return texture.getName();
	}

	@Override
	String details() {
		return " \"" + text + "\"";
	}
}
