/* Stand-in for the engine's WYGLSurfaceView (WiEngine 2D engine, a native engine that can't be had
   here): the surface view; no renderer and nothing native. Making it attaches (resets) the Director;
   its size is the window size; it runs a frame about every 16 ms on the main looper and hands its
   touches to the Director. */
package com.wiyun.engine.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;

public class WYGLSurfaceView extends GLSurfaceView {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean looping;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!looping)
				return;
			long now = SystemClock.uptimeMillis();
			float delta = lastFrame == 0 ? 1 / 60f : (now - lastFrame) / 1000f;
			lastFrame = now;
			Director d = Director.getInstance();
			if (d.getView() == WYGLSurfaceView.this)
				d.onFrame(delta);
			handler.postDelayed(this, 16);
		}
	};

	public WYGLSurfaceView(Context context) {
		super(context);
		Director.getInstance().attach(this);
	}

	private void startLoop() {
		if (looping)
			return;
		looping = true;
		lastFrame = 0;
		handler.postDelayed(frame, 16);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Director d = Director.getInstance();
		if (w > 0 && h > 0 && d.getView() == this) {
			d.setSurfaceSize(w, h);
			startLoop();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getWidth() > 0 && getHeight() > 0)
			startLoop();
	}

	@Override
	protected void onDetachedFromWindow() {
		looping = false;
		handler.removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Director d = Director.getInstance();
		if (d.getView() == this)
			d.dispatchTouch(event);
		return true;
	}
}
