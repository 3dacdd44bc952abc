package app.ui;

import app.schematic.LibraryPaths;

/**
 * tab "default Model" of the {@link ModelChooserDialog}: offers the models of the default library folder.
 */
final class ComponentFileTab extends ModelPanel {

	ComponentFileTab(ModelChooserDialog owner) {
		super(owner);
	}

	@Override
	protected String getSourcePath() {
		return LibraryPaths.DEFAULT_LIBRARY_DIR;
	}
}
