/*
 * GL-thread task moving a HelpPageLayer one page forward, never past 4.
 */
package com.dradavia.game;

final class NextPageTask implements Runnable {							
	final HelpPageLayer owner;

	NextPageTask(HelpPageLayer owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.page<4)							
			owner.page++;				
	}
}
