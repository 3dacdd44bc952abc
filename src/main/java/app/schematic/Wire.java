/*
 * Represents a straight connection between two terminals, built either by parsing one wire line of
 * a schematic file in the current format or directly from coordinates. The parsing constructor
 * reads endpoints, name and label offset per format, rejects names reserved for nodes, and then
 * hands everything to initialize, which creates the two terminals. A third constructor makes a
 * zero-length wire whose two pins are the same terminal and registers it with its sheet. During a
 * rescale, validateFactors scales the label offset along with the inherited coordinates.
 */
package app.schematic;

import app.ui.Component2;
import app.ui.MessageDialog;
import javax.swing.JOptionPane;

public final class Wire extends Component2{
    public Net netLabel;
    private int labelX;
    private int labelY;
    private static final String[] connectorNames = {"wireconn0", "wireconn1"};
    /**
     * True for wires parsed from a file or created at a single point, false for wires built from
     * explicit coordinates.
     */
    final boolean ownsTerminals;

    public Wire(final String line, final Schematic sheet_1, final Schematic sheet_2){
        // x1 y1 x2 y2 name label_x label_y (ignored value)

        ownsTerminals = true;

        if(TextUtils.isBlank(line)) {
            MessageDialog.display(new byte[]{81, 6, 11, 15, 18, 26, 95, 12, 22, 95, 26, 19, 22, 25, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 26, 23, 11, 95, 25, 16, 95, 26, 17, 22, 19, 95, 26, 13, 22, 8, 95, 62}, "", 2); // A wire line of the schematic file is empty.
            throw new IllegalArgumentException();
        }

        float x1, x2, y1, y2;

        switch(Schematic.getType()){
        case QUCS: {
            String[] parts = TextUtils.collapseSpaces(line).split(" ");
            x1 = parseIntField(parts[0].trim(), line);
            y1 = parseIntField(parts[1].trim(), line);
            x2 = parseIntField(parts[2].trim(), line);
            y2 = parseIntField(parts[3].trim(), line);
            name = parts[4];
            // A missing or blank name, after quotes and brackets are stripped, is replaced by one
            // built from the coordinates, e.g. 10,20,30,20 gives "wire10.0_20.0_30.0_20.0".
            if((name == null) || TextUtils.isBlank(TextUtils.stripQuotes(TextUtils.stripBrackets(name)))){
                name = buildWireName(x1, y1, x2, y2);
            }
            labelX = parseIntField(parts[5].trim(), line);
            labelY = parseIntField(parts[6].trim(), line);
            parseIntField(parts[7].trim(), line); // we ignore this value
            break;
        }
        case EESCHEMA_6: {
            // Only the (pts group is read; each token that parses as a float is converted with
            // UnitUtils.metersToMils and stored in order, so the first four numbers become x1 y1
            // x2 y2 and any missing ones stay 0.
            String[] parts = TextUtils.stripBrackets(TextUtils.extractBracketGroupInclusive("()", "(pts", line)).split(" ");
            float[] values = new float[4];
            //      get x1 y1 x2 y2 -----------------
            int valueIndex = -1;
            for(String part: parts){
                try{
                    float value = UnitUtils.metersToMils(Float.parseFloat(part));
                    values[++valueIndex] = value;
                }catch(NumberFormatException exc){
                } // ignore not applicable tokens
            }
            x1 = values[0];
            y1 = values[1];
            x2 = values[2];
            y2 = values[3];
            //  get name ------------
            name = TextUtils.stripBrackets(TextUtils.extractBracketGroupInclusive("()", "(uuid", line))
                   .toLowerCase().replace("uuid", "").replace("-", "_").replaceAll("\\s", "");
            //  default labels
            labelX = 0;
            labelY = 0;
            break;
        }
        case EESCHEMA_5: {
            final String[] parts = TextUtils.collapseSpaces(line).trim().split(" "); // <EESCHEMA: get tokens
            x1 = parseIntField(parts[0].trim(), line);
            y1 = parseIntField(parts[1].trim(), line);
            x2 = parseIntField(parts[2].trim(), line);
            y2 = parseIntField(parts[3].trim(), line);
            labelX = 0;
            labelY = 0;
            // Unlike buildWireName, the coordinates are cast to int here, so 10,20,30,20 gives
            // "wire10_20_30_20".
            name = "wire" + ((int)x1) + "_" + ((int)y1) +
                "_" + ((int)x2) + "_" + ((int)y2);
            break;
        }
        case EAGLE: {
            // Reads the x1=, y1=, x2= and y2= attributes, drops their quotes and parses them as
            // floats; a malformed value throws NumberFormatException.
            String rawX1 = TextTransformer.extractWord("x1=", line);
            String rawX2 = TextTransformer.extractWord("x2=", line);
            String rawY1 = TextTransformer.extractWord("y1=", line);
            String rawY2 = TextTransformer.extractWord("y2=", line);
            String wireX1 = rawX1.replace("\"", "").trim();
            String wireX2 = rawX2.replace("\"", "").trim();
            String wireY1 = rawY1.replace("\"", "").trim();
            String wireY2 = rawY2.replace("\"", "").trim();
            x1 = Float.parseFloat(wireX1);
            x2 = Float.parseFloat(wireX2);
            y1 = Float.parseFloat(wireY1);
            y2 = Float.parseFloat(wireY2);
            name = buildWireName(x1, y1, x2, y2);
            labelX = 0;
            labelY = 0;
            break;
        }
        default: {
            throw new IllegalArgumentException("can not make wires, because filetype "
                    + Schematic.getType().toString() + " is not defined");
        }
        }
        // The node_ prefix is refused here with an error dialog and an IllegalArgumentException,
        // whichever format supplied the name.
        if(name.startsWith("node_")){
            JOptionPane.showMessageDialog(null, 
                    "One wire is named \"" + name + "\" but the names starting with \"node_\" are \n" +
                    "reserved for nodes",
                    "Please select an other name for that wire", JOptionPane.ERROR_MESSAGE);
            throw new IllegalArgumentException();
        }
        initialize(x1, y1, sheet_1, x2, y2, sheet_2, name, labelX, labelY);
    }

    /**
     * Builds from explicit coordinates without registering with a sheet; the label offset is fixed
     * at 1,1.
     */
    public Wire(float x1, float y1, Schematic sheet1, float x2, float y2, Schematic sheet2, String name){
        ownsTerminals = false;
        initialize(x1, y1, sheet1, x2, y2, sheet2, name, 1, 1);
    }

    /**
     * Pin 0 is the first endpoint and pin 1 the second, and each may belong to a different sheet.
     */
    private void initialize(final float x1, final float y1, final Schematic sheet1, final float x2, final float y2, final Schematic sheet2, final String name, final int labelX, final int labelY){
        pins = new Terminal[2];
        pins[0]  = new Terminal(x1, y1, this, connectorNames[0], sheet1);
        pins[1]  = new Terminal(x2, y2, this, connectorNames[1], sheet2);
        this.name = name;
        this.labelX = labelX;
        this.labelY = labelY;
    }

    /**
     * Both pins are one and the same Terminal, giving a zero-length wire with an empty name; it
     * adds itself to the sheet, so the sheet holds it as soon as this returns.
     */
    public Wire(final float posX, final float posY, final Schematic sheet){
        ownsTerminals = true;
        pins = new Terminal[2];
        pins[0]  = new Terminal(posX, posY, this, "", sheet);
        pins[1] = pins[0];
        name = "";
        labelX = 0;
        labelY = 0;
        sheet.addWire(this);
    }

    /**
     * Compares by identity: for the single-point wire both pins match and 0 is returned, and an
     * unrelated terminal gives -1.
     */
    public final int indexOfTerminal(final Terminal term){
        if(term == pins[0]) return 0;
        if(term == pins[1]) return 1;
        return -1;
    }

    public final int getManhattanLength(){
        // Sum of the absolute scaled coordinate differences: endpoints (0,0) and (30,40) give 70.
        return Math.abs(pins[0].position.getScaledX() - pins[1].position.getScaledX()) + Math.abs(pins[0].position.getScaledY() - pins[1].position.getScaledY());
    }

    @Override
    public final Terminal[] getPins(){
        // A new array is returned, so callers can change its slots without affecting this wire's
        // pins, though the Terminal objects themselves are shared.
        Terminal[] pins = new Terminal[2];
        pins[0] = this.pins[0];
        pins[1] = this.pins[1];
        return pins;
    }

    @Override
    public final char getKind(){
        return 'w';
    }

    private static String buildWireName(final float x1, final float y1, final float x2, final float y2){
        return "wire" + x1 + "_" + y1 + "_" + x2 + "_" + y2;
    }

    @Override
    public final boolean validateFactors(){
        float scaleXratio = ScaleSettings.getScaleXRatio();
        float scaleYratio = ScaleSettings.getScaleYRatio();
        // Coordinates are handled by the superclass first, and its result is returned unchanged.
        final boolean validCoords = super.validateFactors();
        // Compound assignment truncates back to int: a label at 15 with ratio 1.5 becomes 22.
        labelX *= scaleXratio;
        labelY *= scaleYratio;
        return validCoords;
    }
}
