/*
 * Runnable that calls reload on its Refreshable target whenever it runs.
 */
package org.drarerel.mobile;

import unnamed.Refreshable;

final class ReloadTask implements Runnable {
	private final Refreshable target;

	ReloadTask(MenuForm menu, Refreshable target) {
		this.target = target;
	}

	public final void run() {
		target.reload();
	}
}
