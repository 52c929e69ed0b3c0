/*
 * Hosts the engine's GL surface in a fullscreen activity, forwards pause, resume and destroy to
 * the Director singleton, and starts the scene once the surface matches the requested orientation.
 * Subclasses supply the root layer through createLayer, which createScene wraps in a scene.
 * Purchase flags live in fields and are mirrored to the "buy" preferences by readBuyStatus and
 * storeBuyStatus. order hands purchases to the billing launcher built in onCreate.
 */
package com.dradavia.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.c.billing.BillingLauncher;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

public class Z_98Activity extends Activity implements
		Director.IDirectorLifecycleListener {

	protected WYGLSurfaceView surfaceView;

	static {
        // Native engine libraries load once, when the class is initialized, before onCreate
        // creates any engine object.
        System.loadLibrary("wiskia");
        System.loadLibrary("xml2");
        System.loadLibrary("wiengine");
        System.loadLibrary("wiengine_binding");
        System.loadLibrary("box2d");
        System.loadLibrary("wisound");		
	}

	/**
	 * Set in onCreate; readBuyStatus and storeBuyStatus read preferences through it, so they need
	 * onCreate to have run first.
	 */
	public static Z_98Activity instance;
	Scene scene;

	boolean buyStatus1 = false;
	boolean buyStatus2 = false;
	boolean buyStatus3 = false;

	final boolean getBuyStatus1() {
		return buyStatus1;
	}

	final boolean getBuyStatus2() {
		return buyStatus2;
	}

	final boolean getBuyStatus3() {
		return buyStatus3;
	}

	final void readBuyStatus() {
		SharedPreferences sp = instance.getSharedPreferences("buy", 0);
		buyStatus1 = sp.getBoolean("status1", false);
		buyStatus2 = sp.getBoolean("status2", false);
		buyStatus3 = sp.getBoolean("status3", false);
	}

	final void storeBuyStatus() {
		SharedPreferences sp = instance.getSharedPreferences("buy", 0);
		// Each key is written with its own editor and commit, so this makes three separate
		// synchronous writes.
		sp.edit().putBoolean("status1", buyStatus1).commit();
		sp.edit().putBoolean("status2", buyStatus2).commit();
		sp.edit().putBoolean("status3", buyStatus3).commit();
	}

	/**
	 * The base class returns null; subclasses override this to provide the scene's root layer.
	 */
	protected Layer createLayer() {
		return null;
	}

	public void createScene() {
		scene = Scene.make();
		scene.addChild(createLayer());
		scene.autoRelease();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		instance = this;

		surfaceView = new WYGLSurfaceView(this);
		setContentView(surfaceView);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Director.getInstance().addLifecycleListener(this);

		helper = new BillingLauncher(this, new BillingCallback(this));
	}

	@Override
	public void onDestroy() {
		Director.getInstance().end();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		Director.getInstance().pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Director.getInstance().resume();
	}

	@Override
	public void onSurfaceCreated() {
	}

	private boolean sceneStarted;

	@Override
	public void onSurfaceChanged(int width, int height) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Larger scale factors for high-density or 854x480 screens
		if (320 == dm.densityDpi || (854==width && 480==height)) {
			LevelScale.scaleX = 1.05F;
			// Each factor is a ratio against a base of 400; for example, 480/400 gives 1.2.
			LevelScale.scaleY = (float) (480.0 / 400.0);
			LevelScale.scaleRowY = (float) (520.0 / 400.0);
			LevelScale.scaleF = (float) (560.0 / 400.0);
			LevelScale.scaleE = (float) (600.0 / 400.0);
			LevelScale.scaleB = (float) (440.0 / 400.0);
			LevelScale.scaleG = (float) (240.0 / 400.0);
		}
		int orientation = this.getRequestedOrientation();
		// Any requested orientation other than landscape, including unspecified, is treated as
		// portrait by the check below.
		boolean landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		// Start the scene only once, after the surface matches the requested orientation
		if (!sceneStarted) {
			// For example, a landscape request with an 480x800 surface is skipped, and a later
			// 800x480 change starts the scene.
			if ((landscape && width >= height) || (!landscape && height >= width)) {
				sceneStarted = true;
				this.createScene();
				Director.getInstance().runWithScene(scene);
			}
		}
	}

	@Override
	public void onSurfaceDestroyed() {
	}

	@Override
	public void onDirectorScreenCaptured(String fileName) {
	}

	@Override
	public void onDirectorResumed() {
	}

	@Override
	public void onDirectorPaused() {
	}

	@Override
	public void onDirectorEnded() {
	}

	static boolean isGalaxySII() {
		// True when the device model string contains that substring.
		return Build.MODEL.contains("9100");
	}
	
	private BillingLauncher helper;
	/**
	 * The index goes straight to the billing launcher, which is only set in onCreate.
	 */
	public void order(int index){
		helper.purchaseItem(index);
	}
}
