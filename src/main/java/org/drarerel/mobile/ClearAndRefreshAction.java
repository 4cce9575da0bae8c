/*
 * Action callback that first checks the MenuForm's sugar target and then recalculates its
 * snapshot, always in that order.
 */
package org.drarerel.mobile;

import unnamed.ActionCallback;

final class ClearAndRefreshAction implements ActionCallback {
	public final void execute() {
		MenuForm.checkSugarTarget(this.form);
		MenuForm.recalcSnapshot(this.form);
	}

	private final MenuForm form;

	ClearAndRefreshAction(MenuForm form) {
		this.form = form;
	}
}
