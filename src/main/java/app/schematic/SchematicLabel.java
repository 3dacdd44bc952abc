/*
 * Models a schematic label, which is local, global, hierarchical or plain text, read from an
 * EESCHEMA_6 or EESCHEMA_5 definition. parseDefinition reads kind, name, model, position, rotation
 * and pin shape according to Schematic.getType(). It gives each non-text label one Terminal at the
 * label position and turns the strings from buildDrawing into DrawLine items. buildDrawing makes
 * one shape line chosen by pin type and one text line, each point turned by quarter turns about
 * the given center. matchesLabel compares non-hierarchical labels with each other, and
 * matchesConnection compares a hierarchical label with a terminal by name.
 */
package app.schematic;

import java.util.LinkedList;

import app.ui.MessageDialog;

/**
 * Label kinds are told apart by a char rather than by subclasses.
 */
public final class SchematicLabel extends SchematicComponent {

    /** a character describing the type of label defined by this instance */
    private char labelType;

    /** the shape of this label */
    private PinType pinShape=PinType.NONE;

    public SchematicLabel(String definitionText, Schematic sheet) {
        super(definitionText, sheet);
    }

	@Override
    public final boolean isHidden(){return true;};

    @Override
    public final char getKind() {
        // Returns 'h', 'g', 'l' or 't' as set while parsing, or the char zero when an EESCHEMA_6
        // type word matches none of them.
        return labelType;
    }

    @Override
    public final String[] getFunctionNames() {
        return null;
    }

    /** parse the definition of this component */
    final void parseDefinition(String definition) {
        // Only EESCHEMA_6 and EESCHEMA_5 are parsed; each other format throws an
        // IllegalArgumentException without a message.
        switch(Schematic.getType()) {
            case QUCS: {
                throw new IllegalArgumentException();
            } // end case QUCS

            case EESCHEMA_6: {
                // The position comes from the (at ...) bracket group.
                final String packet=TextUtils.extractBracketGroup("(at", definition);
                parsePosition(packet);

                // Word 0 carries the type keyword and word 1 the label name.
                final LinkedList<String> words=TextUtils.tokenize(definition, 'w');
                name=TextUtils.stripChars(words.get(1), false, 'a');

                // This local labelType shadows the char field, which is therefore set through
                // this.labelType below.
                final String labelType=TextUtils.stripQuotes(TextUtils.stripBrackets(words.get(0)));
                model=labelType.toLowerCase();
                // Substrings are tested in this order, so "hierarchical_label" gives 'h' even
                // though it also contains "label"; a type word matching none of them leaves the
                // kind unchanged.
                if(model.contains("hierarch")) {
                    this.labelType='h';
                }else if(model.contains("globa")){
                    this.labelType='g';
                }else if(model.contains("label")){
                    this.labelType='l';
                }else if(model.contains("text")){
                    this.labelType='t';
                }
                final String pinShape;
                // Without a (shape ...) entry the pin shape becomes NONE; a shape word that names
                // no PinType, compared without case, leaves the field as it was.
                final String shapeDefinition=TextUtils.extractBracketGroupOrInner("(shape",definition,false);
                if(TextUtils.isNullOrBlank(shapeDefinition)){
                    this.pinShape=PinType.NONE;
                } else {
                    pinShape=shapeDefinition.toLowerCase().trim();
                    // find the pin shape type:
                    for(PinType pt:PinType.values()) {
                        if(pinShape.contentEquals(pt.name().toLowerCase())) {
                            this.pinShape=pt;
                            break;
                        }
                    }
                }

            } // end case EESCHEMA-6
            break;

            case EESCHEMA_5: {
                // Spaces are collapsed and the text must split into exactly two lines, the first
                // holding the parameters and the second the name.
                final String[] defLines=TextUtils.collapseSpaces(definition).trim().split("\n");
                final String[] words;
                if(defLines.length!=2) {
                    MessageDialog.display(
                        new StringBuilder()
                            .append(
                                "The following label definition is wrong. It should contain exactly two lines, but\n"
                            )
                            .append("it has ")
                            .append(defLines.length)
                            .append(" lines. See the following:\n\n")
                            .append(definition)
                            .toString(),
                        "please check your schematic file", 0);
                    throw new IllegalArgumentException();
                }

                words=defLines[0].split(" ");
                // Check:
                int expectedWordCount=-1; // the number of words the first line should contain
                // The first letter of word 1 picks the kind and the expected word count: 8 for a
                // local label, 9 for hierarchical and global ones. If the line has no word 1, the
                // IndexOutOfBoundsException is ignored, expectedWordCount stays -1 and the check
                // below rejects the line.
                try{
                    labelType=words[1].toLowerCase().charAt(0);
                    if(labelType=='l') {
                        expectedWordCount=8;
                    }else if(labelType=='h') {
                        expectedWordCount=9;
                    }else if(labelType=='g') {
                        expectedWordCount=9;
                    }else {
                        MessageDialog.display(
                            new StringBuilder()
                                .append(
                                    "Unknown labeltype in schematics, defined by the following text:\n\n"
                                )
                                .append(definition)
                                .toString(),
                            "please check your schematic file", 0);
                        throw new IllegalArgumentException();
                    }
                }catch(IndexOutOfBoundsException E) {}
                // For example, a local label line with 9 words is rejected here even though its
                // type is valid.
                if(words.length!=expectedWordCount) {
                    MessageDialog.display(
                        new StringBuilder()
                            .append("The following label definition (")
                            .append(labelType)
                            .append(") an incorrect description in the ")
                            .append(words.length)
                            .append("\nwords of the first line. See the following:\n\n")
                            .append(definition)
                            .toString(),
                        "please check your schematic file", 0);
                    throw new IllegalArgumentException();
                }

                // Set name:
                name=defLines[1];

                // The pattern needs a leading ASCII letter and at least one more letter, digit or
                // underscore, so "A" or "1CLK" only raise a warning dialog; parsing goes on in
                // either case.
                if(!name.matches("[a-zA-Z][a-zA-Z0-9_]+")){
                    MessageDialog.display(
                        new StringBuilder()
                            .append("Warning: the label name ")
                            .append(name)
                            .append(
                                " is an invalid label name:\n" +
                                "Labels names shall begin with a letter, and may only contain letters, decimals, and the underscore '_'\n" +
                                "empty spaces are not allowed. Also, the label name must have at least 2 characters.\n\n"+
                                "(Letters are the lowercase letters a-z and the uppercase letters A-Z. No other letters allowed)"
                            )
                            .append("(numbers are the \"normal\" decimals 0-9)")
                            .toString(),
                        "Warning: incorrect label name",
						2,null,480,240
                    );
                }
                // Set model:
                model=words[1];
                // Words 2 and 3 are the coordinates and word 4 is the rotation index, later passed
                // to buildDrawing.
                setPosition(words[2],words[3], definition);
                rotation=this.parseIntField(words[4],definition);

                {
                    // Word 5 is parsed but its value is not kept.
                    this.parseIntField(words[5], definition);
                    if(words[words.length-2].toLowerCase().startsWith("i")){
                        
                    };
                    // The last word should begin with 1 or 0; otherwise only a warning is written
                    // to standard error.
                    if(words[words.length-1].startsWith("1") || words[words.length-1].startsWith("0")){
                        
                    } else {
                        System.err.println("Warning: the following label definition does not correctly define, whether"
                                +"the text shall be bold or not. This might indicate, that also other definitions"
                                +"in this following text might be wrong:\n"+definition
                        );
                    };
                }

                // Check whether it has a pinStyle definition:
                if(words.length<9){
                	// A line with fewer than 9 words, as each valid local label has, carries no
                	// shape word.
                	this.pinShape=PinType.NONE;
                } else {
                    // Word 6 is matched by prefix without case: "input" gives INPUT, "3state" or
                    // "tri_state" gives TRISTATE, "unspecified" or "passive" gives PASSIVE, and
                    // anything else warns and falls back to NONE.
                    String pinShapeName=words[6].toLowerCase();
                    if(pinShapeName.startsWith("in")){this.pinShape=PinType.INPUT;}
                    else if(pinShapeName.startsWith("out")){this.pinShape=PinType.OUTPUT;}
                    else if(pinShapeName.startsWith("tri") || pinShapeName.startsWith("3")){this.pinShape=PinType.TRISTATE;}
                    else if(pinShapeName.startsWith("bi")){this.pinShape=PinType.BIDIRECTIONAL;}
                    else if(pinShapeName.startsWith("un") || pinShapeName.startsWith("pass")){this.pinShape=PinType.PASSIVE;}
                    else {
                        System.err.println("Warning: not specified pinshape for "
                            + model + "\"" + name + "\" with following declaration:\n" + definition
                        );
                        this.pinShape=PinType.NONE;
                    }
                }

            } // end case EESCHEMA-5
            break;

            case EAGLE: {
                throw new IllegalArgumentException();
            } // end case EAGLE

            case HTML_OTHER: {
                throw new IllegalArgumentException();
            } // end case HTML or other

            case UNKNOWN: {
                throw new IllegalArgumentException();
            } // end case UNKNOWN

        } // end fileType

        // if it is a text, then do not add any pins:
        if(labelType=='t')
            this.pins=new Terminal[0];
        else {
            // add the single pin according to our definition:
            this.pins=new Terminal[1];
            // The single terminal sits at the unscaled label position and carries the label name
            // and library.
            pins[0]
                =new Terminal(
                    position.unscaledX, position.unscaledY, this, this.name,
                    library
                );
        }

        // generate the drawing Elements:
        drawItems
            =new LinkedList<DrawLine>();
        // The drawing is built around 0,0 with the label's rotation, so the DrawLine items hold
        // coordinates relative to the label.
        for(String definitionLine
                :buildDrawing(
                    labelType, pinShape, 0.0f, 0.0f, rotation, name
                )) {
            drawItems.add(new DrawLine(this, definitionLine));
        }

    } // end parseDefinition(...)

    /** @return true if this {@link SchematicLabel} matches the other; false otherwise.
    * Labels are considered to not match, if they have different kinds, models or names,
    * or if they are local labels of different libraries.
    * Hierarchical labels are not permitted here, otherwise, an {@link IllegalAccessError} is thrown.
    */
    public final boolean matchesLabel(SchematicLabel other) {
        // Hierarchical labels are refused with an IllegalAccessError whose message lists the
        // model, name and first pin coordinates of both labels.
        if(this.getKind()=='h') {throw new IllegalAccessError(
            new StringBuilder()
                .append("match to other label shall not be checked for h-label:\nlblA=")
                .append(model)
                .append(" ")
                .append(name)
                .append(" ")
                .append(this.getPins()[0].coordinateKey())
                .append("\nlblB=")
                .append(other.model)
                .append(" ")
                .append(other.name)
                .append(" ")
                .append(other.getPins()[0].coordinateKey())
                .toString()
        );}
        if(this.getKind()!=other.getKind()) {return false;}
        // Local labels match only within the same library, compared with !=; global labels ignore
        // the library.
        if(this.getKind()=='l' && this.getLibrary()!=other.getLibrary()) {return false;}
        // Model and name must be equal character for character, including case.
        if(!this.getModel().contentEquals(other.getModel())) {return false;}
        if(!this.name.contentEquals(other.name)) {return false;}
        // else:
        return true;
    }

    /** @return true if this hierarchical {@link SchematicLabel} matches the hierarchical {@link Terminal term}; false otherwise.
    * Only hierarchical Labels are permitted here, otherwise, an {@link IllegalAccessError} is thrown.
    * Labels are considered to match, if they have the same name.
    */
    public final boolean matchesConnection(Terminal term) {
        // Only the label name and the terminal's label are compared; position and sheet play no
        // part.
        if(this.getKind()!='h') {throw new IllegalAccessError(
            new StringBuilder()
                .append("connection match is only to be checked for h-label:\nlbl=")
                .append(model)
                .append(" ")
                .append(name)
                .append(" ")
                .append(this.getPins()[0].coordinateKey())
                .append("\nconn=")
                .append(term.label)
                .append(" of ")
                .append(term.owner.file)
                .append(" ")
                .append(term.coordinateKey())
                .toString()
        );}
        // else:
        if(!this.name.contentEquals(term.label)) {return false;}
        // else:
        return true;
    }

    /**
     * Returns one shape line chosen by pinType and, unless labelName is null, one text line; 'h',
     * 'g' and 'l' labels get their own border color, and any other kind uses
     * Palette.getLabelFormat().
     */
    public static LinkedList<String> buildDrawing(
        char labelType, PinType pinType, float xx, float yy, int rotIndex, String labelName
        ) {
        // generate the drawing Elements:
        final LinkedList<String> results
            =new LinkedList<String>();

        // get the color of the border according to the label kind:
        final String borderColor=
            labelType=='h'
                ? "#888800"
                : labelType=='g'
                    ? "#800000"
                    : labelType=='l'
                        ? "#008800"
                        : Palette.getLabelFormat();

        // define the dimensions of the label symbol:
        final int diaWidth=80;
        final int diaHeight=40;
        // The negative reference offsets put the symbol's center at (xx, yy): xx0 is xx+40 and the
        // far end xx1 is xx-40.
        final int xRef=-40, yRef=-20;
        // With xx and yy at 0: xx0=40, xx2=20, xx3=0, xx4=-20, xx1=-40 and yy0=20, yy2=10, yy3=0,
        // yy4=-10, yy1=-20.
        final int // some positions:
            xx0
                =(int) xx-xRef, yy0=(int) yy-yRef, // the reference point
            xx1=xx0-diaWidth, yy1=yy0-diaHeight, // the far end of the symbol
            xx2=xx0-diaWidth / 4, yy2=yy0-diaHeight / 4, // a quarter of the symbol
            xx3=xx0-diaWidth / 2, yy3=yy0-diaHeight / 2, // the middle of the symbol
            xx4=xx0-3 * diaWidth / 4, yy4=yy0-3 * diaHeight / 4 // three quarters of the symbol
            ;

        // Draw shape depending on the pinType: depending on the pin-type, the shape changes:
        switch(pinType) {
            // Pin types without a case of their own fall through to the NONE box.
            default: // fillthrough
            case NONE: // small box
            {
                // The box starts at the quarter point, and its second point is the extent
                // (xx4-xx2, yy4-yy2), which is -40 by -20 at the origin.
                results.add(
                    new StringBuilder()
                        .append("rectangle ").append(transformPoint(xx2, yy2, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx4-xx2, yy4-yy2, xx, yy, rotIndex))
                        .append(' ').append(borderColor).append(' ').append(1).append(' ')
                        .append(1).append(' ').append(Palette.getLabelFormat()).append(' ')
                        .append(1).append(' ').append("0").toString()
                );
            } break; // end case box-style
            // Six points with the first repeated as the last: flat at the reference end, with the
            // tip at (xx1, yy3), which is (-40, 0) at the origin; its last field is "1", where the
            // other shapes use "0".
            case INPUT: // pointed at the far end
            {
                results.add(
                    new StringBuilder()
                        .append("polygon6 ").append(transformPoint(xx0, yy0, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx4, yy0, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx1, yy3, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx4, yy1, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx0, yy1, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx0, yy0, xx, yy, rotIndex))
                        .append(' ').append(borderColor).append(' ').append(1).append(' ')
                        .append(1).append(' ').append(Palette.getLabelFormat()).append(' ')
                        .append(1).append(' ').append("1").toString()
                );
            } break;
            // The tip is at (xx0, yy3), which is (40, 0) at the origin, and the flat end lies at
            // xx1.
            case OUTPUT: // pointed at the reference point
            {
                results.add(
                    new StringBuilder()
                        .append("polygon6 ").append(transformPoint(xx2, yy0, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx1, yy0, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx1, yy1, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx2, yy1, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx0, yy3, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx2, yy0, xx, yy, rotIndex))
                        .append(' ').append(borderColor).append(' ').append(1).append(' ')
                        .append(1).append(' ').append(Palette.getLabelFormat()).append(' ')
                        .append(1).append(' ').append("0").toString()
                );
            } break;
            // Seven points with tips at both (xx1, yy3) and (xx0, yy3).
            case BIDIRECTIONAL: // pointed at both ends
            {
                results.add(
                    new StringBuilder()
                        .append("polygon7 ").append(transformPoint(xx2, yy0, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx4, yy0, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx1, yy3, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx4, yy1, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx2, yy1, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx0, yy3, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx2, yy0, xx, yy, rotIndex))
                        .append(' ').append(borderColor).append(' ').append(1).append(' ')
                        .append(1).append(' ').append(Palette.getLabelFormat()).append(' ')
                        .append(1).append(' ').append("0").toString()
                );
            } break; // end case BIDIRECTIONAL
            // Three corners closed by repeating the first: the base runs along yy0 and the apex is
            // at (xx3, yy1), which is (0, -20) at the origin.
            case TRISTATE: // triangle
            {
                results.add(
                    new StringBuilder()
                        .append("polygon4 ").append(transformPoint(xx0, yy0, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx1, yy0, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx3, yy1, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(xx0, yy0, xx, yy, rotIndex))
                        .append(' ').append(borderColor).append(' ').append(1).append(' ')
                        .append(1).append(' ').append(Palette.getLabelFormat()).append(' ')
                        .append(1).append(' ').append("0").toString()
                );
            } break; // end case TRISTATE
            // Starts at the reference point with an extent of -80 by -40, so it covers the full
            // symbol.
            case PASSIVE: // plain rectangle
            {
                results.add(
                    new StringBuilder()
                        .append("rectangle ").append(transformPoint(xx0, yy0, xx, yy, rotIndex))
                        .append(' ').append(transformPoint(-diaWidth, -diaHeight, xx, yy, rotIndex))
                        .append(' ').append(borderColor).append(' ').append(1).append(' ')
                        .append(1).append(' ').append(Palette.getLabelFormat()).append(' ')
                        .append(1).append(' ').append("0").toString()
                );
            } break;
        } // end switch

        // Draw the text of the label:
        if(labelName!=null) {
            // add the text:
            results.add(
                new StringBuilder()
                    .append("text ").append(transformPoint(xx0, yy0, xx, yy, rotIndex)).append(' ').append(50)
                    .append(' ').append(Palette.getTitleFormat()).append(' ').append(1)
                    .append(' ').append(labelName).toString()
            );
        }

        if(results.size()<=0) {
            System.err.println(
                new StringBuilder()
                    .append("Warning: missing drawing string for label ")
                    .append(labelName)
                    .toString()
            );
        }

        return results;
    }

    /** transform a 2D point around the rotation center according to the rotation index
    * @return a String containing the coordinates of the transformed point
    */
    private static String transformPoint(
        float xNew, float yNew, float rotationCenterX, float rotationCenterY, int rotIndex
    ) {
        // The first two arguments are the point and the next two the rotation center.
        return formatRotatedPoint(xNew, yNew, rotationCenterX, rotationCenterY, rotIndex);
    }

    private static String formatRotatedPoint(
        float xNew, float yNew, float rotationCenterX, float rotationCenterY, int rotIndex
    ) {
        final float x;
        final float y;
        {
            // rotate the offset from the rotation center by rotIndex quarter turns
            float dX=xNew-rotationCenterX;
            float dY=yNew-rotationCenterY;
            // rotIndex 1, 2 or 3 turns the offset by one, two or three quarter turns, and any
            // other value, including 0 or a negative one, leaves the point as it is; for example
            // (40, 20) about (0, 0) with rotIndex 1 becomes (-20, 40).
            if(rotIndex==1) {
                x=rotationCenterX - dY; y=rotationCenterY + dX;
            } else if(rotIndex==2) {
                x=rotationCenterX - dX; y=rotationCenterY - dY;
            } else if(rotIndex==3) {
                x=rotationCenterX + dY; y=rotationCenterY - dX;
            } else {
                x=rotationCenterX + dX; y=rotationCenterY + dY;
            };
        }
        // Float formatting gives strings such as "-20.0 40.0".
        return new StringBuilder().append(x).append(" ").append(y).toString();
    }

} // end class
