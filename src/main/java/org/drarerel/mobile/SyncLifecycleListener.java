/*
 * Starts the weight screen's value label and container tickers at the look-and-feel ticker speed
 * when the form opens, and stops both when it closes.
 */
package org.drarerel.mobile;

import unnamed.AppRuntime;
import unnamed.FormLifecycleListener;
import unnamed.UiComponent;

final class SyncLifecycleListener implements FormLifecycleListener {
	private final WeightScreen owner;

	SyncLifecycleListener(WeightScreen screen, MenuForm menu) {
		owner = screen;
	}

	public final void onOpen(UiComponent parent) {
		// The check avoids restarting a ticker that is already running, and revalidate follows so
		// the layout is refreshed.
		if (!owner.valueLabel.isTickerRunning())
			owner.valueLabel.startTicker(AppRuntime.getInstance().getLookAndFeel().getTickerSpeed(),
					true);
		owner.valueLabel.revalidate();
		if (!owner.container.isTickerRunning())
			owner.container.startTicker(AppRuntime.getInstance().getLookAndFeel().getTickerSpeed(),
					true);
		owner.container.revalidate();
	}

	public final void onClose(UiComponent parent) {
		owner.valueLabel.stopTicker();
		owner.container.stopTicker();
	}
}
