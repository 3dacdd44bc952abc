/*
 * Panel listing each curve as one row: name field, remove button, value field, apply button and
 * fill spinner. The widgets are kept in five parallel lists, where index i of every list belongs
 * to curve i. The constructor runs rebuildRows, which creates the widgets, and then layoutRows,
 * which places them with SpringLayout below a title and a documentation button. CurveRowListener
 * reads these lists by row index to remove or apply a curve.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.JLabel;
import javax.swing.SpringLayout;

import app.schematic.ByteTable;
import app.schematic.LanguageKey;
import app.schematic.LibraryComponent;
import app.schematic.Net;
import app.schematic.Settings;
import app.schematic.SweepSource;
import app.schematic.Terminal;
import app.schematic.Wire;

final class CurvesPanel extends BasePanel {

	/**
	 * Package-visible because CurveRowListener reads these two lists by row index.
	 */
	final LinkedList valueLabels = new LinkedList();
	private final LinkedList nameLabels = new LinkedList();
	private final LinkedList removeButtons = new LinkedList();
	final LinkedList editButtons = new LinkedList();
	private final LinkedList fillSliders = new LinkedList();

	/**
	 * The order matters: CurveRowListener takes lists[2] as the remove buttons to find a row, and
	 * removes that row from every list.
	 */
	final LinkedList[] lists = new LinkedList[] {
		valueLabels,
		nameLabels,
		removeButtons,
		editButtons,
		fillSliders,
	};

	private HoverLabel addButton;


	CurvesPanel (CurveEditorFrame frame) {
		byte currentLanguage = Settings.getLanguageCode(LanguageKey.guiLang);
		// The header button gets a listener with no curve; only its documentation branch applies.
		CurveRowListener mouseListener = new CurveRowListener(this, null);
		addButton = new HoverLabel(ByteTable.decode(ByteTable.tableD, currentLanguage));
		LinkButton.setDocIcon(addButton);
		addButton.addMouseListener(mouseListener);

		rebuildRows();
		layoutRows();
	}


	private void rebuildRows() {
		byte currentLanguage = Settings.getLanguageCode(LanguageKey.guiLang);
		// A null curve list leaves every list empty.
		if (curveList != null) {
			int j = -1;
			for (SweepSource curve : curveList) {
				j++;
				CurveRowListener mouseListener = new CurveRowListener(this, curve);
				Terminal a = curve.input2;
				Terminal b = curve.output2;
				// The second terminal is optional; when present, the suffix is " - " plus its net
				// name for a wire, "- " plus its pin label for a multi-pin part, and "- ???"
				// otherwise.
				Component2 partA = a.component;
				Component2 partB = b == null ? null : b.component;
				String nameSuffix = "";
				if (partB != null) {
					if (partB.isWire()) {
						nameSuffix += " - " + ((Wire) partB).netLabel.name;
					} else {
						if (partB.isMultiPin()) {
							nameSuffix += "- " + b.label;
						} else {
							nameSuffix += "- ???";
						}
					}
				}
				PathTextField nameField;
				Color hintColor;
				// The first terminal sets the name and background: a wire gives its net name and
				// color, a multi-pin part gives its component name, suffix and pin label on the
				// palette color of the active mode, and anything else gives a red field with the
				// row index.
				if (partA.isWire()) {
					Net net = ((Wire) partA).netLabel;
					nameField = new PathTextField(net.name + nameSuffix + "", true);
					hintColor = net.color;
				} else if (partA.isMultiPin()) {
					LibraryComponent component = (LibraryComponent) partA;
					nameField = new PathTextField(component.name + nameSuffix + " " + a.label + "", true);
					hintColor = Settings.getPaletteColor(Settings.activeMode);
				} else {
					nameField = new PathTextField(j + ": ???UNKNOWN_TYPE???", true);
					hintColor = Color.red;
				}
				nameField.setEditable(false);
				nameField.setBackground(hintColor);
				// The text color is chosen from the background so it stays readable.
				nameField.setForeground(SpiceUtil.contrastOf(hintColor));
				nameLabels.add(nameField);
				HoverLabel removeButton = new HoverLabel(Component2.unscramble(EncodedStrings.removeTexts[currentLanguage]));
				LinkButton.setCloseIcon(removeButton);
				removeButton.addMouseListener(mouseListener);
				removeButtons.add(removeButton);
				HoverLabel editButton = new ImageButton(Component2.unscramble(EncodedStrings.applyTexts[currentLanguage]));
				LinkButton.setArrowLeftIcon(editButton);
				editButton.addMouseListener(mouseListener);
				editButtons.add(editButton);
				// The fill spinner runs from 0 to 100 in steps of 5, starting at the curve's
				// current fill.
				LabeledSpinner slider = new LabeledSpinner(" fill[%]:", curve.curveFill, 0, 100, 5);
				slider.addChangeListener(new FillChangeListener(curve, slider));
				fillSliders.add(slider);
				PathTextField valueField = new PathTextField(curve.getText(), true);
				valueLabels.add(valueField);
			}
		}
	}


	void layoutRows() {
		byte currentLanguage = Settings.getLanguageCode(LanguageKey.guiLang);
		JLabel titleLabel = new JLabel("Curve:");
		SpiceUtil.pinTopLeftDefault(titleLabel, this, layout);
		SpiceUtil.alignVertically(addButton, titleLabel, this, layout);
		layout.putConstraint(SpringLayout.WEST, addButton, 2, SpringLayout.EAST, titleLabel);

		// With no curves, a message appears under the title and no rows are laid out.
		if (curveList == null || curveList.size() == 0) {
			JLabel noCurvesLabel = new JLabel(Component2.unscramble(EncodedStrings.noCurvesTexts[currentLanguage]));
			SpiceUtil.attachBelow(noCurvesLabel, titleLabel, this, layout);
			return;
		}

		// Every name field gets the same preferred size, so the columns to its right line up.
		Dimension bestNameSize = BaseDialog.defaultSize;

		for (int i = 0; i < curveList.size(); i++) {
			PathTextField nameField = (PathTextField) nameLabels.get(i);
			PathTextField valueField = (PathTextField) valueLabels.get(i);
			HoverLabel deleteButton = (HoverLabel) removeButtons.get(i);
			HoverLabel editButton = (HoverLabel) editButtons.get(i);
			LabeledSpinner fillSlider = (LabeledSpinner) fillSliders.get(i);
			// The first row hangs below the title and each later row below the previous name
			// field, so the rows form one vertical chain.
			if (i == 0) {
				SpiceUtil.attachBelow(nameField, titleLabel, this, layout);
			} else {
				SpiceUtil.attachBelow(nameField, (Component) nameLabels.get(i - 1), this, layout);
			}

			nameField.setPreferredSize(bestNameSize);

			SpiceUtil.alignVertically(deleteButton, nameField, this, layout);
			layout.putConstraint(SpringLayout.WEST, deleteButton, 2, SpringLayout.EAST, nameField);

			SpiceUtil.alignVertically(valueField, nameField, this, layout);
			// Left to right the row reads: name, delete, value, edit, fill label, spinner; each
			// widget is placed 2 pixels east of the one before it.
			layout.putConstraint(SpringLayout.WEST, valueField, 2, SpringLayout.EAST, deleteButton);
			SpiceUtil.pinRightEdge(valueField, this, layout, 200);

			SpiceUtil.alignVertically(editButton, nameField, this, layout);
			layout.putConstraint(SpringLayout.WEST, editButton, 2, SpringLayout.EAST, valueField);

			if (editButton == null) {
				SpiceUtil.pinTopLeftDefault(fillSlider.label, this, layout);
			} else {
				SpiceUtil.attachRight(fillSlider.label, editButton, this, layout);
			}
			SpiceUtil.attachRight(fillSlider.spinner, fillSlider.label, this, layout);
			// The fill label and spinner share their bottom edge with the edit button so they sit
			// on the row's baseline.
			layout.putConstraint(SpringLayout.SOUTH, fillSlider.label, 0, SpringLayout.SOUTH, editButton);
			layout.putConstraint(SpringLayout.SOUTH, fillSlider.spinner, 0, SpringLayout.SOUTH, editButton);
		}
	}

}
