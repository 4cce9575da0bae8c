/*
 * Runnable that asks a MenuBuilder for the app's user to load the app's current menu, then stores
 * the reply on the menu form.
 */
package org.drarerel.mobile;

import unnamed.MenuBuilder;

final class LoadMenuTask implements Runnable {
	private final MenuForm owner;

	LoadMenuTask(MenuForm menu) {
		owner = menu;
	}

	public final void run() {
		MenuForm.setServerReply(owner, new MenuBuilder(MenuForm.getApp(owner)
				.getUser()).loadMenu(MenuForm.getApp(owner).getMenu()));
	}
}
