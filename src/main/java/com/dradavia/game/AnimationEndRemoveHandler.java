/*
 * Removes the owner scene's ball sprite from that scene when an animation ends, and ignores frame
 * changes.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

 final class AnimationEndRemoveHandler implements IAnimationCallback {
	 final GameScene owner;
	
	AnimationEndRemoveHandler(GameScene scene) {
		this.owner = scene;
	}

	@Override
	public void onAnimationEnded( int id) {
		// The id is never checked, so any animation reporting this callback removes the ball
		// sprite.
		owner.removeChild(owner.ballSprite, false);
	}


	@Override
	public void onAnimationFrameChanged( int id,  int i) {

	}
}
