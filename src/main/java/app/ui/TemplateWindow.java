package app.ui;

import app.schematic.AppState;
import app.schematic.LibraryComponent;
import app.schematic.Schematic;

/**
 * Shows the netlist templates of the open project, read-only: for each component its SPICE model and its
 * netlist line, with the placeholders ([analysis_type], [starttime], ...) that the analysis fills in.
 */
public final class TemplateWindow extends TextEditDialog {

	public TemplateWindow() {
		super(buildText(AppState.getCurrentProject()), null, (byte) 0);
		this.setTitle("templates of " + AppState.getCurrentProject().file.getName());
	}

	private static String buildText(final Schematic project) {
		final StringBuilder text = new StringBuilder();
		for (final Object o : project.getComponents()) {
			final LibraryComponent component = (LibraryComponent) o;
			text.append("* ").append(component.name).append("\n");
			if (component.spiceModel != null) text.append(component.spiceModel).append("\n");
			if (component.spiceText != null) text.append(component.spiceText).append("\n");
			text.append("\n");
		}
		return text.toString();
	}
}
