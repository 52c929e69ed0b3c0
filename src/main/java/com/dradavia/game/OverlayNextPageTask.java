/*
 * GL-thread task moving a HelpOverlayLayer one page forward, never past page 4.
 */
package com.dradavia.game;

final class OverlayNextPageTask implements Runnable {							
	final HelpOverlayLayer owner;

	OverlayNextPageTask(HelpOverlayLayer owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.page<4)							
			owner.page++;				
	}
}
