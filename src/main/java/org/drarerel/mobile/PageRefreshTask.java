/*
 * Runnable that refreshes the given page when run. The screen argument is not stored.
 */
package org.drarerel.mobile;

import unnamed.Page;

final class PageRefreshTask implements Runnable {
	PageRefreshTask(CalculatorScreen form, Page page) {
		this.page = page;
	}

	private final Page page;

	public final void run() {
		this.page.refresh();
	}
}
