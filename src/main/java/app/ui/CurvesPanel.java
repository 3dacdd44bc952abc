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

	final LinkedList valueLabels = new LinkedList();
	private final LinkedList nameLabels = new LinkedList();
	private final LinkedList removeButtons = new LinkedList();
	final LinkedList editButtons = new LinkedList();
	private final LinkedList fillSliders = new LinkedList();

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
		CurveRowListener mouseListener = new CurveRowListener(this, null);
		addButton = new HoverLabel(ByteTable.decode(ByteTable.tableD, currentLanguage));
		LinkButton.setDocIcon(addButton);
		addButton.addMouseListener(mouseListener);

		rebuildRows();
		layoutRows();
	}


	private void rebuildRows() {
		byte currentLanguage = Settings.getLanguageCode(LanguageKey.guiLang);
		if (curveList != null) {
			int j = -1;
			for (SweepSource curve : (LinkedList<SweepSource>) curveList) {
				j++;
				CurveRowListener mouseListener = new CurveRowListener(this, curve);
				Terminal a = curve.input2;
				Terminal b = curve.output2;
				Component2 s_a = a.sheet;
				Component2 s_b = b == null ? null : b.sheet;
				String suffix_for_b = "";
				if (s_b != null) {
					if (s_b.isWire()) {
						suffix_for_b += " - " + ((Wire) s_b).netLabel.name;
					} else {
						if (s_b.isMultiPin()) {
							suffix_for_b += "- " + b.label;
						} else {
							suffix_for_b += "- ???";
						}
					}
				}
				PathTextField b_label;
				Color hintColor;
				if (s_a.isWire()) {
					Net net = ((Wire) s_a).netLabel;
					b_label = new PathTextField(net.name + suffix_for_b + "", true);
					hintColor = net.color;
				} else if (s_a.isMultiPin()) {
					LibraryComponent component = (LibraryComponent) s_a;
					b_label = new PathTextField(component.name + suffix_for_b + " " + a.label + "", true);
					hintColor = Settings.getPaletteColor(Settings.activeMode);
				} else {
					b_label = new PathTextField(j + ": ???UNKNOWN_TYPE???", true);
					hintColor = Color.red;
				}
				b_label.setEditable(false);
				b_label.setBackground(hintColor);
				b_label.setForeground(SpiceUtil.contrastOf(hintColor));
				nameLabels.add(b_label);
				HoverLabel removeButton = new HoverLabel(Component2.unscramble(EncodedStrings.encodedWordsM[currentLanguage]));
				LinkButton.setCloseIcon(removeButton);
				removeButton.addMouseListener(mouseListener);
				removeButtons.add(removeButton);
				HoverLabel editButton = new ImageButton(Component2.unscramble(EncodedStrings.encodedWordsN[currentLanguage]));
				LinkButton.setArrowLeftIcon(editButton);
				editButton.addMouseListener(mouseListener);
				editButtons.add(editButton);
				LabeledSpinner slider = new LabeledSpinner(" fill[%]:", curve.curveFill, 0, 100, 5);
				slider.addChangeListener(new FillChangeListener(curve, slider));
				fillSliders.add(slider);
				PathTextField panel = new PathTextField(curve.getText(), true);
				valueLabels.add(panel);
			}
		}
	}


	void layoutRows() {
		byte currentLanguage = Settings.getLanguageCode(LanguageKey.guiLang);
		String message = "Curve:";
		JLabel titleLabel = new JLabel(message);
		SpiceUtil.pinTopLeftDefault(titleLabel, this, layout);
		SpiceUtil.alignVertically(addButton, titleLabel, this, layout);
		layout.putConstraint(SpringLayout.WEST, addButton, 2, SpringLayout.EAST, titleLabel);

		if (curveList == null || curveList.size() == 0) {
			JLabel noCurvesLabel = new JLabel(Component2.unscramble(EncodedStrings.encodedWordsL[currentLanguage]));
			SpiceUtil.attachBelow(noCurvesLabel, titleLabel, this, layout);
			return;
		}

		Dimension bestNameSize = BaseDialog.defaultSize;

		for (int i = 0; i < curveList.size(); i++) {
			PathTextField b_label = (PathTextField) nameLabels.get(i);
			PathTextField valueField = (PathTextField) valueLabels.get(i);
			HoverLabel deleteButton = (HoverLabel) removeButtons.get(i);
			HoverLabel okButton = (HoverLabel) editButtons.get(i);
			LabeledSpinner fillSlider = (LabeledSpinner) fillSliders.get(i);
			if (i == 0) {
				SpiceUtil.attachBelow(b_label, titleLabel, this, layout);
			} else {
				SpiceUtil.attachBelow(b_label, (Component) nameLabels.get(i - 1), this, layout);
			}

			b_label.setPreferredSize(bestNameSize);

			SpiceUtil.alignVertically(deleteButton, b_label, this, layout);
			layout.putConstraint(SpringLayout.WEST, deleteButton, 2, SpringLayout.EAST, b_label);

			SpiceUtil.alignVertically(valueField, b_label, this, layout);
			layout.putConstraint(SpringLayout.WEST, valueField, 2, SpringLayout.EAST, deleteButton);
			SpiceUtil.pinRightEdge(valueField, this, layout, 200);

			SpiceUtil.alignVertically(okButton, b_label, this, layout);
			layout.putConstraint(SpringLayout.WEST, okButton, 2, SpringLayout.EAST, valueField);

			if (okButton == null) {
				SpiceUtil.pinTopLeftDefault(fillSlider.label, this, layout);
			} else {
				SpiceUtil.attachRight(fillSlider.label, okButton, this, layout);
			}
			SpiceUtil.attachRight(fillSlider.spinner, fillSlider.label, this, layout);
			layout.putConstraint(SpringLayout.SOUTH, fillSlider.label, 0, SpringLayout.SOUTH, okButton);
			layout.putConstraint(SpringLayout.SOUTH, fillSlider.spinner, 0, SpringLayout.SOUTH, okButton);
		}
	}

}
