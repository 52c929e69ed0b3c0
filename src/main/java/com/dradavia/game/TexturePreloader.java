/*
 * Loads a fixed list of PNG drawables into textures, one after another, so that later scenes find
 * them already loaded. LoadingLayer starts it through Director.runThread, so the loads run apart
 * from the thread that builds and animates the loading screen. It holds no state and returns
 * nothing. Each texture object is created, marked for auto-release and loaded in a single
 * statement, and no reference to it is kept here. Nothing reports completion, so callers cannot
 * tell when the last texture has loaded.
 */
package com.dradavia.game;

import com.wiyun.engine.opengl.Texture2D;

/**
 * Pre-loads all textures
 * 
 * @see LoadingLayer
 * 
 */
public final class TexturePreloader implements Runnable {

	/**
	 * Loads in statement order. Each line casts the result of autoRelease back to Texture2D before
	 * calling loadTexture, because autoRelease returns a more general type. No exception is
	 * caught, so if one load throws, every later load is skipped and the thread ends. Making a new
	 * drawable preloaded means adding another line of the same form here.
	 */
	public void run() {
		//load each texture
		((Texture2D) Texture2D.makePNG(R.drawable.mocount0).autoRelease()).loadTexture();  
		((Texture2D) Texture2D.makePNG(R.drawable.mocount1).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.mocount2).autoRelease()).loadTexture();			  
		((Texture2D) Texture2D.makePNG(R.drawable.mocount3).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.mocount4).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.mocount5).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.bnail).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.bottle).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.bottle2).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.bottle3).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.bottle4).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.bottle5).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.bottle6).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.bottle7).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.bpencialw).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.bpencilt).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.button).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.buttonflash).autoRelease()).loadTexture();	
		((Texture2D) Texture2D.makePNG(R.drawable.buttonhelp).autoRelease()).loadTexture();	
		((Texture2D) Texture2D.makePNG(R.drawable.checkpc).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.checkpoint0).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.collision1).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.collision2).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.die).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.die2).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.die3).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.down1).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.down2).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.eat1).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.eat2).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.function).autoRelease()).loadTexture();		
		((Texture2D) Texture2D.makePNG(R.drawable.gnail).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.gpencilt).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.gpencilw).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.line).autoRelease()).loadTexture();				
		((Texture2D) Texture2D.makePNG(R.drawable.little).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.little1).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.little2).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.little3).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.little4).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.little5).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.little6).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.mm).autoRelease()).loadTexture();				
		((Texture2D) Texture2D.makePNG(R.drawable.mod).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.modb).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.number2).autoRelease()).loadTexture();		
		((Texture2D) Texture2D.makePNG(R.drawable.next).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.pen).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.pen1).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.pen2).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.pen3).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.pen4).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.pen5).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.player).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.player1).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.player3).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.plyer2).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.rnail).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.rpencialt).autoRelease()).loadTexture();		
		((Texture2D) Texture2D.makePNG(R.drawable.rpencilw).autoRelease()).loadTexture();		
		((Texture2D) Texture2D.makePNG(R.drawable.turn1).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.turn2).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.turn3).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.usual2).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.usual1).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.usual3).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.streak).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.start).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.stop).autoRelease()).loadTexture();			
		((Texture2D) Texture2D.makePNG(R.drawable.win).autoRelease()).loadTexture();
	}
   
}
