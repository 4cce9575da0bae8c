/*
 * Screen that, when built with a false flag, answers updateCommands by adding an Ok command of
 * type 5. With a true flag, or during the nested call, it falls through to the base screen.
 */
package org.drarerel.mobile;

import unnamed.Command;
import unnamed.Screen;

final class ConfirmForm extends Screen {
	public final void updateCommands() {
		// allowRetry keeps the nested call from adding the command again
		if(!this.initialFlag && this.allowRetry) {
			this.allowRetry = false;
			this.addCommand((new Command("Ok", 5)));
			this.allowRetry = true;
		} else {
			super.updateCommands();
		}
	}

	/**
	 * The empty override means this screen handles no keys itself.
	 */
	public final void processKey(int keyCode) {
	}

	ConfirmForm(boolean flag) {
		this.flag = flag;
		this.initialFlag = this.flag;
		this.allowRetry = true;
	}

	private final boolean flag;
	private final boolean initialFlag;
	private boolean allowRetry;
}
