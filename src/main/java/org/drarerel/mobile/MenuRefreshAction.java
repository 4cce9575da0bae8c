/*
 * Refresh listener that asks the midlet whether to refresh its menu, through shouldRefreshMenu,
 * each time refresh is called.
 */
package org.drarerel.mobile;

import unnamed.RefreshListener;

final class MenuRefreshAction implements RefreshListener {
	public final void refresh() {
		this.midlet.shouldRefreshMenu();
	}

	private final DCJmobile midlet;

	MenuRefreshAction(DCJmobile midlet) {
		this.midlet = midlet;
	}
}
