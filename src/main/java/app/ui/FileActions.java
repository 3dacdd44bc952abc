package app.ui;

import java.awt.event.MouseEvent;

import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;

/**
 * opens a help page of the documentation when the button is clicked
 */
final class FileActions extends HoverHighlighter {
	/** the page, relative to the documentation folder */
	private final String document;

	FileActions(final String document) {
		this.document = document;
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {
		FileUtils.openDocument(document);
	}
}
