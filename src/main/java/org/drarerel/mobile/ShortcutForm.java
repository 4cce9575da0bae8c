/*
 * Text input where the star key calls returnToMain on the weight screen's host instead of being
 * typed. Each item change copies the container's state into the screen's configuration.
 */
package org.drarerel.mobile;

import javax.microedition.lcdui.Canvas;

import unnamed.TextInput;

final class ShortcutForm extends TextInput {
	private final WeightScreen owner;

	ShortcutForm(WeightScreen screen) {
		owner = screen;
	}

	public final void handleKey(int keyCode) {
		if (keyCode == Canvas.KEY_STAR)
			MenuForm.returnToMain(WeightScreen.getHost(owner));
		else
			super.handleKey(keyCode);
	}

	public final void onItemChanged(int from, int to) {
		super.onItemChanged(from, to);
		// Nothing is updated while the configuration holds no commands.
		if (WeightScreen.getConfig(owner).size() == 0)
			return;
		WeightScreen.getConfig(owner).updateState(
				owner.container.getState());
	}
}
