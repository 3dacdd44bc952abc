package app.ui;

/**
 * tab "new Model" of the {@link ModelChooserDialog}: the user writes the sections of a new model
 * into the empty text areas.
 */
final class NewComponentTab extends ModelPanel {

	NewComponentTab(ModelChooserDialog owner) {
		super(owner);
		for (int i = 0; i < textAreas.length; i++)
			textAreas[i].setText("");
		setTextAreasEditable(true);
		setModelButton.setVisible(true);
	}

	/** no models to load: a new one is written */
	@Override
	protected String getSourcePath() {
		return null;
	}
}
