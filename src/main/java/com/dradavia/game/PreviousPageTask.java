/*
 * GL-thread task moving a HelpPageLayer one page back, never below 1.
 */
package com.dradavia.game;

final class PreviousPageTask implements Runnable {
	final HelpPageLayer owner;

	PreviousPageTask(HelpPageLayer owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.page>1) 
			owner.page--;	
	}
}
