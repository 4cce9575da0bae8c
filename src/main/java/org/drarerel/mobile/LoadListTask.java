/*
 * Runnable that builds a MenuBuilder for the app's user, loads the list and stores the result
 * through MenuForm.setServerReply.
 */
package org.drarerel.mobile;

import unnamed.MenuBuilder;

final class LoadListTask implements Runnable {
	private final MenuForm owner;

	LoadListTask(MenuForm menu) {
		owner = menu;
	}

	public final void run() {
		MenuForm.setServerReply(owner, new MenuBuilder(MenuForm.getApp(owner)
				.getUser()).loadList());
	}
}
