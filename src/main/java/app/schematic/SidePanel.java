/*
 * A side panel that switches between a narrow collapsed strip and an expanded column of option
 * controls, all placed with one SpringLayout. The constructor builds the widgets that keep their
 * state across layouts: the hover toggle, the toggle seeded from AppState.drawAnimations, the
 * three description toggles and three colour fields. setExpanded clears the panel and re-adds
 * everything, creating new buttons and section labels on each call but reusing the constructed
 * widgets. AppState.hoveringEnabled is shared state: the constructor loads it from Settings and
 * setHovering overwrites it. The option accessors depend on the constructor having filled the
 * options array.
 */
package app.schematic;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SpringLayout;

import app.ui.ColoredLabel;
import app.ui.Component2;
import app.ui.HoverLabel;
import app.ui.InfoLabel;
import app.ui.LinkButton;
import app.ui.PathTextField;
import app.ui.SpiceUtil;
import app.ui.ToggleLabel;
import app.ui.Viewport;

/**
 * A single SpringLayout holds every constraint; the constructor builds the lasting widgets once,
 * and setExpanded lays them out again each time the panel is collapsed or expanded.
 */
public final class SidePanel extends LabelMouseBase {

	/**
	 * The same SpringLayout instance is installed on the panel and passed to HoverLabel and every
	 * SpiceUtil helper, so all constraints end up in one layout.
	 */
	private final SpringLayout layout;

	/**
	 * Both buttons are replaced by new HoverLabel instances on every setExpanded call; helpButton
	 * exists only in the expanded state.
	 */
	private HoverLabel toggleButton;
	private HoverLabel helpButton;

	/**
	 * The three colour fields are built once in the constructor and share one ClickListener, so
	 * re-adding them on expand keeps their listener and colours.
	 */
	ColoredLabel hoverColorField;
	ColoredLabel currentColorField;
	ColoredLabel descriptionColorField;

	private ToggleLabel hoverPanel;
	/**
	 * options always has three entries after construction, and index i takes its starting state
	 * from defaultFlags[i].
	 */
	OptionToggle[] options;
	OptionToggle optionsPanel;

	/**
	 * Starting enabled state for options[i]. This array must have at least as many entries as
	 * options (three), or the constructor loop throws ArrayIndexOutOfBoundsException.
	 */
	private final boolean[] defaultFlags = new boolean[] { false, false, true };

	/**
	 * Reads the live state of options[0]; with the default flags this is false until the user
	 * toggles it.
	 */
	public final boolean isFirstOptionEnabled() {
		return options[0].enabled;
	}

	public final boolean isSecondOptionEnabled() {
		return options[1].enabled;
	}

	public final boolean isThirdOptionEnabled() {
		return options[2].enabled;
	}

	/**
	 * Counts only the three description toggles in options, not hoverPanel or optionsPanel. With
	 * the default flags {false, false, true} the result is 1.
	 */
	public final int countEnabledOptions() {
		int count = 0;
		OptionToggle[] opts = options;
		int length = opts.length;
		for (int i = 0; i < length; i++) {
			if (opts[i].enabled) count++;
		}
		return count;
	}

	public SidePanel(MainFrame frame) {
		super(frame);
		this.layout = new SpringLayout();
		// The layout must be installed before any constraint is added, because every later
		// putConstraint call targets this same instance.
		setLayout(layout);

		// Loaded before hoverPanel is created so that the toggle's starting state matches the
		// stored setting.
		AppState.hoveringEnabled = Settings.getBooleanSetting(SettingKey.ACTIVATE_HOVERING);

		// fileCode selects the language entry from the per-language EncodedStrings arrays, as in
		// currentColorLabel[fileCode] below.
		byte fileCode = Settings.getLanguageCode(LanguageKey.guiLang);
		// One listener, tagged with (byte) 0, is shared by all three colour fields.
		ClickListener clickListener = new ClickListener(this, (byte) 0);

		// Each text table has two rows, and Component2.translate turns the table into the label's
		// String.
		byte[][] hoverTexts = new byte[][] {
			{'n','n','v','r','f',' ','i','n','w','d','s','h','o','f'},
			{'M','z','v','r','-','M','b','q','l','h','f','q','v','m','h','d','o'}
		};
		// The HoverOption is seeded with the hovering flag that was just read from Settings.
		hoverPanel = new HoverOption(this, Component2.translate(hoverTexts), AppState.hoveringEnabled);

		byte[][] animationTexts = new byte[][] {
			{'e','q','b','v',' ','b','p','l','q','n','o','d','o','s',' ','z','o','h','n','z','u','h','p','m','t'},
			{'B','z','v','s','f','h','m','z','o','h','n','z','u','h','p','m','f','m',' ','y','f','h','d','g','o','d','o'}
		};
		// Despite its name, optionsPanel is a single OptionToggle whose starting state is
		// AppState.drawAnimations.
		optionsPanel = new OptionToggle(Component2.translate(animationTexts), AppState.drawAnimations);

		byte[][] hoverColorTexts = new byte[][] {
			{'d','g','p','n','t','d',' ','g','p','u','f','q','j','m','h',' ','d','n','m','n','s'},
			{'M','z','s','j','j','d','s','t','o','f','t','e','b','q','c','d',' ','z','v','r','t','t','d','g','f','m'}
		};
		// The background comes from the palette colour for Settings.defaultMode.
		hoverColorField = new ColoredLabel(Component2.translate(hoverColorTexts), Settings.getPaletteColor(Settings.defaultMode));
		LinkButton.setColorsIcon(hoverColorField);
		// The foreground is derived from the background the label actually has, so the text stays
		// readable whatever palette colour was applied.
		hoverColorField.setForeground(SpiceUtil.contrastOf(hoverColorField.getBackground()));
		hoverColorField.addMouseListener(clickListener);

		// Unlike the other colour fields, this label text is taken from the per-language
		// EncodedStrings entry chosen by fileCode.
		currentColorField = new ColoredLabel(ActionDispatcher.decodeText(EncodedStrings.currentColorLabel[fileCode]), Settings.getPaletteColor(Settings.activeMode));
		currentColorField.setForeground(SpiceUtil.contrastOf(currentColorField.getBackground()));
		currentColorField.addMouseListener(clickListener);

		// The size is fixed at three because the accessors read indices 0 to 2 directly.
		options = new OptionToggle[3];
		for (int i = 0; i < options.length; i++) {
			// EncodedStrings.descriptionOptions must hold at least three entries; entry i gives
			// the text for toggle i.
			options[i] = new OptionToggle(ActionDispatcher.decodeLocalized(EncodedStrings.descriptionOptions[i]), defaultFlags[i]);
		}

		byte[][] descriptionColorTexts = new byte[][] {
			{'d','g','p','n','t','d',' ','c','f','r','d','q','j','o','u','h','p','m',' ','b','p','k','p','q'},
			{'B','d','t','b','i','q','f','h','c','t','o','f','t','e','b','q','c','d',' ','z','v','r','t','t','d','g','f','m'}
		};
		// Its starting colour comes from Viewport.getViewColor rather than from the Settings
		// palette used by the other two fields.
		descriptionColorField = new ColoredLabel(Component2.translate(descriptionColorTexts), Viewport.getViewColor());
		descriptionColorField.setForeground(SpiceUtil.contrastOf(descriptionColorField.getBackground()));
		descriptionColorField.addMouseListener(clickListener);
	}

	/**
	 * Rebuilds the panel's children from scratch for the requested state. width only matters when
	 * expanded, and a negative value picks the 200-pixel default.
	 */
	public final void setExpanded(boolean expanded, int width) {
		// Clearing first means repeated calls never stack duplicate children; the reused widgets
		// are added again below.
		removeAll();

		if (expanded) {
			byte fileCode = Settings.getLanguageCode(LanguageKey.guiLang);
			Dimension dim;
			// Example: setExpanded(true, -1) gives a preferred size of 200 x frame height, and
			// setExpanded(true, 260) gives 260 x frame height.
			if (width < 0) {
				dim = new Dimension(200, frame.getHeight());
			} else {
				dim = new Dimension(width, frame.getHeight());
			}
			setPreferredSize(dim);

			// Row size uses getWidth(), the panel's current real width, not the new preferred
			// width, because no layout has run yet. Example: at 150 pixels wide the rows are 146 x
			// 28, leaving the 2-pixel margin that pinRightEdge applies.
			Dimension dim2 = new Dimension(getWidth() - 4, 28);

			toggleButton = new HoverLabel("(X)", layout);
			// If the icon can be set, the decoded command becomes a tooltip; otherwise it replaces
			// the button text.
			if (LinkButton.setArrowLeftIcon(toggleButton)) {
				toggleButton.setToolTipText(ActionDispatcher.decodeText(EncodedStrings.hideOptionsCommand));
			} else {
				toggleButton.setText(ActionDispatcher.decodeText(EncodedStrings.hideOptionsCommand));
			}
			SpiceUtil.pinTopLeftDefault(toggleButton, this, layout);
			// Fixes the toggle button at 92 pixels wide by tying its east edge to its own west
			// edge.
			layout.putConstraint("East", toggleButton, 92, "West", toggleButton);

			helpButton = new HoverLabel(null, layout);
			if (LinkButton.setArrowRightIcon(helpButton)) {
				helpButton.setToolTipText(ActionDispatcher.decodeText(EncodedStrings.widenOptionsCommand));
				// Alignment value 4 is SwingConstants.RIGHT, so the arrow icon sits against the
				// panel's right edge.
				helpButton.setHorizontalAlignment(4);
			} else {
				helpButton.setText(ActionDispatcher.decodeText(EncodedStrings.widenOptionsCommand));
			}
			// Together these three constraints stretch helpButton from 2 pixels right of
			// toggleButton to 2 pixels inside the panel's east edge.
			layout.putConstraint("East", helpButton, -2, "East", this);
			layout.putConstraint("North", helpButton, 2, "North", this);
			layout.putConstraint("West", helpButton, 2, "East", toggleButton);
			add(helpButton);
			// Registers the button with the mouse handling inherited from LabelMouseBase;
			// toggleButton gets the same call after the branch.
			attachMouseListener(helpButton);

			byte[][] hoveringTitle = new byte[][] {
				{'H','n','w','d','s','h','o','f',':'},
				{'M','z','v','r','-','M','b','q','l','h','f','q','v','m','h','d','o',':'}
			};
			JLabel hoveringLabel = new JLabel(Component2.translate(hoveringTitle));
			add(hoveringLabel);
			// Every section title hangs from the widget above it, so the panel forms one vertical
			// chain that begins at toggleButton.
			SpiceUtil.attachBelow(hoveringLabel, toggleButton, this, layout);

			byte[][] hoveringInfo = new byte[][] {
				{'i','n','w','d','s','h','o','f',' ','h','t',' ','b',' ','g','d','b','s','v','q','f',',',' ','v','i','h','d','g',' ','x','p','t',' ','b','b','m',' ','t','t','d',' ','s','p',' ','f','w','q','k','b','h','o',' ','b',' ','d','h','s','b','v','h','u',':','\n',
				 'W','i','d','o',' ','z','n','v',' ','u','z','m','j',' ','z','c','n','v','s',' ','z',' ','b','p','l','q','n','o','d','o','s',',',' ','h','n',' ','s','p',' ','u','g','b','s',' ','b','p','l','q','n','o','d','o','s',' ','v','j','s','i',' ','z','n','v','q',' ','l','p','t','t','d',' ','o','p','h','o','s','f','q',',',' ','b','m','e',' ','u','g','f',' ','d','n','n','o','p','m','f','m','u',' ','x','h','m','k',' ','a','f',' ','n','z','s','j','f','c',' ','h','o',' ','u','g','f',' ','t','d','m','d','d','s','f','c',' ','b','p','k','p','q','.','\n',
				 'T','g','j','r',' ','v','b','x',',',' ','z','n','v','q',' ','b','p','k','m','d','b','f','v','d','t',' ','b','m','e',' ','t','s','v','c','f','m','u','r',' ','b','b','m',' ','j','f','d','q',' ','v','o',' ','s','p',' ','z','n','v','q',' ','k','f','b','u','t','s','d',',',' ','t','h','o','b','f',' ','u','g','f','x',' ','r','f','d',' ','v','i','z','u',' ','z','n','v',' ','b','q','f',' ','u','z','m','j','j','m','h',' ','b','a','p','t','u','.','\n',
				 '\n',
				 'I','m',' ','s','i','d',' ','r','f','s','u','h','o','f','t',' ','j','m',' ','s','i','d',' ','o','b','q','b','l','f','s','f','q',' ','D','E','S','C','R','I','P','T','I','O','N','_','M','O','D','E',',',' ','x','p','t',' ','b','b','m',' ','c','f','b','j','c','f',' ','x','g','f','s','i','d','s',' ','b','k','t','n',' ','z',' ','c','f','r','d','q','j','o','u','h','p','m',' ','n','g',' ','u','g','f',' ','i','n','w','d','s','d','e',' ','d','n','n','o','p','m','f','m','u',' ','t','g','b','k','m',' ','c','d',' ','r','i','n','x','m','.'
				},
				{'D','z','t',' ','t','n','h','d','o','z','o','m','u','d',' ','H','p','u','f','q','o',' ','j','r','u',' ','f','h','o','d',' ','F','v','m','l','s','j','n','o','z','m','h','u','z','f','s',',',' ','e','h','f',' ','S','h','f',' ',' ','u','f','q','x','d','o','c','f','m',' ','j','p','d','o','m','f','m',' ','t','n',' ','f','h','o','d',' ','S','d','g','b','k','u','t','o','f',' ','y','v',' ','f','q','l','k','b','d','s','d','o',':','\n',
				 'W','f','m','o',' ','S','h','f',' ','v','d','c','d','s',' ','f','h','o',' ','B','z','v','s','f','h','m',' ','t','o','s','d','d','g','f','m',',',' ','g','z','i','q','f','m',' ','S','j','d',' ','c','j','d',' ','M','b','t','t',' ','e','n','s','s',' ','g','j','m',',',' ','v','m','e',' ','e','z','t',' ','B','z','v','s','f','h','m',' ','x','h','s','c',' ','h','o',' ','e','d','s',' ','h','d','x','z','f','g','m','s','f','m',' ','F','b','q','c','d',' ','l','b','q','l','h','f','q','u','.',' ','A','v','e',' ','c','j','d','t','d',' ','W','f','h','t','d',' ','j','p','d','o','m','f','m',' ','I','i','q','f',' ','K','n','m','k','f','f','f','m',' ','t','o','c',' ','S','u','t','e','d','o','s','f','m',' ','I','i','q','f','q',' ','V','p','q','m','d','t','t','o','f',' ','e','p','k','h','d','o',',',' ','c','f','m','o',' ','t','h','f',' ','t','d','i','d','o',' ','e','h','s','d','l','s',' ','v','p','q','v','d','c','d','s',' ','t','h','f',' ','h','d','s','z','e','d',' ','r','q','q','f','b','i','d','o','.','\n',
				 '\n',
				 'I','m',' ','c','f','m',' ','E','j','m','t','s','f','k','m','t','o','f','f','m',' ','j','p','d','o','m','f','m',' ','S','j','d',' ','l','j','s',' ','c','f','l',' ','P','b','q','b','l','f','s','f','q',' ','D','E','S','C','R','I','P','T','I','O','N','_','M','O','D','E',' ','a','t','e','d','n',' ','g','d','t','s','m','d','h','d','o',' ','p','a',' ','z','v','b','i','d',' ','d','j','m','f',' ','B','d','t','b','i','q','f','h','c','t','o','f',' ','c','f','r',' ','f','f','g','p','u','f','q','u','d','o',' ','B','z','v','s','f','h','m','r',' ','z','o','f','f','y','f','h','h','s',' ','v','f','q','e','d','o',' ','t','n','m','k','.'
				}
			};
			// The InfoLabel, built with (byte) 1, sits to the right of the section title.
			SpiceUtil.attachRight(new InfoLabel(Component2.translate(hoveringInfo), (byte) 1), hoveringLabel, this, layout);
			// The hover toggle is placed relative to its title, and its text field is then
			// stretched to 2 pixels from the right edge.
			hoverPanel.addToLayout(hoveringLabel, this, layout);
			SpiceUtil.pinRightEdge(hoverPanel.textField, this, layout, 2);

			hoverColorField.setPreferredSize(dim2);
			add(hoverColorField);
			// The colour field sits 2 pixels under the hover toggle's icon and shares its left
			// edge, so it lines up with the toggle column.
			layout.putConstraint("North", hoverColorField, 2, "South", hoverPanel.iconLabel);
			layout.putConstraint("West", hoverColorField, 0, "West", hoverPanel.iconLabel);
			SpiceUtil.pinRightEdge(hoverColorField, this, layout, 2);

			byte[][] animationsTitle = new byte[][] {
				{'d','n','n','o','p','m','f','m','u',' ','b','m','j','l','b','s','j','n','o','r',':'},
				{'B','z','v','s','f','h','m','z','o','h','n','z','u','h','p','m','f','m',':'}
			};
			byte[][] animationsInfo = new byte[][] {
				{'d','n','n','o','p','m','f','m','u',' ','b','m','j','l','b','s','j','n','o','r',' ','z','s','d',' ','c','s','z','x','h','o','f','t',' ','u','g','b','s',' ','c','f','o','f','m','e',' ','p','m',' ','s','i','d',' ','b','v','q','s','d','o','s',' ','z','o','c',' ','u','p','k','u','z','h','d',' ','u','b','k','v','d','t','z','u',' ','u','g','f',' ','d','n','n','o','p','m','f','m','u','.',' ','F','p','q',' ','d','y','z','n','o','m','d',' ','z',' ','k','b','l','q',' ','d','z','o',' ','c','d',' ','z','o','h','n','z','u','d','e',' ','b','r',' ','r','i','h','o','h','o','f',' ','(','x','g','f','m',' ','b','v','q','s','d','o','s',' ','h','t',' ','g','k','p','v','j','m','h',')',' ','n','s','m','p','s',' ','r','i','h','o','h','o','f',' ','(','x','g','f','m',' ','m','p',' ','d','t','s','q','f','m','u',' ','j','r',' ','e','m','n','x','h','o','f',')','.','\n',
				 'B','v','s',' ','o','m','d','b','r','f',' ','c','d',' ','z','x','z','s','d',' ','s','i','z','u',' ','d','n','n','o','p','m','f','m','u',' ','b','m','j','l','b','s','j','n','o','r',' ','s','b','j','f',' ','m','n','o','f','f','q',' ','s','i','z','o',' ','p','s','i','d','s',' ','b','m','j','l','b','s','j','n','o','r',' ','n','g',' ','u','g','f',' ','d','h','s','b','v','h','u',':','I','e',' ','o','m','z','z','h','o','f',' ','s','i','d',' ','\"','w','h','e','d','p','\"',' ','n','g',' ','z','n','v','q',' ','b','j','q','d','t','j','s',' ','q','v','m','t',' ','t','k','p','v','m','x',',',' ','z','n','v',' ','n','h','h','g','u',' ','x','z','o','s',' ','s','p',' ','t','v','j','s','d','g',' ','s','i','d','n',' ','p','e','g','.'
				},
				{'B','z','v','s','f','h','m','z','o','h','n','z','u','h','p','m','f','m',' ','r','j','m','e',' ','Z','d','j','b','i','m','v','m','h','d','o',' ','e','h','f',' ','w','n','o',' ','e','d','o',' ','S','s','s','n','n','-',' ','t','o','c',' ','S','q','z','o','m','v','m','h','r','x','d','s','s','f','m',' ','d','j','m','f','r',' ','B','b','t','u','d','j','k','t','z','c','g','b','d','o','f','f','m','.',' ','Z','t','n',' ','B','d','j','r','q','h','f','k',' ','j','b','m','o',' ','f','h','o','d',' ','L','b','l','q','d',' ','z','m','r',' ','k','f','t','d','g','u','d','o','c',' ','z','o','h','n','h','f','q','u',' ','t','d','j','m',' ','(','x','d','o','m',' ','S','u','q','p','l',' ','e','m','h','f','r','t','s',')',' ','p','c','f','q','b','k','t',' ','o','h','d','g','u',' ','m','d','v','b','i','s','f','m','e',' ','(','v','f','m','o',' ','l','d','j','m',' ','S','u','q','p','l',' ','e','m','h','f','r','t','s',')','.','\n',
				 'S','f','h','f','m',' ','S','j','d',' ','r','j','b','i',' ','b','a','f','q',' ','a','j','s','u','d',' ','a','f','v','v','r','t','s',',',' ','e','z','t','r',' ','c','j','d','t','d',' ','B','b','t','u','d','j','k','b','m','j','l','b','s','j','n','o','d','o',' ','n','d','i','q',' ','Z','f','h','u',' ','c','q','b','t','d','g','f','m',' ','z','m','r',' ','z','o','c','f','q','f',' ','A','m','j','l','b','s','j','n','o','d','o',' ','e','d','s',' ','S','b','i','z','m','s','v','m','h',':','W','d','o','m',' ','c','b','r',' ','A','c','r','q','h','f','k','f','m',' ','c','f','r',' ','"','V','h','e','d','p','r','"',' ','j','m',' ','I','i','q','f','q',' ','S','d','g','b','k','u','t','o','f',' ','k','b','m','h','r','b','l',' ','k','b','d','v','e','u',',',' ','c','b','m','o',' ','t','n','m','k','u','d','o',' ','S','h','f',' ','e','h','f','r','f',' ','h','f','g','.',' ','z','c','r','d','g','b','k','u','d','o','.',' '}
			};
			JLabel animationsLabel = new JLabel(Component2.translate(animationsTitle));
			SpiceUtil.attachBelow(animationsLabel, hoverColorField, this, layout);
			SpiceUtil.attachRight(new InfoLabel(Component2.translate(animationsInfo), (byte) 1), animationsLabel, this, layout);
			// Same pattern as the hover section: the toggle hangs off its title and its text field
			// is stretched to the right edge.
			optionsPanel.addToLayout(animationsLabel, this, layout);

			SpiceUtil.pinRightEdge(optionsPanel.textField, this, layout, 2);

			byte[][] curvesTitle = new byte[][] {
				{'C','t','s','u','f','r',':'},
				{'K','t','s','u','f','m',':'}
			};
			JLabel curvesLabel = new JLabel(Component2.translate(curvesTitle));
			// Each new section title uses an offset of 4, which opens a small gap from the row
			// above.
			SpiceUtil.attachBelowOffset(curvesLabel, optionsPanel.iconLabel, this, layout, 4);

			// The label text comes from the per-language differentialLink entry chosen by
			// fileCode.
			LocalizedLabel differentialLink = new LocalizedLabel(EncodedStrings.differentialLink[fileCode]);
			differentialLink.setPreferredSize(dim2);
			LinkButton.setCurveIcon(differentialLink);
			attachMouseListener(differentialLink);
			SpiceUtil.attachBelow(differentialLink, curvesLabel, this, layout);
			SpiceUtil.pinRightEdge(differentialLink, this, layout, 2);

			byte[][] drawingTitle = new byte[][] {
				{'D','q','b','v','j','m','h',' ','q','z','s','z','n','d','u','d','s','r',':'},
				{'Z','d','j','b','i','d','o','o','b','q','b','l','f','s','f','q',':'}
			};
			JLabel drawingLabel = new JLabel(Component2.translate(drawingTitle));
			SpiceUtil.attachBelowOffset(drawingLabel, differentialLink, this, layout, 4);

			// The drawing and zoom links are stacked directly under one another, each 28 pixels
			// high and pinned to the right edge.
			LocalizedLabel drawingParamsLink = new LocalizedLabel(EncodedStrings.drawingParamsLink[fileCode]);
			LinkButton.setDrawingIcon(drawingParamsLink);
			drawingParamsLink.setPreferredSize(dim2);
			attachMouseListener(drawingParamsLink);
			SpiceUtil.attachBelow(drawingParamsLink, drawingLabel, this, layout);
			SpiceUtil.pinRightEdge(drawingParamsLink, this, layout, 2);

			LocalizedLabel zoomLink = new LocalizedLabel(EncodedStrings.zoomLink[fileCode]);
			zoomLink.setPreferredSize(dim2);
			attachMouseListener(zoomLink);
			LinkButton.setZoomIcon(zoomLink);
			SpiceUtil.attachBelow(zoomLink, drawingParamsLink, this, layout);
			SpiceUtil.pinRightEdge(zoomLink, this, layout, 2);

			byte[][] currentColorTitle = new byte[][] {
				{'C','t','s','q','f','m','u',' ','C','n','m','n','s',':'},
				{'S','s','s','n','n','e','b','q','c','d'}
			};
			JLabel currentColorLabel = new JLabel(Component2.translate(currentColorTitle));
			SpiceUtil.attachBelowOffset(currentColorLabel, zoomLink, this, layout, 4);
			// The colour field built in the constructor is reused here, so its current colour and
			// listener carry over.
			SpiceUtil.attachBelow(currentColorField, currentColorLabel, this, layout);
			currentColorField.setPreferredSize(dim2);
			SpiceUtil.pinRightEdge(currentColorField, this, layout, 2);

			byte[][] descriptionsTitle = new byte[][] {
				{'C','n','n','o','p','m','f','m','u',' ','e','d','t','b','s','h','q','s','j','n','o','r',':'},
				{'B','z','v','s','f','h','m','a','f','r','d','g','s','d','j','a','v','m','h','d','o',':'}
			};
			JLabel descriptionsLabel = new JLabel(Component2.translate(descriptionsTitle));
			SpiceUtil.attachBelowOffset(descriptionsLabel, currentColorField, this, layout, 4);

			// Chains the toggles vertically: the first hangs under the section title and each
			// later one under the previous toggle's icon with zero offset, so array order is
			// screen order.
			for (int i = 0; i < options.length; i++) {
				if (i == 0) {
					options[i].addToLayout(descriptionsLabel, this, layout);
				} else {
					options[i].addToLayout(options[i - 1].iconLabel, this, layout, 0);
				}
				PathTextField currentField = options[i].textField;
				SpiceUtil.pinRightEdge(currentField, this, layout, 2);
			}

			descriptionColorField.setPreferredSize(dim2);
			// The last colour field hangs under the last toggle, which is options[2] since the
			// array always holds three entries.
			SpiceUtil.attachBelow(descriptionColorField, options[options.length - 1].iconLabel, this, layout);
			SpiceUtil.pinRightEdge(descriptionColorField, this, layout, 2);
		} else {
			// Collapsed state: a 20-pixel strip, frame height tall, holding only the toggle
			// button.
			setPreferredSize(new Dimension(20, frame.getHeight()));
			toggleButton = new HoverLabel("...");
			// Alignment 0 is SwingConstants.CENTER, which centres the "..." text in the strip.
			toggleButton.setHorizontalAlignment(0);
			toggleButton.setToolTipText(ActionDispatcher.decodeText(EncodedStrings.showOptionsCommand));
			// Constraints on all four sides make the button fill the whole strip, so a click
			// anywhere on it reaches the toggle.
			layout.putConstraint("North", toggleButton, 0, "North", this);
			layout.putConstraint("East", toggleButton, 0, "East", this);
			layout.putConstraint("South", toggleButton, 0, "South", this);
			layout.putConstraint("West", toggleButton, 0, "West", this);
			add(toggleButton);
		}

		// Done after both branches, so the new toggle button gets the listener in either state.
		attachMouseListener(toggleButton);
		// The panel is revalidated before the content pane because its preferred size changed, and
		// that affects how the frame lays out its children.
		validate();
		repaint();
		frame.contentPane.validate();
		frame.contentPane.repaint();
	}

	public final void expand() {
		// Each call widens the panel by 50 pixels from its current width. Example: 200 becomes
		// 250. A panel not yet shown has width 0, which gives 50 rather than the 200 default,
		// since only negative widths select it.
		setExpanded(true, getWidth() + 50);
	}

	// Switches hovering on or off; switching it off drops a running hover thread.
	static void setHovering(SidePanel panel, boolean enabled) {
		AppState.hoveringEnabled = enabled;
		Settings.getLanguageCode(LanguageKey.guiLang);
		// Only clears the shared AppState reference when hovering is turned off; this method does
		// not interrupt the thread itself, and turning hovering on starts nothing.
		if (!AppState.hoveringEnabled && AppState.hoverThread != null) {
			System.out.println("end hover thread by user action");
			AppState.hoverThread = null;
		}
		// Revalidates and repaints only the passed panel, not the frame's content pane.
		panel.validate();
		panel.repaint();
	}
}
