/*
 * Sleeps two seconds, then queues NextLevel10Runnable on the GL thread. If the sleep is
 * interrupted, a stack trace is printed and the scene change still goes ahead.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Director;

final class DelayedVictoryRunnable implements Runnable {
	
	final VictoryAnimCallback parent;

	DelayedVictoryRunnable(VictoryAnimCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Director.getInstance().runOnGLThread(new NextLevel10Runnable(this));
	}
}
