/*
 * Runs one fixed shell command through ShellHelper.runCommand on its own thread and discards the
 * command's output.
 */
package app.ui;

import app.schematic.ShellHelper;

final class CommandThread extends Thread {
    private final String command;

    CommandThread(String command) {
        super();
        this.command = command;
    }

    @Override
	public final void run() {
        ShellHelper.runCommand(this.command);
    }
}
