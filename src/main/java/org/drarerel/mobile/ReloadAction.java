/*
 * Refresh listener that re-lays out the given MenuForm each time refresh is called.
 */
package org.drarerel.mobile;

import unnamed.RefreshListener;

final class ReloadAction implements RefreshListener {
	public final void refresh() {
		MenuForm.relayout(this.form);
	}

	private final MenuForm form;

	ReloadAction(MenuForm form) {
		this.form = form;
	}
}
