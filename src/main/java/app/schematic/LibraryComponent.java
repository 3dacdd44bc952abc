/*
 * Turns a library section into a placed schematic component and keeps its SPICE text in step with
 * the drawing. loadSection reads the parameter declarations in the format chosen by
 * Schematic.getType(). It then expands the symbol text into draw items and pins, rewrites the
 * section's spice text, and splits it into element lines (spiceText) and model lines (spiceModel).
 * Pins are reordered to follow the order in which their labels appear in spiceText; if that fails,
 * they keep symbol order and a warning is shown. checkConnections then replaces each pin label in
 * spiceText with a net name, so it needs pins and spiceText from an earlier load. The shared
 * values, valueNames and visible arrays are read and extended by the property parsers and lookups,
 * and two static flags silence repeated dialogs across all instances.
 */
package app.schematic;

import java.io.File;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;

public final class LibraryComponent extends SchematicComponent {

	/**
	 * Shared by all instances. Once the user confirms the open-end dialog in checkConnections
	 * while ALLOW_OPENENDS is set, later open ends are only printed to stderr.
	 */
	private static boolean incompleteWiringWarned = false;

    // - attribute ------------------------------------[ Instances ]---------------------------------- //
    @SuppressWarnings("PublicField")
    public LibraryComponent2 section;

    /**
     * Null until loadSection runs, and "" when the section has no spice text. After loading it
     * holds only the element lines, and checkConnections later swaps pin labels in it for net
     * names.
     */
    @SuppressWarnings({"PublicField", "RedundantFieldInitialization"})
    public String            spiceText = null;
    /**
     * Receives the lines from the first '.' line on, plus the lines inside an open .subckt block,
     * as split off by loadSection.
     */
    @SuppressWarnings({"PublicField", "RedundantFieldInitialization"})
    public String            spiceModel = null;
    /** the name of the symbol instance (KiCad 6 uuid) this component was read from */
    private String           modelName = null;

    /**
     * Holds the user's answer from getFunctionNames; once true, later spice texts that look almost
     * like a flag return null without a dialog.
     */
    private static boolean flagAmbiguityWarned = false;


    @Override public final LibraryComponent2 getShape() {
        return this.section;
    }
    @Override public final boolean isMultiPin() {
        return true;
    }

    /**
     * Returns the section description, with placeholders resolved against the current pins when
     * replaceWildcards is set; a blank description gives null. If preprocessing or pin solving
     * throws, the exception is swallowed and the text from the last step that succeeded is
     * returned.
     */
    public final String getConvertedText(final boolean replaceWildcards) {
        if (TextUtils.isNullOrBlank(this.section.description)) return null;
        String textToSolve = this.section.description;

        if (replaceWildcards) {
            try {
                textToSolve = preprocessText(textToSolve);
                textToSolve = solveWithPins(textToSolve, this.pins);
            } catch (Exception e) {}
        }
        return textToSolve;
    }


    // - constructor -------------------------------------------------------------------------------- //
    public LibraryComponent(final String tempName, final Schematic schematic) {
        super(tempName, schematic);
    }


	/**
	 * Loads the given library section into this component.
	 *
	 * @param section library section to load
	 */
	public final void load(final LibraryComponent2 section) {
	    // Passing false makes a QUCS word-count mismatch show a dialog and throw, instead of only
	    // logging it.
	    loadSection(section, false);
	}
	
	/**
	 * Steps run in a fixed order: parameters for the current format, then symbol directives into
	 * drawItems and a local pin list, then spice conversion and splitting, then pin reordering
	 * against the spice tokens. The spice step needs the pin list, so it cannot run earlier.
	 */
	public final void loadSection(final LibraryComponent2 section, boolean ignoreAttributeParse) {
	    // do the component parameter parsing
		this.section = section;
		// The raw text is stored first and only rewritten after the symbol is parsed, because
		// solveWithPinList needs the pins found there.
		this.spiceText = section.spice;
		
		switch (Schematic.getType()) {
		case QUCS :
			// Splitting on single spaces means two spaces in a row produce an empty word, and that
			// word counts toward the length check below.
			String[] qparam = section.model.split(" ");
			int qparamCount = valueNames.length;
    		// Example: three parameter names need 9 + 2*3 = 15 words; words 0 to 8 are skipped,
    		// and the name/flag pairs sit at indices 9-10, 11-12 and 13-14.
    		int qparamNeeded = 9 + 2*qparamCount; //2 values and SpiceName per qparam
    		if ( qparam.length != qparamNeeded ) {
    			// When ignoring, the mismatch is only printed, and the loop below fills any
    			// missing pair with placeholder entries.
    			if ( ignoreAttributeParse ) {
				    String info = "Set model "+this.model+" on component "+this.name+":\n";
                    info += "    Therefor set "+qparam.length+" words of model to "+qparamNeeded;
                    info += "words of component.\n    Rest is not set aka ignored or empty.";
				    System.out.println(info);
				} else {
				    String msg = "For component "+this.name+" there must be "+qparamNeeded
				        +" words in schematic description\nBut the type "+section.name+" has "
				        +qparam.length+"words in\nthe section after marker: \""
				        +LibraryComponent2.openTag(FormatTag.qucs_sch.ordinal())
				        +"\"";
					MessageDialog.display( msg, "Mismatch between library and sch-file", 2 );
					// Throwing here aborts the load before drawItems, pins or spice fields are
					// set.
					throw new ArrayIndexOutOfBoundsException();
				}
    		}
    		// copy content from qparam to parameter of LibraryComponent
			for (int i=0; i<qparamCount; i++) {
				try {
					// Parameter i takes its name from word 9+2i, and word 10+2i must be the same
					// name with "_v" appended, brackets ignored; for example "[R]" must be
					// followed by "[R_v]".
					valueNames[i] = qparam[9+2*i];
					String name = valueNames[i].replace("]", "");
					checkQucs_Sch_component: {
					    String next = null;
					    try {
					        // Reading past the end yields "nothing", which never matches, so the
					        // dialog below reports the missing partner word.
					        next = qparam[9+2*i+1];
					    } catch (ArrayIndexOutOfBoundsException e) {
					        next = "nothing";
					    }
					    if (! next.replace("]", "").equals(name+"_v")) { 
					        MessageDialog.display("In component "+this.name
					                +" has the qucs_sch - Declaration "+valueNames[i]
					                +"\nfollowed by "+next
					                +"\nBut since each additional qucs component has the "
					                +"component name added by \"_v\"\n"
					                +"this following name should be the 1/0 value: "+name+"_v]",
					                "The library probably has an error!", 0);
					    }
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					// set empty value, as long as all propertyNames are read
					valueNames[i] = "[NOT_DEFINED_VARIABLE_DESCRIPTION]";
					// Reached when word 9+2i itself is missing: the slot gets placeholder name and
					// value and is hidden, so every declared parameter still has entries.
					values[i] = "NOT_DEFINED_VAR_DESCRIPTION";
					visible[i] = false;
				}
			}
			break;
		
		case EESCHEMA_6:
	    case EESCHEMA_5:
	        // EESchema models are line-based descriptors (F, IF, DEFINE, L, ALIAS), handled by
	        // parseDescriptors.
	        this.parseDescriptors(section.model);
	        break;
	        
		case EAGLE:
            String token = section.model;
            if ( token != null ) {
                // get the model inner area in between of shape_Eagle defining markers
                final String start_marker = "<eagle_sch";
                final String end_marker = "</eagle_sch";
                // Example: "<eagle_sch> a=1 </eagle_sch>" gives start 0; substring(10, end) is ">
                // a=1 ", and dropping the leading '>' leaves " a=1 " for parseDescriptors.
                int start = token.indexOf(start_marker);
                int end = token.indexOf(end_marker);
                if (start < 0 || end <= start) {
                    // If neither marker is present, the whole text is parsed as attribute pairs.
                    // If only one marker is present, or the end marker comes before the start
                    // marker, a dialog is shown and no parameters are parsed.
                    if (start < 0 && end < 0) this.parseAttributes(token);
                    else MessageDialog.display("start and end marker are wrong or missing in the following text:\n"
                                + token, "please check your library");
                } else {
                    token = token.substring(start +start_marker.length(), end);
                    if (token.startsWith("<") || token.startsWith(">")) token = token.substring(1);
                    this.parseDescriptors(token);
                }
            }
            break;
		}
		
		/* read symbol element
		 * = all instructions in between of <p> ... </p>
		 * (SPS = Symbol Part Shape) */
		LinkedList<Terminal> pins = new LinkedList<>();
		// drawItems is replaced on every load, so loading again does not add duplicate shapes.
		drawItems = new LinkedList<>();
		String token = this.section.symbolText;
		
		// The symbol text is processed as placeholders, then expressions, dialogs and defines, and
		// is finally converted into directives that sit between '<' and '>'.
		token = preprocessText(token);
		token = solveExpression(token, null);
		token = handleDialogs(token);
		token = applyDefines(token);
		token = SymbolConverter.convertSymbolToLines(token);
		if (Schematic.getType() == SchematicFormat.EAGLE) token = SymbolConverter.convertSymbolToLines(token);
		
		// Each entry is the text between one '<' and its '>', for example ".PortSym 10 20 [1]".
		LinkedList<String> sections = TextUtils.splitBetweenMarkers(token, "<", ">");
		
		for (String sp: sections) {
			String[] parameters = sp.split(" ");
			
			String parameterLowerCase = sp.toLowerCase();
			// Any directive not starting with .PortSym (case-insensitive) is either a set_conn
			// connector or a drawing directive; neither becomes a pin.
			if (! parameterLowerCase.startsWith(".PortSym".toLowerCase())){
				if (parameterLowerCase.startsWith("set_conn")|| parameterLowerCase.startsWith("setconn")
				        || parameterLowerCase.startsWith("<set_conn")|| parameterLowerCase.startsWith("<setconn")) {
					// A set_conn directive is read as name x y; the offset goes through
					// this.transform and is added to the component position. The resulting
					// FixedCurve is registered in FixedCurve.registry and not added to the pin
					// list.
					String name = parameters[1];
					float[] xy = this.transform(parseFloatField(parameters[2], sp), 
							parseFloatField(parameters[3], sp));
					float posx = xy[0];
					float posy = xy[1];
					FixedCurve con = new FixedCurve(0 + position.unscaledX + posx, 
							position.unscaledY + posy, this, name, library);
					FixedCurve.registry.add(con);
					continue;
				} else {
				    // probably a general symbol directive
		    		DrawLine drawItem = new DrawLine(this, sp);
		    		// A directive that DrawLine leaves without a type is not drawn.
		    		if (drawItem.type != null) drawItems.add(drawItem);
		    		continue;
				}
			}
			// A get_conn port becomes a pin at (0,0), not offset by the component position, and is
			// named by the third word.
			if (parameters[1].toLowerCase().startsWith("get_conn") || parameters[1].toLowerCase().startsWith("getconn")) {
				pins.add(new FixedCurve(0, 0, this, parameters[2], library));
				continue;
			}
			int length = parameters.length;
			// The expected form is ".PortSym x y name", which is 4 words, and up to two more words
			// are tolerated. Any other count shows an error and the port is skipped, so the
			// component has one pin fewer.
			if (length < 4 || length > 6) {
				String message = "The following Text for a schematic Connection, starting with .PortSym"+
						"\nhas too many or too few words:\n"+
						sp+
						"\n\n Please correct the library";
				JOptionPane.showMessageDialog(null, message, "Error in library", 
							javax.swing.JOptionPane.ERROR_MESSAGE);
				continue;
				
			}
			
			try {
				float[] xy = this.transform(parseFloatField(parameters[1], sp), 
						parseFloatField(parameters[2], sp));
				float posx = xy[0];
				float posy = xy[1];
				String name = parameters[3];
				// The pin position is the component position plus the transformed offset. If x or
				// y does not parse, the error is printed and the pin is skipped.
				pins.add(new Terminal(position.unscaledX + posx, position.unscaledY + posy, this, name, library));
			} catch (NumberFormatException e) {
				System.err.println("Can not parse x or y at text:\n"+sp);
			}

		}
		
		// Without spice text, the pins keep symbol order and both spice fields become "", so later
		// readers see empty strings rather than null.
		if (this.spiceText == null) {
		    // no spice text
	        this.pins = SpiceUtil.toTerminalArray(pins);
	        this.spiceText = "";
	        this.spiceModel = "";
	        return;

	    }
		
		// spice conversions
	    this.spiceText = preprocessText(this.spiceText);
	    this.spiceText = convertPinMapping(this.spiceText);
	    this.spiceText = solveWithPinList(this.spiceText, pins); // replace connections, to make them generic
	    this.spiceText = handleDialogs(this.spiceText);
	    this.spiceText = applyDefines(this.spiceText);

	    // split the spice text into component lines and model lines
	    String[] lines = this.spiceText.split("\n");
	    // This is a small state machine. A line starting with a letter (or holding a connect
	    // marker) selects element text, a '.' line selects model text, and '+' or ';' lines stay
	    // in whatever state is current.
	    final char NO_SECTION_YET = '0';
	    final char START_COMPONENT_TEXT = 't';
	    final char START_COMPONENT_MODEL = 'm';
	    char state = NO_SECTION_YET; // lines before the first component or model line are dropped

	    StringBuilder spiceCompoLines = new StringBuilder("");
	    StringBuilder spiceModelLines = new StringBuilder("");
	    StringBuilder errors = new StringBuilder("");
	    final String SUBCKT_PREFIX = ".subckt";
	    final String ENDS_PREFIX = ".ends";

	    LinkedList<String> subCircuitOccuranceOrder = new LinkedList<>();

	    for (String uncommentedLine: lines) {
	        String trimmedLine = TextUtils.stripLineComment(uncommentedLine).trim();
	        if (trimmedLine.isEmpty()) continue;

            char firstLetterOfLine = trimmedLine.charAt(0);

	        // A letter line switches to element text only while no .subckt is open. Example: after
	        // ".subckt amp a b", the line "R1 a b 1k" stays in the model; after ".ends amp"
	        // empties the list, the next letter line goes back to element text.
	        if (Character.isLetter(firstLetterOfLine) || trimmedLine.contains("connect [")
	                || trimmedLine.contains("] connect")) {
	            if (subCircuitOccuranceOrder.size() == 0 ) state = START_COMPONENT_TEXT;
            } else if (firstLetterOfLine == '.') {
	            state = START_COMPONENT_MODEL;
	            String trimmed_in_lowercase = trimmedLine.toLowerCase();
	            String[] arr = new String[] { trimmed_in_lowercase }; // since we modifying the string
                if (arr[0].startsWith(SUBCKT_PREFIX)) {
                        // if is a subckt statement, start the subckt section

                    String subckt = TextUtils.valueAfterWord(SUBCKT_PREFIX, arr);
                    if (subckt != null) {
                            subCircuitOccuranceOrder.add(subckt);
                    }
                } else if (arr[0].startsWith(ENDS_PREFIX)) {
                        // finally if is a .ENDS - statement then exit the subckt section

                    String ends = TextUtils.valueAfterWord(ENDS_PREFIX, arr);
                    if (ends != null) {
                        String match = null;
                        for (String subckt : subCircuitOccuranceOrder) {
                            if (subckt.contentEquals(ends) || subckt.contentEquals(
                                        (values[0] + "_" + ends).toLowerCase())) {
                                match = subckt;
                                break;
                            }
                        }
                        if (match != null) {
                            subCircuitOccuranceOrder.remove(match);
                        }
                    } else {
                        // .ends without a name closes all open subcircuits
                        subCircuitOccuranceOrder = new LinkedList<>();
                    }
                }
			} else if (firstLetterOfLine == '+' || firstLetterOfLine== ';') { 
				// continuation and comment lines are accepted as they are
            } else {
				// Lines starting with a digit or another symbol are reported, but they are still
				// appended under the current state.
				errors.append("- undefined line:\""+trimmedLine+"\"\n");
			}
            switch(state) {
                case START_COMPONENT_TEXT:
                    spiceCompoLines.append(trimmedLine+"\n");
                    break;
                case START_COMPONENT_MODEL:
                    spiceModelLines.append(trimmedLine+"\n");
                    break;
            }
        }
		this.spiceText = spiceCompoLines.toString();
		this.spiceModel = spiceModelLines.toString();

	    if (subCircuitOccuranceOrder.size() > 0) {
	        errors.append("- subcircuit is not ended by a line \".ends\"\n");
		}
	    if (TextUtils.isBlank(this.spiceText) && TextUtils.isBlank(this.spiceModel)) {
			errors.append("- empty spicetext \n");
		} else {
			// Counts the element lines that start with a letter. charAt(0) on an empty line
			// throws, and the catch skips it.
			int i = 0;
			for (String line : this.spiceText.split("\n")) {
			    try {
			        char start = line.charAt(0);
			        if (Character.isLetter(start)) i++;
			    } catch (Exception e) {}
			}

			// More than one letter-led line means several spice elements; this only adds to the
			// warning, and loading continues.
			if (i>1) {
				errors.append(" - spicetext describes "+i+" components, but should only " +
						"describe one.\n      (If you want to use multiple ones, then consider " +
						"creating a subcircuit)\n");
			}
		}

        // All collected problems are shown together as a warning; the spice fields keep the split
        // result.
        if (! errors.toString().isEmpty()) {
            String msg = "Warning: In the model "+this.getModel()+" of component"+this.name
                    +"the spicetext does not follow the usual constructing rules:\n"
                    +errors.toString();
            msg+= "\n\nThis spicetext is:\n"+this.spiceText;
            msg+= "\n\nUsual reasons for this may be that either the spice parameters of that component in"
                    + "\nthe schematic are not set correctly, or the library for this model is wrong";
            MessageDialog.display(msg, "Please correct the component library or the schematic", 2);
        }
        
		// Splits on runs of whitespace, each optionally followed by '+', so continuation markers
		// do not become tokens. Example: "R_[name] [1]\n+ [2] 1k" gives "R_[name]", "[1]", "[2]"
		// and "1k".
		String[] tokens = this.spiceText.split( "(\\s\\+?)+" ); // split for whitespace characters and next line
		
		// Each token equal to a pin label puts that pin into the next slot, so the pin order
		// follows the spice text.
		boolean searchConnections = (pins.size() > 1);  // if only one connection, we do not have to rearrange
		int i = 0;
		if (searchConnections){
			this.pins = new Terminal[pins.size()];
			for (String tok: tokens) {
				// Once every slot is filled, the remaining tokens are not scanned.
				if (i >= this.pins.length) {
					searchConnections = false;
					break;
				} // from now on we have found all pins
				for (Terminal pin: pins) {
					if (!pin.label.contentEquals(tok)) continue;
					try {
						this.pins[i] = pin;
						i++;
						if (i==this.pins.length-1) break; 
					} catch (IndexOutOfBoundsException e) {
						String message = "Error when checking connections of component "+this.name+":"+
								"\nThis error could appear because the distant connections are named in a wrong way."+
								"\nPlease make sure, that the connections do not contain any spaces characters or other whitespace.";
						File helpfile = new File(ByteTextBuilder.sectionHeader(true) + "alib_DistantConnection.html");
						MessageDialog.display(message, "Error when searching connections", 2, helpfile);
						continue;
					} 					
				}
			}
			// Reordering counts as successful only if every slot was filled. A pin whose label
			// never appears as a token leaves a null slot, and the code falls back to symbol
			// order.
			searchConnections = true;
			for (Terminal pin: this.pins) if (pin == null) {
				searchConnections = false;
				break;
			}
		}

		
		if ( ! searchConnections) {
			// Fallback: pins are kept in the order the symbol declared them.
			this.pins = new Terminal[pins.size()];
			i = -1;
			for (Terminal pin: pins) this.pins[++i] = pin;
			
			// With one pin the order cannot be wrong, so only multi-pin components get this
			// warning.
			if (pins.size() > 1) {
				String count = "an unknown amount of";
				try {
					count = this.spiceText.split("\n").length+"";
				} catch (NullPointerException e) {}
				String info = "the component \""+this.name+"\" of model \""+this.getModel()
					+"\" has...\n... either"+count+" spice-elements"
					+"\n... or wrongly named connections which do not match between spice-text and schematic section.";
				info+="\n\nSee at spice-text:\n"+this.spiceText;
				info+="\nPlease consider making a subcircuit for this model, because otherwise the coordination between"+
						"\nconnections of this component and the spice-element can fail, and may lead to a wrong output" +
						"\nin the way that currents are calculated wrong or correct currents are at the wrong ports\n";
				info+="\n(If the component has just one spice-element, then the spice-model or the connections' names \nmight be wrong)";
				MessageDialog.display(info, "More than one spice-element at a component or incorrect ",
						2, null, 600, 400);
			}
		}
	}
	
	/**
	 * Returns the text unchanged unless at least 3 of the 5 keywords occur. Otherwise it builds a
	 * line "prefix_[name] [pin1] [pin2] ... value-or-model", adds any append parts, and then adds
	 * the model text on the following lines.
	 */
	private String convertPinMapping(String rawModelText) {
	    // builds a spice line from a pin mapping description:
	    // spice-line := '{spiceprefix}_[name] {for each pin} [pin_name] {end for} [value]'
	    // or
	    // spice-line := '{spiceprefix}_[name] {for each pin} [pin_name] {end for} [modelname]'
	    // followed by the model text, if there is one

        LinkedList<String> appendList = new LinkedList<>();
        final String key_model = "pinmapping";
        final String spicePrefix = "spiceprefix";
        final String key_pinnumber = "pinmap";
        final String key_pinvalue = "pin=";
        final String key_orderword = "pinorder";

        String spiceText = rawModelText;

        final String[] spiceword_keylist = {key_model, spicePrefix, key_pinnumber, key_pinvalue, key_orderword};
        int minimum = 3;
        int found = 0;
        // These are substring tests, so a text holding only "pinmapping" already counts twice,
        // because it also contains "pinmap".
        for (String spiceword : spiceword_keylist) {
            if (spiceText.contains(spiceword)) {
                found++;
                if (found >= minimum) break;
            }
        }
        if (found < minimum-1 ) {
            return spiceText;
        }
        else if (found < minimum) {
            return spiceText;
        }

        String spiceprefixname = null;
        String modelname = null;
        String modeltext = null;
        String[] contentlist = new String[] {};

        // Splitting at '<' gives one piece per tag, and each piece also carries the text that
        // follows the tag's '>'.
        for (String path : spiceText.split("<")) {
            path = path.trim();
            if (TextUtils.isNullOrBlank(path)) continue;
            if (path.startsWith("/")) continue; // closing tag


            // "pinmap" is a prefix of "pinmapping", so this test must come before the
            // key_pinnumber test, or the prefix tag would be read as a pin entry.
            if (path.startsWith(key_model)) {
                // the pin mapping tag carries the spice prefix
                String prefix = TextTransformer.extractWord(spicePrefix, path);
                // A missing required attribute throws IllegalArgumentException, and that exception
                // propagates out of loadSection.
                if (prefix == null) throw new IllegalArgumentException();
                spiceprefixname = TextUtils.stripQuotes(TextUtils.sanitizeName(prefix));
            }
            else if (path.startsWith("append")) {
                // lines starting with "append" are handled after the contentlist is set
                String to = TextTransformer.extractWord("to", path);
                String what = TextTransformer.extractWord("what", path);

                if (TextUtils.isNullOrBlank(to)) throw new IllegalArgumentException();
                if (TextUtils.isNullOrBlank(what)) throw new IllegalArgumentException();

                // Append tags are kept whole and applied by appendSpiceParts once the main line is
                // built.
                appendList.add(path);
            }
            else if (path.startsWith(key_pinnumber)) {
                // found a key_pinnumber (that is saying something about the position of the nth pin)

                String keyword = TextTransformer.extractWord(key_orderword, path);
                if (keyword == null) throw new IllegalArgumentException();
                // pinorder is 1-based. For example, pinorder="2" with pin="K" puts "[K]" in slot
                // 1.
                int nth = parseIntField(TextUtils.stripQuotes(keyword), path);
                keyword = TextTransformer.extractWord(key_pinvalue, path);
                if (TextUtils.isNullOrBlank(keyword)) throw new IllegalArgumentException();
                keyword = TextUtils.stripQuotes(keyword).trim();

                // Brackets are added so the generated pin words have the same "[name]" form as the
                // pin labels.
                if (! keyword.startsWith("[")) keyword = "[" + keyword;
                if (! keyword.endsWith("]")) keyword = keyword + "]";

                // put the pin symbol at position nth into the pin list
                contentlist = SpiceUtil.setStringAt(keyword, nth-1, contentlist);
            }
            else if (path.startsWith("model")) {
                // the part before '>' holds the attributes, the part after it the model text
                int close = path.indexOf(">");
                String header = path;
                String body = path;
                // The piece is split into header and body only when '>' lies inside it and is not
                // the last character; otherwise both are the whole piece.
                if (close > 0 && close < path.length() - 1) {
                    header = path.substring(0, close);
                    body = path.substring(close + 1);
                }
                modelname = TextTransformer.extractWord("name=", header);
                // Without a name= attribute, the word after .model or .subckt in the body is taken
                // as the model name.
                if (modelname == null) {
                    // look for the spice-specific model or subcircuit name
                    String[] matchList = new String[] {".model", ".MODEL", ".subckt", ".SUBCKT"};
                    for (String key : matchList) {
                        modelname = TextTransformer.extractWord(key, body);
                        if (modelname != null) {
                            break;
                        }
                    }
                } else {
                    modelname = TextUtils.sanitizeName(modelname.replace(">", "").replace("<", ""));
                }
                // Everything from the first "</" on is dropped from the model text.
                if (body.contains("</")) body = body.substring(0, body.indexOf("</"));
                modeltext = body;
            }
        }

        StringBuilder modifiedText = new StringBuilder();

        if (spiceprefixname == null) throw new IllegalArgumentException();
        modifiedText.append(spiceprefixname+"_[name]");

        if (contentlist == null) throw new IllegalArgumentException();
        for (int i = 0; i < contentlist.length; i ++) {
            // A pin slot left blank, for example because a pinorder number was skipped, makes the
            // conversion throw.
            if (TextUtils.isNullOrBlank(contentlist[i])) throw new IllegalArgumentException();
            modifiedText.append(" "+contentlist[i]);
        }
        // Without a model name, the line ends in the [value] placeholder, to be filled from the
        // component value.
        if (modelname == null) {
            modifiedText.append(" [value]");
        }
        else {
            modifiedText.append(" "+modelname);
            if (modeltext == null) {
                MessageDialog.display("missing model for model name:"+modelname, "missing spice parameters for simulation", 2);
            }
            else if (! modeltext.contains(modelname)) {
                MessageDialog.display("the following model text misses the modelname "+modelname+":\n"+modeltext, "missing modelname in parameters for simulation", 2);
            }

        }
        // Parts for "spicetext" go at the end of the element line. Parts for "spicemodel" are
        // added only when model text exists, after that text.
        appendSpiceParts(modifiedText, "spicetext", appendList);
        if (modeltext != null) {
            modifiedText.append("\n");
            modifiedText.append(modeltext);
            appendSpiceParts(modifiedText, "spicemodel", appendList);
        }
        return modifiedText.toString();
    }

    /**
     * For each stored append tag whose lowercased "to" word contains the given type, the "what"
     * word is appended with a leading space, unquoted and trimmed.
     */
    private void appendSpiceParts(StringBuilder modifiedText, String type, LinkedList<String> appendList) {

        // append the "what" part of every append line whose "to" part names the given type
        for (String text : appendList) {
            if (TextUtils.isNullOrBlank(text)) throw new IllegalArgumentException();
            String to = TextTransformer.extractWord("to", text);
            // The "to" word was checked to be non-blank when convertPinMapping collected the tag.
            to = to.toLowerCase();
            if (to.contains(type)) {
                String what = TextUtils.stripQuotes(TextTransformer.extractWord("what", text)).trim();
                if (what.startsWith("[") || what.endsWith("]")) {
                    boolean found = false;
                    for (int i = 0; i < this.getValueNames().length; i++) {
                        if (what.contentEquals(this.getValueNames()[i])) {
                            found = true;
                            break;
                        }
                    }
                }
                modifiedText.append(" " + what);
            }
        }
    }

    /**
     * Reads the descriptors line by line. An F line can fill in a blank parameter name and strips
     * quotes from that parameter's value. An IF or <Dialog line resolves the text from that line
     * to the end, and the loop then restarts on the result.
     */
    private void parseDescriptors(final String tokens) {
	    // the descriptors of EESchema or Eagle, i.e. F0, F1.. and IF...
		String[] lines;
		try {
			lines = tokens.split("\n");
		} catch (NullPointerException e) {
			return;
		}
		for (int j=0; j<lines.length; j++) {
			String token = lines[j];
			token = TextUtils.stripLineComment(token).trim();
			if (token.startsWith("F")) {
				token = token.substring(1).trim();
				String[] words = token.split(" ");
				// Example: "F1 \"Value\"" gives index 1 and name "Value" once the quotes are
				// stripped. An index at or beyond valueNames.length is ignored.
				int index = parseIntField(words[0], token);
				if (index < valueNames.length) {
					String name;
					try {
						name = words[1];
					} catch (IndexOutOfBoundsException e7) {
						MessageDialog.display("The descriptor F"+index+" of component type "+this.getModel()
							+" misses any description and is set to null", "Please correct your library", 2);
						name = "null";
					}
					if (name.startsWith("\"") && name.endsWith("\"")) {
						name = name.substring(1, name.length()-1);
					}
					// values[index] must already be non-null for this quote check.
					if (values[index].startsWith("\"") && values[index].endsWith("\"")){
						values[index] = values[index].substring(1, values[index].length()-1);
					}
					// Only a blank slot takes the descriptor name; a name already set is kept.
					if (TextUtils.isNullOrBlank(valueNames[index])) valueNames[index] = name;
				}
			} else if (token.startsWith("IF") || token.startsWith("<Dialog")) {
				StringBuilder ifText = new StringBuilder("");
				// The rest of the text from this line on is collected. After the first conditional
				// or the dialogs are resolved, it becomes the new line array, and j = -1 makes the
				// next pass start at its first line.
				for (int i=j; i<lines.length; i++) {
					ifText.append(lines[i]).append("\n");
				}
				String text = ifText.toString();
				if (token.startsWith("IF")) {
					ConditionalText data = ConditionalText.findStatement(text, SearchDirection.FIRST);
					data.expression = replacePlaceholders(data.expression);
                    text = data.replaceStatement(ConditionalText.evaluate(data.expression, null), text);
				} else text = handleDialogs(text);
				lines = text.trim().split("\n"); // set as new token space
				j = -1; // reset counter to evaluate new token space
			} else if (token.startsWith("DEFINE ")) {
				applyDefines(token);
			} else {
				// L, ALIAS and blank lines are accepted silently. Any other first letter shows a
				// dialog, but parsing continues.
				if ( ! (token.startsWith("L") || token.startsWith("ALIAS ")	|| TextUtils.isBlank(token)) ) {
					MessageDialog.display("The component declaration "+lines[j]+
							" starts with an not allowed line identifier, \""+token.charAt(0)+
							"\".\nThe only allowed identifiers are \"L\", \"F\" and \"ALIAS\" ",
							"Please correct your library", 2);
				}
			}
		}
	}

	
	public final void parseAttributes(final String tokens) {
		final String[] idArea = {"name", "library", "library_urn", "deviceset", "device"};
		final String[] valueArea = {"value"};
		String token = TextUtils.collapseWhitespace(tokens);
		while (token.contains(" =")) token = token.replace(" =", "=");
		while (token.contains("= ")) token = token.replace("= ", "=");
	    token = TextUtils.markSpacesInQuotes(token.trim());
		for (String element: token.split("[ <>/]+")) {
			if (TextUtils.isBlank(element)) continue;
			int equal = element.indexOf('=');
			// A word with no '=' or with '=' at either end is not a pair and is skipped.
			if (equal < 0 || equal == 0 || equal == element.length()-1 ) {
				// the eagle token might be no Property Element (like a <name ... ..> description
				continue;
			}
			String name = element.substring(0, equal).trim();
			name = name.toLowerCase();
			boolean isNameAttribute = false;
			// Identity attributes such as name, library and device are dropped, and only "value"
			// is made visible.
			for ( int i=0; i < idArea.length; i++) if ( name.contentEquals(idArea[i]) ) {
				isNameAttribute = true;
				break;
			}
			boolean isValueAttribute = false;
			for (int i=0; i < valueArea.length; i++) if ( name.contentEquals(valueArea[i])) {
				isValueAttribute = true;
				break;
			}			
			// Names are stored in "[name]" form so they match placeholders, for example "value"
			// becomes "[value]".
			if (! name.startsWith("[")) name = "[" + name;
			if (! name.endsWith("]")) name = name + "]";
			if (isNameAttribute) continue;
			String value = element.substring(equal+1);
			value = value.replace('\u00dF', ' ').trim();
			{
				// A leading quote cuts the value at the next quote; without a closing quote the
				// rest of the word is kept.
				if (value.charAt(0) == '"') {
					value = value.substring(1);
					int position2ndQuote = value.indexOf('"');
					if (position2ndQuote > 0) value = value.substring(0, position2ndQuote);
				}
			}
			// If the name already exists, its value and visibility are overwritten. Otherwise all
			// three arrays get a new entry together, so that equal indices keep referring to the
			// same parameter.
			int index = -1;
			if (valueNames != null) for (int i=0; i<valueNames.length; i++) {
				if ( name.contentEquals(valueNames[i]) ) {
					index = i;
					break;
				}
			}

			if ( index >= 0 ) valueNames[index] = name;
			else if ( valueNames == null ) valueNames = new String[]{name};
			else valueNames = SpiceUtil.appendString(valueNames, name);

			if (values == null) {
				values = new String[]{value};
			} else {
				if (index >= 0) values[index] = value;
				else values = SpiceUtil.appendString(values, value);
			}
			
			if (visible == null) {
				visible = new Boolean[]{isValueAttribute};
			} else {
				if (index >= 0) visible[index] = isValueAttribute;
				else visible = SpiceUtil.appendBool(visible, isValueAttribute);
			}
		}
		// The arrays are left non-null even when no pair was found.
		if (values == null) values = new String[0];
		if (valueNames == null) valueNames = new String[0];
		if (visible == null) visible = new Boolean[0];
	}

	@Override public final boolean isSource() {
		return false;
	}



    /**
     * Treats the spice text as a flag only when it is exactly three words: one starting with
     * "connect", one in brackets, and one other. Example: "connect [1] \"GND\"" returns {"GND",
     * "[1]"}.
     */
    @Override public final String[] getFunctionNames() {
        // for detecting whether this component is a flag
        if (this.spiceText == null) return null;
        String text = this.spiceText.trim();
        String[] names = text.split("\\s+");
        if (names.length != 3) return null;
        int connection = -1;
        int value = -1;
        int functionName = -1;
        for (int i = 0; i < names.length; i++) {
            final String word = names[i];
            if (word.toLowerCase().startsWith("connect")) {
                connection = i;
            }
            else if (word.startsWith("[") && word.endsWith("]")) {
                value = i;
            } else {
                functionName = i;
            }
        }
        // Two roles found means one role appeared twice. For example, "connect [a] [b]" has no
        // function name, which leads to the dialog below.
        int found = 0;
        if (connection >= 0) found++;
        if (value >= 0) found++;
        if (functionName >= 0) found++;
        if (found == 3) {
            // it is really a flag => return function name (without quotes)
            // and Pin Name

            return new String[] {
                    names[functionName].replace("\"", ""),
                    names[value]
            };
        } else if (found == 2) {
            // then this statement looks like  Flag -model statement, but there is a mistake in it
            if (flagAmbiguityWarned) return null;

            String message = "The spicetext of "+ this.getModel()+" looks like the component is a Flag, but has an error:\n"
                        +this.spiceText;
            // If the user confirms, the flag is set and later near-flags stay silent.
            flagAmbiguityWarned = MessageDialog
                    .confirm(
                        message,
                        "Ambiguous spice text of a possible flag");
        }
        return null;
    }

    /**
     * Returns the function-name entry from getFunctionNames, skipping any entry that starts with
     * "connect" or is in brackets; null when the text is not a flag.
     */
    public final String getFlagWord() {
        String[] strArray = this.getFunctionNames();
        if (strArray == null) return null;

        for (String str : strArray) {
            if (str.toLowerCase().startsWith("connect")) continue;
            if (str.startsWith("[") && str.endsWith("]")) continue;
            return str;
        }
        throw new IllegalArgumentException("flagword in "+this.name+" not found");
    }

	
    
    /**
     * Applies only to components that are not flags. Each non-external pin label must be "[...]"
     * without whitespace, or a dialog is shown and an exception thrown. The label is then replaced
     * in spiceText by the name of the first net with a wire touching the pin, or by a generated
     * node name when the pin only touches another component.
     */
    public final void checkConnections(final LinkedList<Net> wireTrees) {

        if (this.getFunctionNames() == null) {
            for (Terminal pin: this.pins) {
                if (!pin.isExternal() && (pin.label == null || !pin.label.matches("\\[[^\\s]+\\]"))) {
                    MessageDialog.display("In Component "+this.name+" one Connection is named \""
                        +pin.label+"\", but \nconnections of components must be named by visible letters, and \n"
                        +"these must be standing in between of the brackets [ and ]",
                        "Please correct your library", 0);
                    
                    throw new IllegalArgumentException();
                }
                
                // check whether the connection letter is found in the SPICE-Model
                if (this.spiceText != null && ! this.spiceText.contains(pin.label)) {
                    String info = "In Component "+this.name+" one Port is named \""+pin.label
                        +"\", but \nin the component's spicetext this name is not even mentioned"
                        +"\n\n(Or the port is mentioned more than one time)";
                    MessageDialog.display(info, "Please correct your library", 2);
                }

                // name the connection after the first net that touches it
                for (Net net: wireTrees) {
                    boolean connected = false;
                    for (Wire wire: net.wires) {
                        if (Terminal.connectToSegment(pin, wire) && this.spiceText != null) {
                            this.spiceText = this.spiceText.replace(pin.label, net.name);
                            connected = true;
                        }
                    }
                    // Only the first net found touching the pin names the connection.
                    if (connected) break;
                }

                // a pin without wires may still touch another component directly
                if (pin.connections.size() == 0) {
                    // A pin without wires may touch another component directly. In that case the
                    // label becomes a node name, for example "node_R1_C2" for R1 touching C2.
                    SchematicComponent component = library.findConnectedComponent(this, pin); 
                    if (component != null && this.spiceText != null) {
                        Net node = new Net();
                        node.addWire(new Wire(pin.position.unscaledX, pin.position.unscaledY, library));
                        node.name = "node" + "_"  + this.name + "_" + component.name;

                        Schematic.incrementNodeCounter();
                        this.spiceText = this.spiceText.replace(pin.label, node.name);
                    }
                }

                // A pin that still has no connections is reported as an open end.
                if (pin.connections.size() == 0) {
                    String msg = "the Component " + this.name + " is not connected at " + pin.label
                            + "at Position " + pin.coordinateKey()
                            + "\nPlease connect it to a wire: If a component is unconnected, " +
                            "this may lead to wrong simulation results!" +
                            "\n(if that wire is not connected at its other end, " +
                            "that is not a problem for the CNS. " +
                            "A not connected wire might still be an indicator " +
                            "that something is missing in the circuit, " +
                            "and you should check that nevertheless.)";

                    // With open ends allowed, the first report asks once and later ones go to
                    // stderr; without that setting, every open end gets its own dialog.
                    boolean allow = Settings.getBooleanSetting(SettingKey.ALLOW_OPENENDS);

					// if open ends are allowed, ask once; otherwise report every open end
					if (!incompleteWiringWarned && allow) {
						incompleteWiringWarned = MessageDialog.confirm(msg,
								"Incomplete wiring");
					} else if (!allow) {
						MessageDialog.display(msg,
								"Incomplete wiring", 0);
					} else {
						System.err.println("component " + this.name + " is not connected at " + pin.label);
					}
                }
            }
        }
    }




    /**
     * Resolves pin placeholders in the section's purchase text. Blank text, no section, or any
     * failure while solving or building gives null.
     */
    public final ComponentValue getShopEntries() {
        if (this.section == null) return null;
        String text = this.section.purchase;
        if (TextUtils.isNullOrBlank(text)) return null;

        try {
            text = solveWithPins(text, this.pins);
            text = text.trim();
            return new ComponentValue(text);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Linear search by exact name, brackets included; the first match wins, and null means the
     * name is absent. valueNames must be at least as long as values.
     */
    public final String getPropertyValue(final String name) {
        if (this.values == null ) return null;
        for (int i=0; i<this.values.length; i++) {
            if ( this.valueNames[i] != null && this.valueNames[i].contentEquals(name) ) {
                return this.values[i];
            }
        }
        return null;
    }



    /**
     * Reads "property value" tokens from symbol text. modelName is set from the first non-blank
     * name. The reference property renames the component, a known property (matched
     * case-insensitively) gets its value overwritten, and an unknown one is appended as a hidden
     * parameter.
     */
    public final void parseSymbolText(String symbolText, String name) {

        if (TextUtils.isNullOrBlank(this.modelName) && ! TextUtils.isNullOrBlank(name)) {
            this.modelName = name;
        }

        LinkedList<String> tokens = TextUtils.tokenize(symbolText, 'b');

        for (String token: tokens) {
            token = TextUtils.stripChars(
                    TextUtils.collapseWhitespace(token),
                    true, 'b'
            );
            if (TextUtils.isBlank(token)) {
                continue;
            }

            token = token.trim();
            // The property is the first word and the value is what remains. For example, "Value
            // \"10k\"" gives property "[value]" and value "10k".
            String property = token.split(" ")[0];
            String value = TextUtils.replaceFirst(token, property,
                    "", 'c');
            value = value.trim();
            value = TextUtils.stripQuotes(value);
            property = "[" + TextUtils.stripBracketChars(property.toLowerCase()) + "]";
            if (property.contentEquals("[reference]")) {
                this.name = value;
            } else {
                int index = -1;
                for (int i = 0; i < this.getValueNames().length; i++) {
                    // Each entry in getValueNames() must be non-null, since it is lowercased and
                    // trimmed before comparing.
                    if (property.contentEquals(this.getValueNames()[i].toLowerCase().trim())) {
                        index = i;
                        this.values[index] = value;
                        break;
                    }
                }
                if (index < 0) {
                    // property not found
                    this.values = SpiceUtil.appendString(values, value);
                    this.valueNames = SpiceUtil.appendString(valueNames, property);
                    this.visible = SpiceUtil.appendBool(visible, false);
                }
            }
        }
    }
}
