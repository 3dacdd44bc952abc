/*
 * Builds the dialog that defines a SPICE analysis command, .tran or .ac, chosen by
 * analysisTypeBox, and checks the resulting command text. Static arrays indexed by that box's
 * selected index supply each type's command, wording and argument limits. Listeners keep
 * analysisTextField in step: field or unit changes call buildAnalysisText, and type or source
 * changes call updateMeasures. Okay runs validateAnalysisText before the dialog is handed to a
 * SpiceResult. loadAnalysisComponents separately scans project components whose SPICE model is an
 * analysis line and stores any .tran start, stop and step it finds in static fields.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import app.schematic.AppState;
import app.schematic.LibraryComponent;
import app.schematic.NetlistLineEditor;
import app.schematic.TextUtils;
import app.schematic.UnitUtils;

public final class AnalysisDialog extends AnalysisChooser {
    /**
     * These are parallel arrays: index 0 is .tran (time, seconds, s) and index 1 is .ac
     * (frequency, hertz, Hz). Each index must match the entry order of analysisTypeBox, which is
     * built from domainNames.
     */
    public static final String[] analysisCommands;
    public static String[] domainNames;
    static String[] unitNames;
    static String[] symbolNames;
    public static final boolean[] defaultEnabled;
    public static final boolean[] measureEnabled;
    public static final boolean[] singleEnabled;
    /**
     * Holds NetlistLineEditor entries, or null when the selected type has measureEnabled false. It
     * is replaced by updateMeasures on each call.
     */
    public LinkedList measures;
    ParameterPanel paramPanel;
    public JTextField startField;
    public JTextField stepField;
    public JTextField stopField;
    public JTextField analysisTextField;
    public JTextField amplitudeField;
    /**
     * These are static, so values parsed by loadAnalysisComponents persist across dialogs and are
     * overwritten by any later component that sets them.
     */
    static String startValue;
    static String stepValue;
    static String stopValue;
    public JComboBox analysisTypeBox;
    public JComboBox unitBox;
    public JCheckBox optionCheckBox;
    JButton actionButton;
    JLabel headerLabel;
    JLabel footerLabel;
    public SourceComboBox sourceBox;
    public File netlistFile;
    public File rawFile;
    public JTextField netlistPathField;
    public JTextField rawPathField;
    /**
     * The limits count the command word too. validateAnalysisText subtracts one, so .tran accepts
     * 2 to 5 plain arguments and .ac accepts 4 to 98.
     */
    static byte[] minArgCounts;
    static byte[] maxArgCounts;

    static {
        analysisCommands = new String[] { ".tran", ".ac" };
        AnalysisDialog.domainNames = new String[] { "time", "frequency" };
        AnalysisDialog.unitNames = new String[] { "seconds", "hertz" };
        AnalysisDialog.symbolNames = new String[] { "s", "Hz" };
        defaultEnabled = new boolean[] { true, true };
        measureEnabled = new boolean[] { false, true };
        singleEnabled = new boolean[] { false, true };
        AnalysisDialog.minArgCounts = new byte[] { 3, 5 };
        AnalysisDialog.maxArgCounts = new byte[] { 6, 99 };
    }
    
    /**
     * Widgets are placed with edge constraints on contentPane. One actionListener serves the type
     * box and the dialog buttons. One fileListener serves both file labels and tells them apart by
     * label text.
     */
    public AnalysisDialog() {
        this.measures = null;
        this.setSize(new Dimension(696, 464));
        final AnalysisActionListener actionListener = new AnalysisActionListener(this);
        final FileSelectListener2 fileListener = new FileSelectListener2(this, (byte)0);
        final String caption = Texts.get(TextKeys.parameterCaption);
        final InfoLabel mainLabel = new InfoLabel(caption, "<html><u>independent parameter</u></html>", (byte)0);
        SpiceUtil.pinTopLeftDefault(mainLabel, this.contentPane, this.layout);
        this.contentPane.add(mainLabel);
        this.analysisTypeBox = new JComboBox(AnalysisDialog.domainNames);
        SpiceUtil.attachRight(this.analysisTypeBox, mainLabel, this.contentPane, this.layout);
        this.layout.putConstraint("South", this.analysisTypeBox, 0, "South", mainLabel);
        this.analysisTypeBox.addActionListener(actionListener);
        (this.paramPanel = new ParameterPanel(this, (byte)0)).setPreferredSize(new Dimension(680, 80));
        // The panel is built once here; AnalysisActionListener clears and rebuilds it whenever the
        // analysis type changes.
        this.paramPanel.rebuild();
        this.paramPanel.setVisible(true);
        SpiceUtil.attachBelow(this.paramPanel, mainLabel, this.contentPane, this.layout);
        SpiceUtil.pinRightEdge(this.paramPanel, this.contentPane, this.layout, 2);
        final JComponent optionLabelPanel = this.addAnalysisOptions(this.paramPanel);
        final JLabel fileSettingsLabel = new JLabel("<html><u>File-Settings:</u> (optional)</html>");
        this.contentPane.add(fileSettingsLabel);
        SpiceUtil.placeBelow(fileSettingsLabel, optionLabelPanel, this.layout, 10);
        // FileSelectListener2 matches the texts "set raw-file" and "set netlist" literally, so a
        // label renamed on only one side makes its clicks throw.
        final HoverLabel rawButtonLabel = new HoverLabel("set raw-file");
        rawButtonLabel.setHorizontalAlignment(JLabel.CENTER);
        LinkButton.setDirIcon(rawButtonLabel);
        rawButtonLabel.setPreferredSize(AnalysisDialog.largeSize);
        rawButtonLabel.addMouseListener(fileListener);
        this.contentPane.add(rawButtonLabel);
        SpiceUtil.placeBelow(rawButtonLabel, fileSettingsLabel, this.layout, 2);
        (this.rawPathField = new PathTextField("(default path)", false)).setPreferredSize(AnalysisDialog.largeSize);
        this.rawPathField.setBackground(Color.lightGray);
        this.rawPathField.setFocusable(false);
        this.contentPane.add(this.rawPathField);
        SpiceUtil.placeRight(this.rawPathField, rawButtonLabel, this.layout, 2);
        this.layout.putConstraint("East", this.rawPathField, 2, "HorizontalCenter", this.contentPane);
        final HoverLabel netlistButtonLabel = new HoverLabel("set netlist");
        netlistButtonLabel.setHorizontalAlignment(JLabel.CENTER);
        LinkButton.setDirIcon(netlistButtonLabel);
        netlistButtonLabel.setPreferredSize(AnalysisDialog.largeSize);
        netlistButtonLabel.addMouseListener(fileListener);
        this.contentPane.add(netlistButtonLabel);
        SpiceUtil.placeRight(netlistButtonLabel, this.rawPathField, this.layout, 4);
        (this.netlistPathField = new PathTextField("(default path)", false)).setBackground(Color.lightGray);
        this.netlistPathField.setFocusable(false);
        this.netlistPathField.setPreferredSize(AnalysisDialog.largeSize);
        this.contentPane.add(this.netlistPathField);
        SpiceUtil.placeRight(this.netlistPathField, netlistButtonLabel, this.layout, 2);
        SpiceUtil.pinRightEdge(this.netlistPathField, this.contentPane, this.layout, 2);
        this.addDialogButtons(actionListener);
    }
    
    /**
     * Returns every project component whose SPICE model's first word is .tran or .ac, in any
     * letter case. A bracket warning does not stop the component being added. For .tran models,
     * name=value pairs set startValue and stopValue, and with number they also set stepValue.
     */
    public static LinkedList loadAnalysisComponents() {
        final LinkedList res = new LinkedList();
        final Iterator it = AppState.getCurrentProject().getComponents().iterator();
        while (it.hasNext()) {
            final LibraryComponent c = (LibraryComponent)it.next();
            if (c.spiceModel != null && !TextUtils.isBlank(c.spiceModel)) {
                // Spaces inserted before each bracket split the command from its arguments, so
                // ".tran(start=0)" becomes ".tran (start=0 )" and words[0] is ".tran".
                String clean = TextUtils.collapseWhitespace(c.spiceModel.replace("(", " (").replace(")", " )"));
                clean = clean.trim();
                final String[] words = clean.split(" ");
                for (final String ana : AnalysisDialog.analysisCommands) {
                    if (words.length > 0 && words[0].toLowerCase().contentEquals(ana)) {
                        // Warns unless the first ')' is the last character and the first '(' comes
                        // after the command word.
                        if (clean.indexOf(')') != clean.length() - 1 || clean.indexOf('(') < ana.length()) {
                            MessageDialog.display("Definition of analysis component needs one pair of brackets \"(\" and \")\" for arguments.\nThe following text from component " + c.name + " misses these:\n" + c.spiceModel, "Please correct the library", 2);
                        }
                        res.add(c);
                        final String pars = TextUtils.findTextInLines("(", ")", new String[] { clean });
                        // Arguments may be separated by any run of commas or semicolons.
                        final String[] pa = pars.split("[;,]+");
                        if (ana.contentEquals(".tran")) {
                            for (final String par : pa) {
                                final String[] par2 = par.split("=");
                                if (par2.length == 2) {
                                    Integer npoints = null;
                                    // each side of the "=" may hold the parameter name
                                    for (int a = 0; a <= 1; ++a) {
                                        final String name = par2[a].toLowerCase();
                                        if (name.contentEquals("start")) {
                                            AnalysisDialog.startValue = TextUtils.normalizeNumber(par2[1 - a]);
                                        }
                                        else if (name.contentEquals("end")) {
                                            AnalysisDialog.stopValue = TextUtils.normalizeNumber(par2[1 - a]);
                                        }
                                        else if (name.contentEquals("number")) {
                                            try {
                                                npoints = Integer.parseInt(par2[1 - a].trim());
                                            }
                                            catch (Exception e) {
                                                // A non-integer count only shows a message; npoints
                                                // stays null, so no step is derived from it.
                                                MessageDialog.display("analysis parameter for number of analysis points must be an integer number.\nBut \"" + par2[1 - a].trim() + "\" is not." + "See at the following line from " + c.name + ":\n" + c.spiceModel);
                                            }
                                        }
                                        // The step is computed once number, start and end are all
                                        // known; start and end may still hold values from an
                                        // earlier component. E.g. if start and end parse to 0 and
                                        // 10 and number is 100, the step is (10 - 0) / 100 and is
                                        // stored as "0.1". When end is not above start, stepValue
                                        // keeps its old value.
                                        if (npoints != null && AnalysisDialog.startValue != null && AnalysisDialog.stopValue != null) {
                                            try {
                                                final double start = UnitUtils.parseValue(AnalysisDialog.startValue);
                                                final double end = UnitUtils.parseValue(AnalysisDialog.stopValue);
                                                if (end > start) {
                                                    AnalysisDialog.stepValue = Double.toString((end - start) / npoints);
                                                }
                                            }
                                            catch (Exception x) {
                                                x.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                else {
                                    // An argument without exactly one '=' is reported, and the
                                    // loop goes on with the next argument.
                                    MessageDialog.display("analysis parameter must be written with one equal sign.\nplease correct the following line from component " + c.name + ":\n\n" + c.spiceModel, "Please correct the library", 2);
                                }
                            }
                        }
                        else if (!ana.contentEquals(".ac")) {
                            MessageDialog.display("Component " + c + " declares an unknown analysis type:\n\n" + clean, "Please correct the library", 2);
                        }
                    }
                }
            }
        }
        return res;
    }
    
    /**
     * The output depends on the type index. .tran gives step, stop and then start, unless the
     * start text is exactly "0", so "0.0" is still appended. .ac gives a three-letter prefix from
     * unitBox, then step, start and stop.
     */
    public final String buildAnalysisText() {
        final int analysisType = this.analysisTypeBox.getSelectedIndex();
        final String analysisCommand = AnalysisDialog.analysisCommands[analysisType];
        if (analysisCommand.contentEquals(".tran")) {
            String text = ".tran " + TextUtils.normalizeNumber(this.stepField.getText()) + " " + TextUtils.normalizeNumber(this.stopField.getText());
            if (!this.startField.getText().contentEquals("0")) {
                text = text + " " + TextUtils.normalizeNumber(this.startField.getText());
            }
            return text;
        }
        if (analysisCommand.contentEquals(".ac")) {
            // The selected unit text must be at least three characters long, or substring throws.
            final String unit = (String)this.unitBox.getSelectedItem();
            return ".ac " + unit.substring(0, 3) + " " + TextUtils.normalizeNumber(this.stepField.getText()) + " " + TextUtils.normalizeNumber(this.startField.getText()) + " " + TextUtils.normalizeNumber(this.stopField.getText());
        }
        throw new IllegalArgumentException();
    }
    
    /**
     * Reverses buildAnalysisText: it returns start, step, stop for .tran and start, step, stop,
     * unit prefix for .ac. E.g. ".tran 1m 10m 2m" gives {2m, 1m, 10m} and ".tran 1m 10m" gives {0,
     * 1m, 10m}. The text needs at least three words for .tran and five for .ac, or indexing fails.
     */
    public final String[] splitTimeParams() {
        final String analysisText = this.analysisTextField.getText().trim();
        final String[] words = analysisText.split("[\t \n]+");
        int a = -1;
        for (int i = 0; i < 2; ++i) {
            if (words[0].contentEquals(AnalysisDialog.analysisCommands[i])) {
                a = i;
            }
        }
        // If the command word matches no type, or a type other than the box's, a differs from the
        // index; the call then shows a message and throws.
        if (a != this.analysisTypeBox.getSelectedIndex()) {
            MessageDialog.display("can not replace time parameters for analysis type \"" + words[0] + "\"");
            throw new IllegalArgumentException("aA=" + words[0]);
        }
        if (AnalysisDialog.analysisCommands[this.analysisTypeBox.getSelectedIndex()].contentEquals(".tran")) {
            final String[] props = { (words.length == 4) ? words[3] : "0", words[1], words[2] };
            return props;
        }
        if (AnalysisDialog.analysisCommands[this.analysisTypeBox.getSelectedIndex()].contentEquals(".ac")) {
            final String[] props = { words[3], words[2], words[4], words[1] };
            return props;
        }
        throw new IllegalArgumentException("aA=" + AnalysisDialog.analysisCommands[this.analysisTypeBox.getSelectedIndex()]);
    }
    
    /**
     * Rebuilds the list on each call, so earlier editors are dropped. For .ac the list holds one
     * editor for the selected source component and amplitudeField. sourceBox must then have a
     * selection, since index -1 fails the array lookup.
     */
    public final void updateMeasures() {
        final int type = this.analysisTypeBox.getSelectedIndex();
        if (AnalysisDialog.measureEnabled[type]) {
            (this.measures = new LinkedList()).add(new NetlistLineEditor(this.sourceBox.components[this.sourceBox.getSelectedIndex()], this.analysisTypeBox.getSelectedIndex(), this.amplitudeField));
        }
        else {
            this.measures = null;
        }
    }
    
    /**
     * Compares by identity, not equals, and returns the zero-based position of the first matching
     * editor. Returns -1 when there is no list or no match.
     */
    public final int findMeasureIndex(final LibraryComponent srcComp) {
        if (this.measures == null) {
            return -1;
        }
        int i = -1;
        final Iterator it = this.measures.iterator();
        while (it.hasNext()) {
            final NetlistLineEditor editor = (NetlistLineEditor)it.next();
            ++i;
            if (editor.component == srcComp) {
                return i;
            }
        }
        return -1;
    }
    
    // fills the VAR, UNIT and SMBL placeholders for the selected analysis type
    static String replacePlaceholders(final AnalysisDialog dialog, final String text) {
        // E.g. with .ac selected, "VAR in UNIT (SMBL)" becomes "frequency in hertz (Hz)".
        final int index = dialog.analysisTypeBox.getSelectedIndex();
        return text.replace("VAR", AnalysisDialog.domainNames[index]).replace("UNIT", AnalysisDialog.unitNames[index]).replace("SMBL", AnalysisDialog.symbolNames[index]);
    }
    
    /**
     * This accessor and the two below accept only the currently selected type index and throw for
     * any other.
     */
    static String getStepText(final AnalysisDialog dialog, final int index) {
        if (index == dialog.analysisTypeBox.getSelectedIndex()) {
            return dialog.startField.getText();
        }
        throw new IllegalArgumentException("a_idx=" + index);
    }
    
    static String getStartText(final AnalysisDialog dialog, final int index) {
        if (index == dialog.analysisTypeBox.getSelectedIndex()) {
            return dialog.stepField.getText();
        }
        throw new IllegalArgumentException("a_idx=" + index);
    }
    
    static String getStopText(final AnalysisDialog dialog, final int index) {
        if (index == dialog.analysisTypeBox.getSelectedIndex()) {
            return dialog.stopField.getText();
        }
        throw new IllegalArgumentException("a_idx=" + index);
    }
    
    static void clearMeasures(final AnalysisDialog dialog) {
        dialog.measures = null;
    }
    
    /**
     * Performs the same refresh as the document listeners: rebuild the text from the fields, then
     * lay out and repaint the content pane again.
     */
    static void refreshAnalysisText(final AnalysisDialog dialog) {
        final String text = dialog.buildAnalysisText();
        dialog.analysisTextField.setText(text);
        dialog.contentPane.revalidate();
        dialog.contentPane.repaint();
    }
    
    /**
     * Collapses spaces and removes them around '=', so "name = value" counts as one word. The type
     * is picked by prefix, and the last matching prefix wins. Any failure shows a message and
     * returns false.
     */
    static boolean validateAnalysisText(String text) {
        text = TextUtils.collapseSpaces(text).trim();
        text = text.replace(" =", "=").replace("= ", "=");
        int type = -1;
        for (int i = 0; i < 2; ++i) {
            if (text.startsWith(AnalysisDialog.analysisCommands[i])) {
                type = i;
            }
        }
        if (type < 0) {
            String allowed = "";
            for (final String s : AnalysisDialog.analysisCommands) {
                allowed = allowed + s + "\n";
            }
            MessageDialog.display("Please use an allowed analysis. So the text should start with one of these:\n" + allowed, "Use an allowed Analysis", -1);
            return false;
        }
        int argCount = 0;
        // Counts words that neither start with '.' nor contain '='. E.g. ".ac dec 10 1 1k" counts
        // 4 and meets the .ac minimum, while ".tran 1m" counts 1, below the .tran minimum of 2. A
        // value written as ".5" is not counted.
        for (final String part : text.split(" ")) {
            if (!part.startsWith(".") && !part.contains("=")) {
                ++argCount;
            }
        }
        if (argCount < AnalysisDialog.minArgCounts[type] - 1) {
            MessageDialog.display("the actual analysis " + AnalysisDialog.analysisCommands[type] + " needs at least \n" + (AnalysisDialog.minArgCounts[type] - 1) + " arguments*, but you typed only " + argCount + "\n\n" + "*(arguments counted except for those which contain \"=\")");
            return false;
        }
        if (argCount > AnalysisDialog.maxArgCounts[type] - 1) {
            MessageDialog.display("the actual analysis " + AnalysisDialog.analysisCommands[type] + " needs at most \n" + (AnalysisDialog.maxArgCounts[type] - 1) + " arguments*, but you typed " + argCount + "\n\n" + "*(arguments counted except for those which contain \"=\")");
            return false;
        }
        return true;
    }
}
