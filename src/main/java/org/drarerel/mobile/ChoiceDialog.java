package org.drarerel.mobile;

import javax.microedition.midlet.MIDlet;

import unnamed.Command;
import unnamed.PopupDialog;

/**
 * Base for dialogs that are created on first use or when a rebuild is forced;
 * subclasses supply the title, the subtitle and fill in the options.
 */
public abstract class ChoiceDialog {
	public abstract String getTitle();
	public abstract String getSubtitle();
	protected abstract void applyOptions(MIDlet midlet, boolean forceRefresh);
	protected PopupDialog dialog = null;

	/**
	 * An existing dialog is reused unless forceRefresh is set. applyOptions runs on every call.
	 */
	public final void show(Command closeCommand, DCJmobile midlet, boolean forceRefresh) {
		if (dialog == null || forceRefresh) {
			if (dialog == null) {
				// A newly created dialog always gets its options filled, whatever the caller
				// passed.
				forceRefresh = true;
			}
			dialog = new PopupDialog(getTitle(), closeCommand);
		}
		applyOptions(midlet, forceRefresh);
		System.gc();
		dialog.show();
	}
}
