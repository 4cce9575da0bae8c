/*
 * Action target that sends its menu form back through MenuForm.returnToMain for any event
 * received.
 */
package org.drarerel.mobile;

import unnamed.ActionTarget;
import unnamed.UiActionEvent;

final class ReloadCommandListener implements ActionTarget {
	private final MenuForm owner;

	ReloadCommandListener(MenuForm menu) {
		owner = menu;
	}

	public final void actionPerformed(UiActionEvent event) {
		MenuForm.returnToMain(owner);
	}
}
