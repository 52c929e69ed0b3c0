/*
 * GL-thread task moving a HelpOverlayLayer one page back, never below page 1.
 */
package com.dradavia.game;

final class OverlayPreviousPageTask implements Runnable {
	final HelpOverlayLayer owner;

	OverlayPreviousPageTask(HelpOverlayLayer owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.page>1) 
			owner.page--;	
	}
}
