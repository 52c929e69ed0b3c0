package com.dradavia.game;

import com.wiyun.engine.nodes.Animation.IAnimationCallback;

// When the animation ends, hide the win sprite and show the turn and little sprites.
 final class AnimationEndShowHandler implements IAnimationCallback {
      /**
       * Reached through owner.owner, so the scene fields come from the task's own owner.
       */
      final PenRevealTask19 owner;
	
	AnimationEndShowHandler(PenRevealTask19 PenRevealTask) {
		this.owner = PenRevealTask;
	}


	@Override
	public void onAnimationEnded(int id) {		
		owner.owner.shouldActivateBody =true;
		owner.owner.hasStarted =true;
		
		// Flags are set before the sprite swap; what reads them is not shown here, so keep this
		// order unless you know that code.
		owner.owner.winSprite.setVisible(false);
		owner.owner.turnSprite.setVisible(true);
		owner.owner.littleSprites.setVisible(true);
				
	}
	@Override
	public void onAnimationFrameChanged(int id, int frame) {

	}
}
