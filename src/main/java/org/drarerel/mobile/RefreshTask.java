/*
 * Runnable that calls refresh on its Refreshable target each time it runs.
 */
package org.drarerel.mobile;

import unnamed.Refreshable;

final class RefreshTask implements Runnable {
	private final Refreshable target;

	RefreshTask(MenuForm menu, Refreshable target) {
		this.target = target;
	}

	public final void run() {
		target.refresh();
	}
}
