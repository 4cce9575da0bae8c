/*
 * Command that closes the application when triggered.
 */
package org.drarerel.mobile;

import unnamed.Command;
import unnamed.UiActionEvent;

final class OkButton extends Command {
	public final void actionPerformed(UiActionEvent event) {
		DCJmobile.getInstance().closeApp();
	}

	OkButton(String label, int type) {
		// The type argument is ignored, so every instance gets type 2.
		super(label, 2);
	}
}
