package app.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import app.schematic.FileUtils;

/**
 * A filter on extensions which accepts any directory but only files with one of the provided extensions.
 */
public final class ExtensionFileFilter
extends FileFilter {
	// === members =====================================================================================================
	/** The extensions for which files are accepted. */
	final String[] extensions;

	/**
	 * Create a FileFilter which accepts files matching the specified extension and directories.
	 * @param anExtension
	 */
	public ExtensionFileFilter(final String anExtension) {
		this.extensions = new String[1];
		this.extensions[0] = anExtension;
	}

	/**
	 * Create a FileFilter which accepts files with the specified extensions and directories.
	 * This entity does not enforce any normalization, downcasing or uppercasing of the specified extensions.
	 * @param someExtensions
	 */
	public ExtensionFileFilter(final String[] someExtensions) {
		super();
		this.extensions = someExtensions;
	}

	/**
	 * Decide whether the specified file should be accepted.
	 * @param file
	 * @return
	 */
	@Override
	public final boolean accept(final File file) {
		if (file == null) {
			return false;
		}
		if (file.isDirectory()) {
			return true;
		}
		if (this.extensions == null) {
			return false;
		}
		if (file.isFile()) {
			final String extension = FileUtils.extensionOf(file.getPath()).toLowerCase();
			for (final String anExtension : this.extensions) {
				if (extension.contentEquals(anExtension)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Get a description listing the accepted extensions.
	 * @return
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	@Override
	public final String getDescription() {
		final StringBuilder sb = new StringBuilder();
		for (final String anExtension : this.extensions) {
			sb.append(anExtension);
			sb.append(" ");
		}
		sb.append("only");
		return sb.toString();
	}

}
