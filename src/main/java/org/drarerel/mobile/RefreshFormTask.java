/*
 * Runnable that calls reload on its Refreshable target each time it runs.
 */
package org.drarerel.mobile;

import unnamed.Refreshable;

final class RefreshFormTask implements Runnable {
	private final Refreshable target;

	RefreshFormTask(MenuForm menu, Refreshable target) {
		this.target = target;
	}

	public final void run() {
		target.reload();
	}
}
