/*
 * Side panel of the schematic window that shows the selected item's details and the controls for
 * editing it. setItem and expand both call populate, which clears and rebuilds every child.
 * Collapsed, the panel is a narrow strip holding a single "..." label. Expanded, it has a close
 * button, a widen button and a scrolling container whose contents depend on the item's kind:
 * sub-sheet source, hidden, wire, multi-pin library component, or any other. describe supplies the
 * text for most kinds. For a multi-pin component, populate also creates the text-position spinners
 * and their listeners, which updateSpinnerModels and setPosition use afterwards.
 */
package app.schematic;

import app.ui.Component2;
import app.ui.HoverLabel;
import app.ui.InfoLabel;
import app.ui.LabeledSpinner;
import app.ui.LinkButton;
import app.ui.SpiceUtil;
import app.ui.ToggleLabel;
import app.ui.WrappedTextArea;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeListener;

/**
 * The buttons built here are registered through attachMouseListener, inherited from
 * LabelMouseBase, so clicks on the close and widen buttons are handled by that base class.
 */
public final class PropertiesPanel
extends LabelMouseBase {
    /**
     * One SpringLayout for the panel's own children; several HoverLabels receive it in their
     * constructor, while the scrolled content uses a separate layout created in each populate.
     */
    private SpringLayout layout = new SpringLayout();
    /**
     * Reassigned only when populate builds a wire item; other kinds leave the previous button in
     * place.
     */
    HoverLabel colorButton;
    /**
     * Reassigned only when populate builds a sub-sheet source item.
     */
    HoverLabel subsheetButton;
    private HoverLabel closeButton;
    private HoverLabel expandButton;
    /**
     * One toggle row per pin for a multi-pin component, or a single row for a wire; other kinds
     * leave the array from an earlier populate untouched.
     */
    ToggleLabel[] rows;
    /**
     * The two coordinate listeners and the shared change listener are kept in fields so
     * setPosition can detach them and attach them again.
     */
    private CoordinateFieldListener xCoordListener;
    private CoordinateFieldListener yCoordListener;
    private ChangeListener spinnerListener;
    /**
     * Both spinners are null unless the last populate built a multi-pin component;
     * updateSpinnerModels checks for this and setPosition does not.
     */
    private LabeledSpinner xSpinner = null;
    private LabeledSpinner ySpinner = null;
    /**
     * Holds the shop options of the current component; populate resets it before each rebuild.
     */
    private ComponentHolder componentSelector = null;
    private static final Dimension BUTTON_SIZE;
    /**
     * Points to the most recently constructed panel; the static block sets it to null and the
     * constructor overwrites it.
     */
    static PropertiesPanel instance;
    /**
     * Item whose properties are shown; null means nothing is selected and setItem collapses the
     * panel.
     */
    Component2 item;

    /**
     * Rebuilds both spinner models so the arrow step follows the current scale while the value and
     * the full int range are kept. The step is 2 divided by the scale ratio, truncated to int,
     * made positive with abs and then passed to SpiceUtil.maxInt with 1. Examples: a ratio of 0.5
     * gives 4; a ratio of -0.25 gives 8; a ratio of 4 truncates 0.5 to 0 before the maxInt call.
     */
    public final void updateSpinnerModels() {
        SpinnerNumberModel model;
        int minVal;
        float xQuantStep = ScaleSettings.getScaleXRatio();
        float yQuantStep = ScaleSettings.getScaleYRatio();
        if (this.xSpinner != null) {
            minVal = Integer.MIN_VALUE;
            int maxVal = Integer.MAX_VALUE;
            int step = SpiceUtil.maxInt(1, Math.abs((int)(2.0f / xQuantStep)));
            // The spinner gets a new model rather than an adjusted one, so the model's current
            // value is seeded from the LabeledSpinner itself.
            model = new SpinnerNumberModel(this.xSpinner.getValue(), minVal, maxVal, step);
            this.xSpinner.spinner.setModel(model);
        }
        if (this.ySpinner != null) {
            minVal = Integer.MIN_VALUE;
            int maxVal = Integer.MAX_VALUE;
            int step = SpiceUtil.maxInt(1, Math.abs((int)(2.0f / yQuantStep)));
            model = new SpinnerNumberModel(this.ySpinner.getValue(), minVal, maxVal, step);
            this.ySpinner.spinner.setModel(model);
        }
    }

    /**
     * The constructor adds no children; the panel stays empty until setItem or expand calls
     * populate.
     */
    public PropertiesPanel(MainFrame frame) {
        super(frame);
        this.setLayout(this.layout);
        instance = this;
    }

    /**
     * Builds the panel from scratch; expanded chooses the full view or the 20-pixel strip, and
     * prefWidth sets the expanded width, with any value of zero or less falling back to 200.
     */
    public final void populate(boolean expanded, int prefWidth) {
        Dimension pref;
        // Clearing the children and the per-item fields first keeps controls from a previous item
        // out of the new layout and out of later updateSpinnerModels calls.
        this.removeAll();
        this.componentSelector = null;
        this.xSpinner = null;
        this.ySpinner = null;
        if (expanded) {
            // Uses the panel's current width before the new preferred size takes effect, so a
            // panel 200 wide gives detail buttons 196 by 28.
            Dimension maxSize = new Dimension(this.getWidth() - 4, 28);
            this.closeButton = new HoverLabel("(X)", this.layout);
            // When the arrow icon can be set, the command text becomes a tooltip; otherwise it is
            // shown as the label text.
            if (LinkButton.setArrowRightIcon(this.closeButton)) {
                this.closeButton.setToolTipText(ActionDispatcher.decodeText(EncodedStrings.hidePropertiesCommand));
            } else {
                this.closeButton.setText(ActionDispatcher.decodeText(EncodedStrings.hidePropertiesCommand));
            }
            this.closeButton.setHorizontalAlignment(JLabel.RIGHT);
            SpiceUtil.pinTopRight(this.closeButton, this, this.layout);
            // Pins the close button's west edge 98 pixels left of its own east edge, fixing its
            // width at 98.
            this.layout.putConstraint("West", this.closeButton, -98, "East", this.closeButton);
            this.expandButton = new HoverLabel(null, this.layout);
            if (LinkButton.setArrowLeftIcon(this.expandButton)) {
                this.expandButton.setToolTipText(ActionDispatcher.decodeText(EncodedStrings.widenPropertiesCommand));
            } else {
                this.expandButton.setText(ActionDispatcher.decodeText(EncodedStrings.widenPropertiesCommand));
            }
            SpiceUtil.pinTopLeftDefault(this.expandButton, this, this.layout);
            // The widen button ends 2 pixels left of the close button, so the two share the top
            // row.
            this.layout.putConstraint("East", this.expandButton, -2, "West", this.closeButton);
            attachMouseListener(this.expandButton);
            // The language code indexes the per-language button texts used in the wire branch.
            byte languageCode = Settings.getLanguageCode(LanguageKey.guiLang);
            if (prefWidth <= 0) {
                pref = new Dimension(200, frame.getHeight());
            } else {
                pref = new Dimension(prefWidth, frame.getHeight());
            }
            this.setPreferredSize(pref);
            // Item-specific widgets go into this inner container with its own SpringLayout;
            // containerSize holds width then height and becomes the container's preferred size, so
            // the scroll pane knows how far to scroll.
            Container externalItemsContainer = new Container();
            SpringLayout elementsLayout = new SpringLayout();
            externalItemsContainer.setLayout(elementsLayout);
            int[] containerSize = new int[2];
            if (this.item == null) {
                // With nothing selected, only a hint is shown and the container is given a nominal
                // size of 10 by 10.
                SpiceUtil.pinTopLeft(new WrappedTextArea("please select a component or wire"), externalItemsContainer, elementsLayout, 0);
                containerSize[1] = 10;
                containerSize[0] = 10;
            } else {
                // A sub-sheet source shows a button for opening the subsheet with the description
                // below it; the height is the text's pixel height plus the button height plus 2.
                if (this.item.isSource()) {
                    WrappedTextArea text;
                    this.subsheetButton = new HoverLabel("view subsheet", this.layout);
                    this.subsheetButton.setPreferredSize(BUTTON_SIZE);
                    LinkButton.setCircuitIcon(this.subsheetButton);
                    this.subsheetButton.addMouseListener(new SheetViewListener(this));
                    SpiceUtil.pinTopLeft(this.subsheetButton, externalItemsContainer, elementsLayout, 0);
                    SpiceUtil.pinRightEdge(this.subsheetButton, externalItemsContainer, elementsLayout, 2);
                    SpiceUtil.attachBelow(text = new WrappedTextArea(PropertiesPanel.describe(this.item)), this.subsheetButton, externalItemsContainer, elementsLayout);
                    elementsLayout.putConstraint("East", text, 0, "East", externalItemsContainer);
                    containerSize = text.computePixelSize();
                    containerSize[1] = containerSize[1] + this.subsheetButton.getHeight() + 2;
                } else if (this.item.isHidden()) {
                    WrappedTextArea text;
                    SpiceUtil.pinTopLeft(text = new WrappedTextArea(PropertiesPanel.describe(this.item)), externalItemsContainer, elementsLayout, 0);
                    elementsLayout.putConstraint("East", text, 0, "East", externalItemsContainer);
                    containerSize[1] = 10;
                    containerSize[0] = 10;
                } else if (this.item.isWire()) {
                    WrappedTextArea text;
                    Wire netItem = (Wire)this.item;
                    SpiceUtil.pinTopLeft(text = new WrappedTextArea(PropertiesPanel.describe(this.item)), externalItemsContainer, elementsLayout, 0);
                    elementsLayout.putConstraint("East", text, 0, "East", externalItemsContainer);
                    this.colorButton = new HoverLabel(Component2.unscramble(app.ui.EncodedStrings.colorButtonTexts[languageCode]));
                    this.colorButton.setPreferredSize(BUTTON_SIZE);
                    LinkButton.setColorsIcon(this.colorButton);
                    Net netLabel = netItem.netLabel;
                    // When the hover thread currently has this wire's net selected, the button
                    // takes the highlight colour instead of the net's own colour.
                    if (AppState.hoverThread != null && netLabel == AppState.hoverThread.getSelectedNet()) {
                        this.colorButton.setBackground(AppState.hoverThread.getHighlightColor());
                    } else {
                        this.colorButton.setBackground(netItem.netLabel.color);
                    }
                    Color[] colorChoice = new Color[]{Color.BLACK, Color.WHITE};
                    // The text colour is whichever of black and white SpiceUtil.closestColor picks
                    // for the button's background.
                    this.colorButton.setForeground(SpiceUtil.closestColor(this.colorButton.getBackground(), colorChoice));
                    this.colorButton.addMouseListener(new ColorPickListener(this));
                    SpiceUtil.attachBelow(this.colorButton, text, externalItemsContainer, elementsLayout);
                    SpiceUtil.pinRightEdge(this.colorButton, externalItemsContainer, elementsLayout, 2);
                    HoverLabel netEditor = new HoverLabel(Component2.unscramble(app.ui.EncodedStrings.pinButtonTexts[languageCode]), this.layout);
                    LinkButton.setDrawingIcon(netEditor);
                    netEditor.setPreferredSize(BUTTON_SIZE);
                    SpiceUtil.attachBelow(netEditor, this.colorButton, externalItemsContainer, elementsLayout);
                    SpiceUtil.pinRightEdge(netEditor, externalItemsContainer, elementsLayout, 2);
                    netEditor.addMouseListener(new DrawSizeListener(this));
                    this.rows = new ToggleLabel[1];
                    // Whether a wire exists for this net sets the toggle row's initial state.
                    boolean wired = SpiceUtil.hasWireFor(netLabel);
                    byte[][] labelBytes = new byte[][]{{119, 110, 109, 115, 32, 102, 115, 122, 113, 103}, {83, 111, 98, 109, 111, 116, 111, 102, 116, 45, 101, 104, 98, 102, 115, 122, 110, 108}};
                    this.rows[0] = new ElementDrawListener(this, Component2.translate(labelBytes), wired);
                    this.rows[0].addToLayout(netEditor, externalItemsContainer, elementsLayout);
                    SpiceUtil.pinRightEdge(this.rows[0].textField, externalItemsContainer, elementsLayout, 2);
                    containerSize[1] = 10;
                    containerSize[0] = 10;
                } else if (this.item.isMultiPin()) {
                    JLabel lastRowLabel;
                    LibraryComponent component = (LibraryComponent)this.item;
                    String tooltip = null;
                    JComponent labelComponent = null;
                    // Mode 0 shows no description. Any other mode first tries
                    // getConvertedText(true), then false, and ends with a null tooltip if both
                    // throw.
                    byte displayMode = Settings.getByteSetting(ComplexKind.DESCRIPTION_MODE);
                    if (displayMode != 0) {
                        try {
                            tooltip = component.getConvertedText(true);
                        }
                        catch (Exception inner) {
                            try {
                                tooltip = component.getConvertedText(false);
                            }
                            catch (Exception exception) {
                                tooltip = null;
                            }
                        }
                    }
                    if (tooltip != null) {
                        // Modes 1 and 4 show the text in a wrapped area and modes 2 and 5 in an
                        // InfoLabel; any other non-zero mode computes the text but adds no widget.
                        if (displayMode == 1 || displayMode == 4) {
                            labelComponent = new WrappedTextArea(tooltip);
                            SpiceUtil.pinTopLeftDefault(labelComponent, externalItemsContainer, elementsLayout);
                        } else if (displayMode == 2 || displayMode == 5) {
                            labelComponent = new InfoLabel(tooltip, "component description", (byte)1);
                            SpiceUtil.pinTopLeftDefault(labelComponent, externalItemsContainer, elementsLayout);
                        }
                    }
                    LinkButton docLink = null;
                    try {
                        // Every value whose name contains "datasheet" in any case and whose value
                        // looks like a URL gets a link button at the same anchor. docLink ends up
                        // holding the last match, which later widgets anchor to. Any exception,
                        // such as a values array shorter than the names array, ends the scan
                        // silently.
                        for (int m = 0; m < component.getValueNames().length; ++m) {
                            if (!component.getValueNames()[m].toLowerCase().contains("datasheet") || !TextUtils.looksLikeUrl(component.getValues()[m])) continue;
                            docLink = new LinkButton(component.getValues()[m], "datasheet", "doku");
                            if (labelComponent != null) {
                                SpiceUtil.attachBelow(docLink, labelComponent, externalItemsContainer, elementsLayout);
                            } else {
                                SpiceUtil.pinTopLeftDefault(docLink, externalItemsContainer, elementsLayout);
                            }
                            docLink.setPreferredSize(BUTTON_SIZE);
                        }
                    }
                    catch (Exception e) {
                    }
                    this.componentSelector = null;
                    Component selector2 = null;
                    ComponentValue shopEntries = component.getShopEntries();
                    Component[] option = shopEntries != null ? shopEntries.getComponents() : null;
                    // A single shop option is placed directly; two or more are hidden behind a
                    // cart button that opens the selector holding all of them.
                    if (option != null && option.length > 0) {
                        this.componentSelector = new ComponentHolder(option);
                        if (option.length == 1) {
                            selector2 = option[0];
                        } else {
                            HoverLabel selectorButton = new HoverLabel(ActionDispatcher.decodeText(EncodedStrings.whereToBuyText));
                            LinkButton.setCartIcon(selectorButton);
                            selectorButton.addMouseListener(new ShowComponentsListener(this.componentSelector));
                            selector2 = selectorButton;
                        }
                        if (docLink != null) {
                            SpiceUtil.attachBelow(selector2, docLink, externalItemsContainer, elementsLayout);
                        } else if (labelComponent != null) {
                            SpiceUtil.attachBelow(selector2, labelComponent, externalItemsContainer, elementsLayout);
                        } else {
                            SpiceUtil.pinTopLeftDefault(selector2, externalItemsContainer, elementsLayout);
                        }
                        selector2.setPreferredSize(BUTTON_SIZE);
                        SpiceUtil.pinRightEdge(selector2, externalItemsContainer, elementsLayout, 2);
                    }
                    // The first pin row goes below the lowest of selector, datasheet link and
                    // description, or at the top if none exists; each later row goes below the
                    // previous row's icon label. Every row's text field is stretched to 2 pixels
                    // from the container's east edge.
                    this.rows = new ToggleLabel[component.getPins().length];
                    byte[][] labelBytes = new byte[][]{{100, 116, 115, 113, 102, 109, 117, 32, 104, 113, 98, 111, 105}, {83, 115, 115, 110, 110, 45, 101, 104, 98, 102, 115, 122, 110, 108}};
                    for (int n = 0; n < this.rows.length; ++n) {
                        String label = component.getPins()[n].label;
                        boolean used = SpiceUtil.isWired(component.getPins()[n], null);
                        this.rows[n] = new ElementDrawListener(this, label + Component2.translate(labelBytes), used);
                        if (n == 0) {
                            if (selector2 != null) {
                                this.rows[n].addToLayout(selector2, externalItemsContainer, elementsLayout);
                            } else if (docLink != null) {
                                this.rows[n].addToLayout(docLink, externalItemsContainer, elementsLayout);
                            } else if (labelComponent != null) {
                                this.rows[n].addToLayout(labelComponent, externalItemsContainer, elementsLayout);
                            } else {
                                this.rows[n].addToLayout(null, externalItemsContainer, elementsLayout);
                            }
                        } else {
                            this.rows[n].addToLayout(this.rows[n - 1].iconLabel, externalItemsContainer, elementsLayout);
                        }
                        elementsLayout.putConstraint("East", this.rows[n].textField, -2, "East", externalItemsContainer);
                    }
                    // A component with no pins leaves rows empty, so index -1 throws and the
                    // spinners are laid out with a null anchor.
                    try {
                        lastRowLabel = this.rows[this.rows.length - 1].iconLabel;
                    }
                    catch (ArrayIndexOutOfBoundsException e) {
                        lastRowLabel = null;
                    }
                    // The text position is read unscaled and truncated to int to seed the
                    // spinners.
                    int xtextAttribute = (int)component.textPosition.unscaledX;
                    int ytextAttribute = (int)component.textPosition.unscaledY;
                    this.spinnerListener = new SpinnerValueListener(component);
                    this.xSpinner = new LabeledSpinner("xtext", xtextAttribute);
                    this.ySpinner = new LabeledSpinner("ytext", ytextAttribute);
                    // Called only once both spinners exist, so their step sizes match the current
                    // scale from the start.
                    this.updateSpinnerModels();
                    Dimension pinDimension = new Dimension(80, 20);
                    this.xSpinner.spinner.setPreferredSize(pinDimension);
                    this.xSpinner.label.setPreferredSize(pinDimension);
                    this.ySpinner.spinner.setPreferredSize(pinDimension);
                    this.ySpinner.label.setPreferredSize(pinDimension);
                    this.xSpinner.layoutIn(externalItemsContainer, lastRowLabel, elementsLayout);
                    this.ySpinner.layoutIn(externalItemsContainer, this.xSpinner.label, elementsLayout);
                    // Each spinner carries two listeners: the shared change listener and its own
                    // coordinate listener bound through bindListener. setPosition detaches both
                    // kinds before it writes values.
                    this.xSpinner.addChangeListener(this.spinnerListener);
                    this.ySpinner.addChangeListener(this.spinnerListener);
                    this.xCoordListener = new CoordinateFieldListener('x', component, this.xSpinner);
                    this.yCoordListener = new CoordinateFieldListener('y', component, this.ySpinner);
                    this.xSpinner.bindListener(true, this.xCoordListener);
                    this.ySpinner.bindListener(true, this.yCoordListener);
                    HoverLabel infoButton = new HoverLabel("component details");
                    LinkButton.setZoomIcon(infoButton);
                    infoButton.addMouseListener(new ElementInfoListener(this, this.item));
                    infoButton.setPreferredSize(maxSize);
                    SpiceUtil.attachBelow(infoButton, this.ySpinner.label, externalItemsContainer, elementsLayout);
                    SpiceUtil.pinRightEdge(infoButton, externalItemsContainer, elementsLayout, 2);
                    // previous tracks the lowest widget so far, so the value rows chain below the
                    // library-file button if it exists, and below the details button otherwise.
                    JLabel previous = infoButton;
                    // The library-file button appears only when the section's source path names an
                    // existing regular file; its tooltip shows the absolute path.
                    if (component.section != null && component.section.sourcePath != null) {
                        File spiceFile = new File(component.section.sourcePath);
                        if (spiceFile.isFile()) {
                            HoverLabel spiceButton = new HoverLabel("edit library file");
                            spiceButton.setToolTipText(spiceFile.getAbsolutePath());
                            spiceButton.addMouseListener(new OpenFileListener(spiceFile));
                            spiceButton.setPreferredSize(maxSize);
                            LinkButton.setDrawingIcon(spiceButton);
                            SpiceUtil.attachBelow(spiceButton, infoButton, externalItemsContainer, elementsLayout);
                            SpiceUtil.pinRightEdge(spiceButton, externalItemsContainer, elementsLayout, 2);
                            previous = spiceButton;
                        }
                    }
                    // Value fields ask for a width of only 1, but each is pinned to the
                    // container's right edge, so the layout stretches it to the available width.
                    Dimension maxValueSize = new Dimension(1, 18);
                    for (int n = 0; n < component.getValues().length; ++n) {
                        String formatted = component.getValueNames()[n] + "=" + component.getValues()[n];
                        boolean visible = component.isVisible(n);
                        ToggleValueListener textLabel = new ToggleValueListener(formatted, visible, component, n);
                        textLabel.addToLayout(previous, externalItemsContainer, elementsLayout);
                        previous = textLabel.iconLabel;
                        textLabel.textField.setPreferredSize(maxValueSize);
                        SpiceUtil.pinRightEdge(textLabel.textField, externalItemsContainer, elementsLayout, 2);
                    }
                    int buttonHeight = maxValueSize.height;
                    // The width is fixed at 198 and the height counts pin rows at 32 pixels each
                    // plus 18 per value; for example, 3 pins and 4 values give 3*32 + 4*18 = 168.
                    containerSize = new int[]{198, this.rows.length * (BUTTON_SIZE.height + 2) + buttonHeight * component.getValues().length};
                    elementsLayout.putConstraint("East", externalItemsContainer, 0, "East", this);
                    elementsLayout.putConstraint("West", externalItemsContainer, 0, "West", this);
                } else {
                    WrappedTextArea text;
                    SpiceUtil.pinTopLeftDefault(text = new WrappedTextArea(PropertiesPanel.describe(this.item)), externalItemsContainer, elementsLayout);
                    containerSize = text.computePixelSize();
                }
            }
            externalItemsContainer.setPreferredSize(new Dimension(containerSize[0], containerSize[1]));
            // The scroll pane sits below the widen button and reaches the panel's east and south
            // edges, so only the item content scrolls while the top buttons stay fixed.
            JScrollPane scrollPane = new JScrollPane(externalItemsContainer, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            this.layout.putConstraint("East", scrollPane, 0, "East", this);
            this.layout.putConstraint("South", scrollPane, 0, "South", this);
            SpiceUtil.attachBelow(scrollPane, this.expandButton, this, this.layout);
        } else {
            // Collapsed, the panel is a 20-pixel strip, and the "..." label is tied to all four
            // edges so the whole strip is clickable.
            pref = new Dimension(20, frame.getHeight());
            this.setPreferredSize(pref);
            this.closeButton = new HoverLabel("...");
            this.closeButton.setHorizontalAlignment(JLabel.CENTER);
            this.closeButton.setToolTipText(ActionDispatcher.decodeText(EncodedStrings.showPropertiesCommand));
            this.layout.putConstraint("North", this.closeButton, 0, "North", this);
            this.layout.putConstraint("East", this.closeButton, 0, "East", this);
            this.layout.putConstraint("South", this.closeButton, 0, "South", this);
            this.layout.putConstraint("West", this.closeButton, 0, "West", this);
            this.add(this.closeButton);
        }
        // Revalidating the frame's content pane as well lets the frame lay out again for the
        // panel's new preferred width.
        this.revalidate();
        this.repaint();
        frame.contentPane.revalidate();
        frame.contentPane.repaint();
        // Both branches assign closeButton, so the mouse listener is attached to whichever button
        // was just built.
        attachMouseListener(this.closeButton);
    }

    /**
     * Rebuilds when the item changes, or when the panel is narrower than 200, which covers the
     * 20-pixel collapsed strip; selecting the same item again therefore reopens a collapsed panel.
     * A null item gives the collapsed view, and -1 resets the expanded width to 200.
     */
    public final void setItem(Component2 comp) {
        if (comp != this.item || this.getPreferredSize().width < 200) {
            this.item = comp;
            this.populate(comp != null, -1);
        }
    }

    /**
     * Widens by 50 pixels from the current actual width, so a panel 200 wide is rebuilt at 250.
     */
    public final void expand() {
        this.populate(true, this.getWidth() + 50);
    }

    // Builds a multi-line text listing the item's properties, connections and values.
    static String describe(Component2 comp) {
        // A null item yields the literal text "null" rather than an exception.
        if (comp == null) {
            return "null";
        }
        StringBuilder result = new StringBuilder();
        result.append("[name]=" + comp.name + "\n");
        // Only a ClassCastException is caught here, so an item that is not a SchematicComponent
        // skips the whole block, while other exceptions thrown inside it still propagate.
        try {
            SchematicComponent item = (SchematicComponent)comp;
            result.append("[model]=" + item.getModel() + "\n");
            result.append("[xpos]=" + item.position.unscaledX + "\n");
            result.append("[ypos]=" + item.position.unscaledY + "\n");
            result.append("[rotation]=" + item.getRotation() + "\n");
            if (item.mirrored) {
                result.append("[mirrorx]=1\n");
            } else {
                result.append("[mirrorx]=0\n");
            }
            // The unit fields are written only for the two EESCHEMA formats.
            if (Schematic.getType() == SchematicFormat.EESCHEMA_5 || Schematic.getType() == SchematicFormat.EESCHEMA_6) {
                result.append("[eeschema_u_n]=" + item.unitNumber + "\n");
                result.append("[eeschema_u_mm]=" + item.unitMm + "\n");
            }
            String indiv = item.getIndividual();
            if (indiv != null) {
                result.append("[individual]=" + indiv + "\n");
            }
            // A missing library or library file, and likewise a missing parent sheet, is printed
            // as null instead of being skipped.
            if (item.getLibrary() == null || item.getLibrary().file == null) {
                result.append("[file]=null\n");
            } else {
                result.append("[file]=" + FileUtils.baseName(item.getLibrary().file.getName()) + "\n");
            }
            if (item.getLibrary() == null || item.getLibrary().parentSheet == null) {
                result.append("[sheet]=null");
            } else {
                SubSheet sheet = item.getLibrary().parentSheet;
                result.append("[sheet]=" + sheet.name);
            }
        }
        catch (ClassCastException e) {
        }
        comp.isSource();
        // Wires add their net's name, and the net type's text when a type is set.
        if (comp.isWire()) {
            Net net = ((Wire)comp).netLabel;
            result.append("[node]=" + net.name + "\n");
            if (net.type != null) {
                result.append("[vdraw]=" + net.type.getText() + "\n");
            }
        }
        // Each pin is listed as its index, its label and its coordinate key.
        result.append("\n---- connections ----\n");
        int n = 0;
        while (n < comp.getPins().length) {
            result.append(n + ": " + comp.getPins()[n].label + " at " + comp.getPins()[n].coordinateKey() + "\n");
            ++n;
        }
        try {
            SchematicComponent item = (SchematicComponent)comp;
            result.append("\n---- additional values ----\n");
            // If the names array is shorter than the values, the listing stops at the failing
            // index with !INDEX!; a null array prints !NULL!.
            try {
                int n2 = 0;
                while (n2 < item.getValues().length) {
                    result.append(n2 + ": ");
                    result.append(item.getValueNames()[n2] + "=");
                    result.append(item.getValues()[n2]);
                    result.append("\n");
                    ++n2;
                }
            }
            catch (NullPointerException e) {
                result.append("!NULL!\n");
            }
            catch (IndexOutOfBoundsException e) {
                result.append("!INDEX!\n");
            }
            // The spice section is added only for a LibraryComponent; the cast comes first, so any
            // other item adds neither the header nor the fields.
            try {
                LibraryComponent litem = (LibraryComponent)item;
                result.append("\n---- spice ----\n");
                result.append("model=\"" + litem.spiceModel + "\"\n");
                result.append("indiv=\"" + litem.spiceText + "\"\n");
            }
            catch (Exception exception) {
            }
        }
        catch (Exception exception) {
        }
        return result.toString();
    }

    /**
     * Writes new values into both spinners without firing their listeners, by detaching the
     * coordinate and change listeners, setting the values and then attaching them again. The
     * spinners must exist, which requires a previous populate of a multi-pin component.
     */
    public final void setPosition(int x, int y) {
        this.xSpinner.bindListener(false, this.xCoordListener);
        this.ySpinner.bindListener(false, this.yCoordListener);
        // spinnerListener stays null until the first multi-pin populate, and populate does not
        // reset it afterwards.
        if (this.spinnerListener != null) {
            this.xSpinner.removeChangeListener(this.spinnerListener);
            this.ySpinner.removeChangeListener(this.spinnerListener);
        }
        this.xSpinner.spinner.setValue(x);
        this.ySpinner.spinner.setValue(y);
        this.xSpinner.bindListener(true, this.xCoordListener);
        this.ySpinner.bindListener(true, this.yCoordListener);
        if (this.spinnerListener != null) {
            this.xSpinner.addChangeListener(this.spinnerListener);
            this.ySpinner.addChangeListener(this.spinnerListener);
        }
    }

    static {
        instance = null;
        // Detail buttons are 194 wide, 4 less than the 198 used as the container width for
        // multi-pin components, and 30 high, which is the per-row height used in that sizing.
        BUTTON_SIZE = new Dimension(194, 30);
    }
}
