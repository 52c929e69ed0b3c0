/* Stand-in for the engine's Texture2D (WiEngine 2D engine, a native engine that can't be had here):
   a PNG drawable's id, size (read from the resource, no pixels loaded) and resource entry name. */
package com.wiyun.engine.opengl;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.nodes.Director;

public class Texture2D extends BaseObject {
	private static final Map<Integer, Texture2D> cache = new HashMap<>();
	private static Context cacheContext;

	final int resId;
	final float width, height;
	final String name;

	private Texture2D(int resId, float width, float height, String name) {
		this.resId = resId;
		this.width = width;
		this.height = height;
		this.name = name;
	}

	/** Size and name from the Director's context; 0 x 0 and no name without one. */
	public static synchronized Texture2D makePNG(int resId) {
		Context context = Director.getInstance().getContext();
		if (context != cacheContext) {
			cache.clear();
			cacheContext = context;
		}
		Texture2D t = cache.get(resId);
		if (t == null) {
			int w = 0, h = 0;
			String name = null;
			if (context != null) {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(context.getResources(), resId, o);
				w = o.outWidth;
				h = o.outHeight;
				if (w <= 0 || h <= 0) {
					Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
					if (b != null) {
						w = b.getWidth();
						h = b.getHeight();
					}
				}
				name = context.getResources().getResourceEntryName(resId);
			}
			t = new Texture2D(resId, Math.max(w, 0), Math.max(h, 0), name);
			cache.put(resId, t);
		}
		return t;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void loadTexture() {
	}

	public int getResId() {
		return resId;
	}

	/** The drawable's resource entry name (e.g. "background"). */
	public String getName() {
		return name;
	}
}
