/*
 * Labeled command that wraps another command under a display name.
 */
package org.drarerel.mobile;

import unnamed.Command;
import unnamed.LabeledCommand;

final class NamedCommand extends LabeledCommand {
	NamedCommand(DCJmobile m, String name, Command command) {
		super(name, command);
	}
}
