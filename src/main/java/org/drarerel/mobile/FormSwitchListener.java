/*
 * Looks up the event source in the MIDlet's form-index table and shows that form, passing false.
 * The source must be a key in that table.
 */
package org.drarerel.mobile;

import unnamed.ActionTarget;
import unnamed.UiActionEvent;

final class FormSwitchListener implements ActionTarget {
	private final DCJmobile midlet;

	FormSwitchListener(DCJmobile midlet) {
		this.midlet = midlet;
	}

	public final void actionPerformed(UiActionEvent e) {
		midlet.showForm(((Integer) DCJmobile.getFormIndexes(midlet).get(e.getSource())).intValue(), false);
	}
}
