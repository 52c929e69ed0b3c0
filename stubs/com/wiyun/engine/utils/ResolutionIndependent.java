/* Stand-in for the engine's ResolutionIndependent (WiEngine 2D engine, a native engine that can't be
   had here): dp to pixels by the display density of the Director's context. */
package com.wiyun.engine.utils;

import android.content.Context;

import com.wiyun.engine.nodes.Director;

public class ResolutionIndependent {
	public static float resolveDp(float dp) {
		Context c = Director.getInstance().getContext();
		float density = c == null ? 1f : c.getResources().getDisplayMetrics().density;
		return dp * density;
	}
}
