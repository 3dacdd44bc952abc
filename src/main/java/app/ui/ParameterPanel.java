package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import app.schematic.AppState;
import app.schematic.LibraryComponent;
import app.schematic.SchematicComponent;

/**
 * the part of {@link AnalysisDialog} which depends on the selected analysis type: the fields of the
 * independent parameter, the unit of an ac sweep, the source of an ac analysis with its amplitude,
 * the resulting spice text and the interpolation option.
 */
final class ParameterPanel extends JPanel {

	private final AnalysisDialog dialog;
	private final SpringLayout layout = new SpringLayout();
	/** the analysis type the fields of the dialog were built for, -1 before the first build */
	private int shownType = -1;

	/** units of an ac sweep, as the spice line writes them */
	static final String[] sweepUnits = { "dec", "oct", "lin" };
	private static final Dimension fieldSize = new Dimension(80, 20);

	/**
	 * The byte parameter is never read.
	 */
	ParameterPanel(final AnalysisDialog dialog, final byte unusedMarker) {
		this.dialog = dialog;
		setLayout(layout);
	}

	/**
	 * builds the fields for the analysis selected at {@link AnalysisDialog#analysisTypeBox}; values of the
	 * same analysis type are kept, else taken from the last chooser, from an analysis component of the
	 * schematic or from defaults.
	 */
	void rebuild() {
		// The index selects from analysisCommands and measureEnabled, so the box must list the
		// analyses in the same order as those arrays.
		final int type = dialog.analysisTypeBox.getSelectedIndex();
		final boolean isTran = AnalysisDialog.analysisCommands[type].contentEquals(".tran");
		String first, start, stop;		// texts of stepField, startField, stopField
		String unit = sweepUnits[0];
		boolean interpolate = false;
		final AnalysisChooser last = AnalysisChooser.getInstance();
		// The same type shown again keeps what was typed. A null stepField means no fields were
		// built yet.
		if (shownType == type && dialog.stepField != null) {
			first = AnalysisDialog.getStartText(dialog, type);
			start = AnalysisDialog.getStepText(dialog, type);
			stop = AnalysisDialog.getStopText(dialog, type);
		} else if (last instanceof AnalysisDialog && last != dialog && ((AnalysisDialog) last).analysisTypeBox.getSelectedIndex() == type) {
			// Another open dialog with the same analysis type lends its texts, unit and option.
			final AnalysisDialog lastDialog = (AnalysisDialog) last;
			first = lastDialog.stepField.getText();
			start = lastDialog.startField.getText();
			stop = lastDialog.stopField.getText();
			if (lastDialog.unitBox != null) unit = (String) lastDialog.unitBox.getSelectedItem();
			interpolate = lastDialog.optionCheckBox.isSelected();
		} else if (isTran) {
			// A transient analysis takes the values stored on AnalysisDialog, else step 1e-5 from
			// 0 to 1e-3.
			first = AnalysisDialog.stepValue == null ? "1e-5" : AnalysisDialog.stepValue;
			start = AnalysisDialog.startValue == null ? "0" : AnalysisDialog.startValue;
			stop = AnalysisDialog.stopValue == null ? "1e-3" : AnalysisDialog.stopValue;
		} else {
			// Every other type starts with 10 points per sweep unit from 1 to 1e6.
			first = "10";
			start = "1";
			stop = "1e6";
		}
		// The first branch takes only the texts. These two lines keep the unit and the option
		// across a rebuild of the same type.
		if (shownType == type && dialog.unitBox != null) unit = (String) dialog.unitBox.getSelectedItem();
		if (shownType == type && dialog.optionCheckBox != null) interpolate = dialog.optionCheckBox.isSelected();
		// Set after the old values are read and before the fields are rebuilt, so the next call
		// can tell whether the type changed.
		shownType = type;

	// first row: start, step and stop of the independent parameter
		dialog.startField = addField(start, "start VAR [SMBL]:", null);
		dialog.stepField = addField(first, isTran ? "VAR step [SMBL]:" : "points per", dialog.startField);
		Component left = dialog.stepField;
		// A transient analysis has no sweep unit; a null unitBox tells the code below there is
		// none.
		if (isTran) {
			dialog.unitBox = null;
		} else {
			dialog.unitBox = new JComboBox(sweepUnits);
			dialog.unitBox.setSelectedItem(unit);
			SpiceUtil.attachRight(dialog.unitBox, left, this, layout);
			left = dialog.unitBox;
		}
		dialog.stopField = addField(stop, "stop VAR [SMBL]:", left);
	// second row: resulting spice text and option
		final JLabel textLabel = new JLabel("spice text:");
		SpiceUtil.attachBelowAtLeft(textLabel, dialog.startField, this, layout);
		// Filled once here; the listeners added at the end keep it in step with the fields.
		dialog.analysisTextField = new JTextField(dialog.buildAnalysisText());
		dialog.analysisTextField.setPreferredSize(new Dimension(3 * fieldSize.width, fieldSize.height));
		SpiceUtil.attachRight(dialog.analysisTextField, textLabel, this, layout);
		dialog.optionCheckBox = new JCheckBox("interpolate output (.options interp)", interpolate);
		SpiceUtil.attachRight(dialog.optionCheckBox, dialog.analysisTextField, this, layout);
	// third row (ac only): source of the ac signal and its amplitude
		if (AnalysisDialog.measureEnabled[type]) {
			// Only types marked in measureEnabled get the row with the ac source and amplitude.
			final LinkedList names = new LinkedList();
			final LinkedList sources = new LinkedList();
			for (final Iterator it = AppState.getCurrentProject().getComponents().iterator(); it.hasNext();) {
				final Object o = it.next();
				if (!(o instanceof LibraryComponent)) continue;
				final LibraryComponent c = (LibraryComponent) o;
				// A component counts as a source when its spice text starts with V or I, ignoring
				// case and leading blanks. Names and sources are added in the same order, so index
				// i of one matches index i of the other.
				final String spice = c.spiceText == null ? "" : c.spiceText.trim().toUpperCase();
				if (spice.startsWith("V") || spice.startsWith("I")) {
					names.add(c.name);
					sources.add(c);
				}
			}
			// Read before the new widgets replace the old ones, so the chosen source and amplitude
			// survive a rebuild. The amplitude defaults to "1".
			final String oldSource = dialog.sourceBox == null ? null : (String) dialog.sourceBox.getSelectedItem();
			final String oldValue = dialog.amplitudeField == null ? "1" : dialog.amplitudeField.getText();
			final JLabel sourceLabel = new JLabel("ac source:");
			SpiceUtil.attachBelowAtLeft(sourceLabel, dialog.analysisTextField, this, layout);
			dialog.sourceBox = new SourceComboBox((String[]) names.toArray(new String[0]), (SchematicComponent[]) sources.toArray(new SchematicComponent[0]));
			if (oldSource != null) dialog.sourceBox.setSelectedItem(oldSource);
			dialog.sourceBox.addActionListener(new AnalysisActionListener(dialog));
			SpiceUtil.attachRight(dialog.sourceBox, sourceLabel, this, layout);
			final JLabel amplitudeLabel = new JLabel("ac amplitude:");
			SpiceUtil.attachRight(amplitudeLabel, dialog.sourceBox, this, layout);
			dialog.amplitudeField = new JTextField(oldValue);
			dialog.amplitudeField.setPreferredSize(fieldSize);
			dialog.amplitudeField.getDocument().addDocumentListener(new AnalysisTextListener(dialog, (byte) 0));
			SpiceUtil.attachRight(dialog.amplitudeField, amplitudeLabel, this, layout);
		} else {
			AnalysisDialog.clearMeasures(dialog);
		}
	// the spice text follows the fields from now on
		final AnalysisRefreshListener refresh = new AnalysisRefreshListener(dialog, (byte) 0);
		// The listeners are added last, so filling the fields above fires no refresh.
		dialog.stepField.getDocument().addDocumentListener(refresh);
		dialog.startField.getDocument().addDocumentListener(refresh);
		dialog.stopField.getDocument().addDocumentListener(refresh);
		if (dialog.unitBox != null) dialog.unitBox.addActionListener(new AnalysisActionListener(dialog));
	}

	/** adds a label and a text field right of the given component (or at the top left corner) */
	private JTextField addField(final String text, final String caption, final Component left) {
		// Captions and the tooltip carry the placeholders VAR, SMBL and UNIT, which
		// replacePlaceholders fills for this dialog.
		final JLabel label = new JLabel(AnalysisDialog.replacePlaceholders(dialog, caption));
		label.setToolTipText(AnalysisDialog.replacePlaceholders(dialog, "VAR in UNIT"));
		// A field without a left neighbour starts the row at the top left corner.
		if (left == null) SpiceUtil.pinTopLeftDefault(label, this, layout);
		else SpiceUtil.attachRight(label, left, this, layout);
		final JTextField field = new JTextField(text);
		field.setPreferredSize(fieldSize);
		SpiceUtil.attachRight(field, label, this, layout);
		return field;
	}
}
