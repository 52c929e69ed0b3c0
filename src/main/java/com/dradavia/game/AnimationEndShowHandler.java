package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

// When the animation ends, hide the pen tip and show the turn and ball sprites.
 final class AnimationEndShowHandler implements IAnimationCallback {
      /**
       * Reached through owner.owner, so the scene fields come from the task's own owner.
       */
      final PenRevealTask19 owner;
	
	AnimationEndShowHandler(PenRevealTask19 task) {
		this.owner = task;
	}


	@Override
	public void onAnimationEnded(int id) {		
		owner.owner.ballReleased =true;
		owner.owner.followingBall =true;
		
		// Flags are set before the sprite swap; what reads them is not shown here, so keep this
		// order unless you know that code.
		owner.owner.penTipSprite.setVisible(false);
		owner.owner.turnSprite.setVisible(true);
		owner.owner.ballSprite.setVisible(true);
				
	}
	@Override
	public void onAnimationFrameChanged(int id, int frame) {

	}
}
