/*
 * A mouse listener for a model panel's buttons. Each click gathers the panel's text areas into
 * sections (trimmed, with blank areas as null) and formats them into one library entry.
 * "totalText" shows that entry. "set Model" first checks that the declaration section for the
 * current schematic type names the selected component's model. It then appends the entry to
 * NEW_MODELS and loads the new model into the matching components of the dialog, updating their
 * labels.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import app.schematic.FileUtils;
import app.schematic.FormatTag;
import app.schematic.HoverHighlighter;
import app.schematic.LibraryComponent;
import app.schematic.LibraryComponent2;
import app.schematic.LibraryPaths;
import app.schematic.Schematic;
import app.schematic.TextUtils;

/**
 * Listens for the buttons of a {@link ModelPanel}:
 * "set Model" writes the shown sections as a new entry into the library file {@link #NEW_MODELS} and gives
 * that model to the selected component and to every other component of the same model;
 * "totalText" shows the whole entry.
 */
final class ModelTabListener extends HoverHighlighter {

	/** the library file, to which the set models are appended */
	static final String NEW_MODELS = LibraryPaths.LIBRARIES_DIR + FileUtils.fileSeparator + "new_models.alib";

	/**
	 * The panel whose text areas and buttons this listener reads; its owner is the chooser dialog.
	 */
	private ModelPanel panel;

	ModelTabListener(ModelPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// The section index equals the text-area index; this is how the declaration section is
		// looked up below.
		String[] sections = new String[panel.textAreas.length];
		for (int i = 0; i < sections.length; i++) {
			String text = panel.textAreas[i].getText();
			sections[i] = TextUtils.isBlank(text) ? null : text.trim();
		}
		String entry = ComponentFormatter.formatComponent(sections);
		// The whole entry is shown even if the model check below would fail.
		if (e.getComponent() == panel.totalTextButton) {
			new TextViewDialog(new JTextArea(entry)).setVisible(true);
			return;
		}
		// Clicks on any other component are ignored.
		if (e.getComponent() != panel.setModelButton)
			return;
		ModelChooserDialog dialog = panel.owner;
		LibraryComponent selected = dialog.getSelected();
		int declaration;
		// QUCS and EAGLE schematics use their own declaration sections, and every other type uses
		// the eeschema one.
		switch (Schematic.getType()) {
		case QUCS: declaration = FormatTag.qucs_sch.ordinal(); break;
		case EAGLE: declaration = FormatTag.eagle_sch.ordinal(); break;
		default: declaration = FormatTag.eeschema_sch.ordinal();
		}
		// contains is a substring test, so a model "BC547" also passes for a section naming
		// "BC547B".
		if (sections[declaration] == null || !sections[declaration].contains(selected.getModel())) {
			MessageDialog.display("The section " + LibraryComponent2.sectionNames[declaration] + " must name the model \""
					+ selected.getModel() + "\" of component " + selected.name + ".", "Model not set", JOptionPane.WARNING_MESSAGE);
			return;
		}
		File library = new File(NEW_MODELS);
		LibraryComponent2 model = new LibraryComponent2(selected.getModel(), sections, true, selected.getLibrary(), library.getAbsolutePath());
		// Appends to the file; if writing fails, no component is changed.
		if (!FileUtils.writeTextFile(entry, library, true, 'n')) {
			MessageDialog.display("Can not write the model to the library file:\n" + library.getAbsolutePath(), "Model not set", JOptionPane.ERROR_MESSAGE);
			return;
		}
		for (int i = 0; i < dialog.components.size(); i++) {
			LibraryComponent c = (LibraryComponent) dialog.components.get(i);
			// Only components without their own section and with the same model name are updated;
			// modelLabels is indexed in parallel with components.
			if (c.section == null && c.getModel().contentEquals(selected.getModel())) {
				c.load(model);
				dialog.modelLabels[i].setText(c.getModel());
				dialog.modelLabels[i].setForeground(Color.GREEN.darker());
			}
		}
		MessageDialog.display("The model " + selected.getModel() + " was written to the library file:\n" + library.getAbsolutePath(), "Model set", JOptionPane.INFORMATION_MESSAGE);
	}
}
