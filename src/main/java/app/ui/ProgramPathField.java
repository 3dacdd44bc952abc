package app.ui;

import java.io.File;

import app.schematic.ByteTextBuilder;
import app.schematic.FileUtils;

/**
 * A textfield tied to a button for displaying a filesystem path to an external program.
 */
final class ProgramPathField
extends PathField {
	// === members =====================================================================================================
	private final String programName;

	public ProgramPathField(final PathSettingsDialog panel, final String program) {
		super("", panel.contentPane, panel.layout);
		this.programName = program;
		this.setPath(null);
	}

	/*
	 * (non-Javadoc)
	 * @see app.ui.PathField#hasSecondButton()
	 */
	@Override
	protected final boolean hasSecondButton() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see app.ui.PathField#shouldColorPath()
	 */
	@Override
	protected final boolean shouldColorPath() {
		return false;
	}

	/*
	 * Write the path into a text file named after the program.
	 * (non-Javadoc)
	 * @see app.ui.PathField#savePath(java.lang.String)
	 */
	@Override
	public final void savePath(final String path) {
		final File linkFile = new File(ByteTextBuilder.pathFilesDir(true),
			new StringBuilder(String.valueOf(this.programName)).append(".txt").toString());
		FileUtils.writeText(path, linkFile);
	}

}
