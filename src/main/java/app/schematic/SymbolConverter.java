/*
 * Turns schematic symbol library text into drawing-element lines for the schematic. convertSymbols
 * rewrites the bracketed (symbol ...) groups of a library into L, ALIAS and F lines, and gives
 * names without a prefix the library name as prefix. convertSymbolToLines first passes its text
 * through normalizeSymbolText, which rewrites bracketed pins, connections, arcs, circles,
 * polylines, rectangles and texts into space-separated X, A, C, P, S and T lines. It then hands
 * each line inside a DRAW section to convertLine, or parses Eagle tags itself. The read helpers at
 * the end pull positions, sizes, fills, stroke widths and colours out of bracketed groups for
 * normalizeSymbolText, while the output layers come from Palette and the format from Schematic.
 */
package app.schematic;

import app.ui.ArcGeometry;
import app.ui.MessageDialog;
import java.util.LinkedList;
import javax.swing.JOptionPane;

/**
 * Holds only static members and no instance state.
 */
public abstract class SymbolConverter {

	/**
	 * Pin electrical type names, paired by position with pinTypeCodes; normalizeSymbolText looks a
	 * pin's type up through both arrays, so they must keep the same order and length.
	 */
	private static String [] pinTypeNames = {"input", "output", "bidirectional", "tri_state", "passive", "free", "unspecified", 
		              	           "power_in", "power_out", "open_collector", "open_emitter", "no_connect"};
	/**
	 * Type codes that end up as the field at index 11 of an X line; convertLine draws a pin whose
	 * code there starts with N or n as a cross instead of a port, and the entry for free is null.
	 */
	private static String [] pinTypeCodes = {"I",     "O",      "B",             "T",        "P",       null,   "U",           
		                         "W",        "w",         "C",               "E",              "N"};           
	/**
	 * Pin shape names, paired by position with pinShapeCodes; the plain line shape maps to an
	 * empty code.
	 */
	private static String [] pinShapeNames = {"line", "inverted", "clock", "inverted_clock", "input_low", "clock_low", "output_low", 
                                                  "edge_clock_high", "non-logic"};
	private static String [] pinShapeCodes = {"",     "I",        "C",     "CI",              "L",          "CL",         "V",         
                                                  "F",               "X"};



	/**
	 * Integrates all converted symbols of a library in one single text.
	 * Symbol names without a library prefix get the library name as prefix.
	 */
	public static String convertSymbols(final String symbolLibrary, 
			final String symbolLibraryFileName) {
		// The prefix given to names without a colon is the file name passed through
		// nameWithoutExtension.
		String libraryName = FileUtils.nameWithoutExtension(symbolLibraryFileName);
		TextBuilder finishedSymbols = new TextBuilder();
		String componentSymbol = "";
		// remaining shrinks as each extracted symbol group is cut out, and whatever is left at the
		// end is appended unchanged.
		String remaining = symbolLibrary;
		while (componentSymbol != null) {
			// Takes the next balanced parenthesised group that starts with (symbol; null ends the
			// outer loop.
			componentSymbol = 
				TextUtils.extractBalancedGroup("()", "(symbol ", remaining, true);
			if (componentSymbol == null)
				break;
			// Removing every copy of the group from remaining is what moves the search forward, so
			// identical groups are removed together and converted once.
			remaining = remaining.replace(componentSymbol, "");
			// (extends is replaced before (extend, so the longer keyword does not turn into ALIAS
			// followed by a stray s.
			componentSymbol = componentSymbol.replace("(symbol ", "L ")
					.replace("(extends", "\nALIAS ")
					.replace("(extend", "\nALIAS ");
			String property = "";
			while (property != null) {
				// Each pass takes the first (property group that is left; replacing it with an F
				// line, or removing it on error, makes the next pass find a different one.
				property = TextUtils.extractBalancedGroup("()", "(property", componentSymbol, true);
				if (property != null) {
					try {
						// Token 1 is used as the property type and token 2 as its value, and the
						// field number is the integer inside the (id group; with whitespace
						// tokens, (property Reference U (id 0)) becomes the line F 0 Reference U.
						LinkedList<String> tokens = TextUtils.tokenize(property, 'w');
						String propertyType = tokens.get(1);
						String propertyValue = tokens.get(2);
						String id = TextTransformer.extractWord("(id ", property);
						int fieldNumber = Integer.parseInt(
								TextUtils.stripBrackets(id).trim());
						componentSymbol = 
							componentSymbol.replace(
									property, "\nF " + fieldNumber + " " + propertyType + " " + propertyValue + "\n"); 
					} catch (Exception e) {
						// A malformed property, such as one with a missing or non-numeric id,
						// shows the whole symbol text in an error dialog that names the library.
						MessageDialog.display(componentSymbol, "error in library:" + libraryName, JOptionPane.ERROR_MESSAGE);
						// Drop the unreadable property so that the search moves on
						componentSymbol = componentSymbol.replace(property, "");
					}
				}
			}
			// Every closing parenthesis becomes a line break, so each group's content ends its own
			// line and the split below sees one element per line.
			componentSymbol = componentSymbol.replace(")", "\n");
			for (String text : componentSymbol.split("\n")) {
				// Line comments are removed and runs of whitespace collapsed before the keyword
				// test.
				text = TextUtils.collapseWhitespace(TextUtils.stripLineComment(text)).trim();
				// On L and ALIAS lines every name after the keyword that has no colon gets the
				// library prefix: with library name dev, L R other:C becomes L dev:R other:C.
				if (text.startsWith("L ") || text.startsWith("ALIAS ")) {
					LinkedList<String> tokens = TextUtils.tokenizeWhitespace(text);
					String result = tokens.getFirst() + " "; 
					for (int i = 1; i < tokens.size(); i++) {
						String token = tokens.get(i);
						if (token.contains(":"))
							result += token + " ";
						else
							result += libraryName + ":" + token + " "; 
					}
					text = result.trim();
				}
				// Blank lines left over from the parenthesis split are dropped.
				if (!TextUtils.isBlank(text))
					finishedSymbols.appendLine(text);
			}
		}		
		// Text outside any symbol group is kept and appended after the converted symbols.
		if (!TextUtils.isNullOrBlank(remaining))
			finishedSymbols.append(remaining);
		return finishedSymbols.buffer.toString();
	}

	/**
	 * Converts the drawing parts of a symbol text (DRAW sections or Eagle symbols)
	 * into graphic elements.
	 */
	public static String convertSymbolToLines(String text) {

		// Bracketed elements must be rewritten into the line format that convertLine parses before
		// the text is split into lines.
		text = normalizeSymbolText(text);
		// For the EESCHEMA and QUCS formats every line counts as drawing until a marker says
		// otherwise, and for EAGLE every line counts as part of a symbol; in other formats nothing
		// is drawn until a DRAW or <symbol line appears.
		boolean insideDraw = 
			(Schematic.getType() == SchematicFormat.EESCHEMA_5
			|| Schematic.getType() == SchematicFormat.EESCHEMA_6
			|| Schematic.getType() == SchematicFormat.QUCS);
		boolean insideEagleSymbol = 
			(Schematic.getType() == SchematicFormat.EAGLE);
		String[] lines = text.split("\n");
		StringBuilder result = new StringBuilder();

		for (String line : lines) {
			line = TextUtils.collapseSpaces(TextUtils.stripLineComment(line)).trim();
			try {
				if (TextUtils.isBlank(line))
					continue;
				// DRAW and <symbol each switch on their own parser and switch off the other, while
				// ENDDRAW and </symbol> switch off only their own.
				if (line.startsWith("DRAW")) {
					insideDraw = true;
					insideEagleSymbol = false;
				} else if (line.startsWith("ENDDRAW")) {
					insideDraw = false;
				} else if (line.startsWith("<symbol")) {
					insideEagleSymbol = true;
					insideDraw = false;
				} else if (line.startsWith("</symbol>")) {
					insideEagleSymbol = false;
				} else if (insideDraw) {
					// Inside DRAW each line goes to convertLine, which appends its elements to
					// result.
					convertLine(result, line);
				} else if (insideEagleSymbol) {
					// The Eagle branch writes to the same builder, and each element it writes ends
					// with a line break.
					StringBuilder symbol = result;
					String pin = line;
					String labelLayer = Palette.getLabelFormat();
					String contourLayer = Palette.getCommentFormat();
					String pinLayer = Palette.getDateFormat();					
			        // Tag markers are trimmed in this order so that <wire .../> loses both the >
			        // and the / and leaves wire ... for the keyword tests.
			        if (pin.startsWith("<"))
			        	pin = pin.substring(1);
			        if (pin.endsWith(">"))
			        	pin = pin.substring(0, pin.length() - 1);
			        if (pin.endsWith("/"))
			        	pin = pin.substring(0, pin.length() - 1);
			        pin = pin.trim();
			        if (pin.startsWith("wire ")) {
			        	String xStart = TextTransformer.extractWord("x1=", pin).replace("\"", "").trim();
			        	String yStart = TextTransformer.extractWord("y1=", pin).replace("\"", "").trim();
			        	String xEnd = TextTransformer.extractWord("x2=", pin).replace("\"", "").trim();
			        	String yEnd = TextTransformer.extractWord("y2=", pin).replace("\"", "").trim();
			        	float width = 1.0f;
			        	try {
			        		// A missing or unreadable width keeps the default of 1.0.
			        		width = Float.parseFloat(TextTransformer.extractWord("width=", pin).replace("\"", "").trim());
			        	} catch (NumberFormatException | NullPointerException e) {}
			        	// Missing or non-numeric coordinates throw here, and the outer catch then
			        	// skips the whole tag.
			        	float x1 = Float.parseFloat(xStart);
			        	float y1 = Float.parseFloat(yStart);
			        	float x2 = Float.parseFloat(xEnd);
			        	float y2 = Float.parseFloat(yEnd);
			        	float vx = x2 - x1;
			        	float vy = y2 - y1;
			        	// Without a curve attribute the wire becomes a straight line; with one it
			        	// becomes an Earc.
			        	String curveDegree = TextTransformer.extractWord("curve=", pin);
			        	if (curveDegree == null) 
			        		symbol.append("<Line " + x1 + " " + y1 + " " + vx + " " + vy + " " + labelLayer + " " + width + " " + 1 + ">\n");
			        	else {
				        	// The arc box is placed from the midpoint of the two ends, shifted on
				        	// both axes by half of x1 + y1 - x2 - y2, and that same value is used
				        	// as the width and height of the box.
				        	float radiusVector2 = ((x1 + y1) - x2 - y2);
				        	float xc = (x1 + x2) / 2.0f;
				        	float yc = (y1 + y2) / 2.0f;
				        	float xa = xc - radiusVector2 / 2.0f;
				        	float ya = yc - radiusVector2 / 2.0f;
				        	// The curve attribute is negated to give the arc's sweep, and the
				        	// start angle is the wire's own direction, with the atan2 result
				        	// multiplied by 57.295 to get whole degrees.
				        	float arc = -1.0f * Float.parseFloat(curveDegree.replace("\"", "").trim());
				        	int start = Math.round((float)(Math.atan2(vy, vx) * 57.295));
				        	int end = Math.round(arc);
				        	symbol.append("<Earc " + xa + " " + ya + " " + start + " " + end + " " + 
				        			radiusVector2 + " " + radiusVector2 + " " + labelLayer + " " + 2 + " " + 1 + " " + contourLayer + " 1 0" + ">\n");			    		
			        	}		        	
			        } else if (pin.startsWith("circle ")) {
			        	String xCircle = TextTransformer.extractWord("x=", pin).replace("\"", "").trim();
			        	String yCircle = TextTransformer.extractWord("y=", pin).replace("\"", "").trim();
			        	String radiusText = TextTransformer.extractWord("radius=", pin).replace("\"", "").trim();
			        	// The circle is written as an ellipse by its bounding box: x=5 y=5
			        	// radius=2 gives <Ellipse 3.0 3.0 4.0 4.0 ...>.
			        	float xc = Float.parseFloat(xCircle);
			        	float yc = Float.parseFloat(yCircle);
			        	float rc = Float.parseFloat(radiusText);			        
			        	String widthText = TextTransformer.extractWord("width=", pin);			        
			        	float width = 1.0f;
			        	try {
			        		width = Float.parseFloat(widthText.replace("\"", "").trim());
			        	} catch (NumberFormatException | NullPointerException e) {
			        		// Leave width at 1.0
			        	}			        	
			    		symbol.append("<Ellipse " 
			    				    + (xc - rc) + " " + (yc - rc) + " " + (2 * rc) + " " + (2 * rc) + " "
			    				    + labelLayer + " " + width + " " + 1 + " " + labelLayer + " " + 1 + " "  + 0 + ">\n");
			        	
			        } else if (pin.startsWith("rect")) {
				       	// Rectangle keys are matched as x1, x2, y1 and y2 without the equals sign,
				       	// and the output gives the first corner plus width and height.
				       	String xStart = TextTransformer.extractWord("x1", pin).replace("\"", "").trim();
				       	String xEnd = TextTransformer.extractWord("x2", pin).replace("\"", "").trim();
				       	String yStart = TextTransformer.extractWord("y1", pin).replace("\"", "").trim();
				       	String yEnd = TextTransformer.extractWord("y2", pin).replace("\"", "").trim();
				       	float x1 = Float.parseFloat(xStart);
				       	float y1 = Float.parseFloat(yStart);
				       	float x2 = Float.parseFloat(xEnd);
				       	float y2 = Float.parseFloat(yEnd);
				       	symbol.append("<Rectangle " +
					       			x1 + " " + y1 + " " + (x2 - x1) + " " + (y2 - y1) + " " + 
					       			labelLayer + " " + 1 + " " + 1 + " " + labelLayer + " " + 1 + " " + 0 + ">\n");			    		
			        } else if (pin.toLowerCase().startsWith("set_conn") || pin.toLowerCase().startsWith("setconn")) {
			        	String [] parts = pin.split(" ");
			        	String netName = parts[1];
			        	float x = Float.parseFloat(parts [2]);
			        	float y = Float.parseFloat(parts [3]);
			        	symbol.append("<SET_CONN " + netName + " " + x + " " + y + ">\n");
			        } else if (pin.startsWith("pin")) {
			        	// Pin tags are split on single spaces, so only the second token is checked
			        	// for the get_conn keyword.
			        	String [] parts = pin.split(" ");
						String connectionName = "";
						if (parts [1].toLowerCase().startsWith("get_conn")
								|| parts [1].toLowerCase().startsWith("getconn")) {
							// A get_conn pin emits only a GET_CONN port for the named net and then
							// moves to the next line; extra tokens that do not start with // raise
							// a warning but are not converted.
							String netName = parts [2];
							symbol.append("<.PortSym GET_CONN " + netName + ">\n");
							if (parts.length > 3) {
								if (!parts [3].startsWith("//")) {
									MessageDialog.display("The description of distant connection named \"" + netName 
										+ "\" has additional text,\n" 
										+"which is not a comment starting with \"//\" but which is still ignored.\n"
										+ "Please remove that additional text, or place it correctly.\n"
										+ "This distant connection and additional text is in the component library in the following text-line:\n"
										+ pin, "WARNING: Unclear description of distant connection, please correct the library", JOptionPane.WARNING_MESSAGE);
								}
							}
							continue;

						} else {
							// Ordinary pin names are wrapped in square brackets unless they
							// already have them: A becomes [A], and [A] stays as it is.
							connectionName = TextTransformer.extractWord("name=", pin).replace("\"", "").trim();
							if (!connectionName.startsWith("["))
								connectionName = "[" + connectionName;
							if (!connectionName.endsWith("]"))
								connectionName = connectionName + "]";
						}
			        	String xPin = TextTransformer.extractWord("x=", pin).replace("\"", "").trim();
			        	String yPin = TextTransformer.extractWord("y=", pin).replace("\"", "").trim();
			        	float x = Float.parseFloat(xPin);
			        	float y = Float.parseFloat(yPin);
			        	// The port is written before length and rotation are read, so if a later
			        	// parse fails the port stays without its stub line.
			        	symbol.append("<.PortSym " + x + " " + y + " " + connectionName + " " + 0.0f + ">\n");
			        	String lengthText = TextTransformer.extractWord("length=", pin);
			        	// A missing length, or a length of point, gives a port with no stub line.
			        	if (lengthText == null || lengthText.replace("\"", "").trim().toLowerCase().contentEquals("point"))
			        		continue;
			        	lengthText = lengthText.replace("\"", "").trim().toLowerCase();
			        	// Stub lengths are 2.5 for short, 5 for middle, 7.5 for long and 3.0 for
			        	// any other value.
			        	float r = 3.0f;
			        	if (lengthText.contentEquals("short")) {
			        		r = 2.5f;        	
			        	} else if (lengthText.contentEquals("middle")) {
			        		r = 5.0f;
			        	} else if (lengthText.contentEquals("long")) {
			        		r = 7.5f;
				        }
			        	int rotation = 0;
			        	String rotationText = TextTransformer.extractWord("rot=", pin);
			        	if (rotationText != null) {
			        		rotationText = rotationText.replace("\"", "").trim().toLowerCase();
			        		// A leading r is dropped, so rot=R90 gives 90; a non-numeric rotation
			        		// throws, and the outer catch ends this tag after its port.
			        		if (rotationText.charAt(0) == 'r')
			        			rotationText = rotationText.substring(1);
			        		rotation = Integer.parseInt(rotationText);
			        	}
			        	float pinLength_x = 0;
			        	float pinLength_y = 0;
			        	// The stub points along the rotation: length middle with R180 gives the
			        	// vector -5.0, 0.0; any rotation other than the four right angles gives a
			        	// zero-length stub.
			        	switch (rotation) {
			        		case 0: 
			        			pinLength_x = r;
			        			pinLength_y = 0;
			        			break;
			        		case 90:
			        			pinLength_x = 0;
			        			pinLength_y = r;
			        			break;
			        		case 180:
			        			pinLength_x = -1.0f * r;
			        			pinLength_y = 0;
			        			break;
			        		case 270:
			        			pinLength_x = 0;
			        			pinLength_y = -1.0f * r;
			        			break;
			        		default:
			        			pinLength_x = 0;
			        			pinLength_y = 0;	        			
			        	}
			        	
			        	symbol.append("<Line " 
			        			+ x + " " + y + " " 
			        			+ pinLength_x + " " + pinLength_y + " " + labelLayer + " " + 2 + " " + 1 + ">\n");
			        } else if (TextUtils.isBlank(pin)) {
			        	continue;
			        }
			        
				}
			} catch (NumberFormatException e) {
			} catch (NullPointerException e) {
				//  Again, just skip.
			}
		}
		return result.toString();
	}
	
	/**
	 * Parses one space-separated drawing line whose first token selects the element, negates each
	 * y coordinate it reads and appends the matching elements to symbol; unknown lines are copied
	 * through, and parse failures are thrown to the caller, which skips the line.
	 */
	private static void convertLine(StringBuilder symbol, String line) {
		String[] parts = line.split(" ");
		String labelLayer = Palette.getLabelFormat();
		String contourLayer = Palette.getCommentFormat();
		String pinLayer = Palette.getDateFormat();
		// DEFINE lines start on a new line and are copied as they are.
		if (line.startsWith("DEFINE")) {
			symbol.append("\n");
			symbol.append(line);
		} else if (line.toLowerCase().startsWith("set_conn") || line.toLowerCase().startsWith("setconn")) {
			String netName = parts[1];
			// Positions are parsed as integers and y is negated: SET_CONNECTION [N1] 100 200
			// becomes <SET_CONN [N1] 100 -200>.
			int x = Integer.parseInt(parts[2]);
			int y = -1 * Integer.parseInt(parts[3]);
			symbol.append("<SET_CONN " + netName + " " + x + " " + y + ">\n");
		} else if (line.startsWith("X ")) {
			// Distant-connection pins are handled as in the Eagle branch and end the method early.
			if (parts[1].toLowerCase().startsWith("get_conn")
					|| parts[1].toLowerCase().startsWith("getconn")) {
				String netName = parts [2];
				symbol.append("<.PortSym GET_CONN " + netName + ">\n");
				if (parts.length > 3) {
					if (!parts [3].startsWith("//")) {
						MessageDialog.display("The description of distant connection named \"" + netName 
							+ "\" has additional text,\n" 
							+"which is not a comment starting with \"//\" but which is still ignored.\n"
							+ "Please remove that additional text, or place it correctly.\n"
							+ "This distant connection and additional text is in the component library in the following text-line:\n"
							+ line, "WARNING: Unclear description of distant connection, please correct the library", JOptionPane.WARNING_MESSAGE);
					}
				}
				return;

			}
			
			// An X line holds name, number, x, y, length, orientation and two text sizes at
			// indexes 1 to 8, and the first of those sizes is used for the optional pin label.
			String pinName = TextUtils.stripQuoteChars(
					TextUtils.stripBrackets(parts[1]), true);
			int number = Integer.parseInt(parts[2]);
			int x = Integer.parseInt(parts[3]);
			int y = -1 * Integer.parseInt(parts[4]);
			int length = Integer.parseInt(parts[5]);
			String orientation = parts[6];
			int pinTextSize = Integer.parseInt(parts[7]);
			int nameTextSize = Integer.parseInt(parts[8]);
			String pinNotVisible = null;
			// Index 11 is optional; when it is present and starts with n in either case, such as
			// the N code of no_connect, the pin is drawn as a cross instead of a port.
			if (parts.length > 11) {
				pinNotVisible = parts[11];
			}
			// A name of ~ is replaced with pin plus the pin number, for example pin3.
			if (pinName.contentEquals("~"))
				pinName = "pin" + number;
			int deltaX = 0;
			int deltaY = 0;
			int rotation = 0;
			// Orientation sets the stub vector and the port rotation: X A 1 100 200 150 R gives
			// <.PortSym 100 -200 [A] 0> and a stub of 150, 0, while an unknown letter leaves a
			// zero stub and rotation 0.
			switch (orientation) 
			{
				case "U":
					deltaX = 0;
					deltaY = -1 * length;
					rotation = 270; 
					break;
				case "L": 
					deltaX = -1 * length;
					deltaY = 0;
					rotation = 180;
					break;
				case "R": 
					deltaX = length;
					deltaY = 0;
					rotation = 0;
					break;
				case "D":
					deltaX = 0;
					deltaY = length;
					rotation = 90; 
					break;
			}
			if (pinNotVisible == null || !pinNotVisible.toLowerCase().startsWith("n")) {
				symbol.append("<.PortSym " + x + " " + y + " [" + pinName + "] " + rotation + ">\n");
			} else {
				// The cross is made of two diagonals, each spanning 40 units on both axes, centred
				// on the pin position and drawn on the pinLayer format.
				int size = 20;
				symbol.append("<Line " + (x - size) + " " + (y - size) + " " + (2 * size) + " " + (2 * size) + " "
						+  pinLayer + " " + 2 + " " + 1 + ">\n");
				symbol.append("<Line " + (x - size) + " " + (y + size) + " " + (2 * size) + " " + (-2 * size) + " "
						+ pinLayer + " " + 2 + " " + 1 + ">\n");			
			}
			// The stub line is written for visible and hidden pins alike.
			symbol.append("<Line " + x + " " + y + " " + deltaX + " " + deltaY + " "  + labelLayer + " " + 2 + " " + 1 + ">\n");
			
			// The pin name is written as text only when the WRITE_EESCHEMA_PORTS setting is on.
			if (Settings.getBooleanSetting(SettingKey.WRITE_EESCHEMA_PORTS)) {
				symbol.append("<Text " + x + " " + y + " " + pinTextSize + " " + labelLayer + " 0 \"" + pinName + "\">\n");
			}
		} else if (line.startsWith("S ")) {
			// An S line holds two corners at indexes 1 to 4, the stroke width at 7 and the fill
			// code at 8.
			int xStart = Integer.parseInt(parts[1]);
			int yStart = -1 * Integer.parseInt(parts[2]);
			int xEnd = Integer.parseInt(parts[3]);
			int yEnd = -1 * Integer.parseInt(parts[4]);
			int width = Integer.parseInt(parts[7]);
			String fillBackground = parts[8];
			int deltaX = xEnd - xStart;
			int deltaY = yEnd - yStart;
			
			// A width of 0 is drawn as 2.
			if (width == 0)
				width = 2;
			// The last field of a Rectangle is its fill flag: F draws one filled outline, f draws
			// a filled rectangle on the contour layer under an unfilled outline, and any other
			// code draws one unfilled outline.
			if (fillBackground.contentEquals("F")) {
				// Fill with outline
				symbol.append("<Rectangle " +
						xStart + " " + yStart + " " + deltaX + " " + deltaY + " " + 
						labelLayer + " " + width + " " + 1 + " " + labelLayer + " " + 1 + " " + 1 + ">\n");						
			} else if (fillBackground.contentEquals("f")) {		
				// Fill with background
				symbol.append("<Rectangle " +
						xStart + " " + yStart + " " + deltaX + " " + deltaY + " " + 
						contourLayer + " " + width + " " + 1 + " " + contourLayer + " " + 1 + " " + 1 + ">\n");						
				symbol.append("<Rectangle " +
						xStart + " " + yStart + " " + deltaX + " " + deltaY + " " + 
						labelLayer + " " + width + " " + 1 + " " + labelLayer + " " + 1 + " " + 0 + ">\n");						
			} else {
				// No fill
				symbol.append("<Rectangle " +
						xStart + " " + yStart + " " + deltaX + " " + deltaY + " " + 
						labelLayer + " " + width + " " + 1 + " " + labelLayer + " " + 1 + " " + 0 + ">\n");												
			}
		} else if (line.startsWith("P ")) {
			// A P line holds the corner count at index 1, the width at 4, then x y pairs from
			// index 5 and, for three or more corners, the fill code after the last pair; in P 3 0
			// 0 10 0 0 50 0 50 50 F the fill is read from index 11.
			int corners = Integer.parseInt(parts[1]);
			int width = Integer.parseInt(parts[4]);
			int[] x = new int[corners];
			int[] y = new int[corners];
			for (int vertex = 0; vertex < corners; ++vertex) {
				x[vertex] = Integer.parseInt(parts[5 + 2 * vertex]);
				y[vertex] = -1 * Integer.parseInt(parts[6 + 2 * vertex]);
			}
			if (width == 0)
				width = 2;
			// Three or more corners make a polygon; with fewer the points are joined by lines and
			// no fill token is read, so a single corner draws nothing.
			if (corners > 2) {
				String points = "";
				boolean fill = false;
				for (int vertex = 0; vertex < corners; ++vertex) {
					points += " " + x[vertex] + " " + y[vertex];
				}
				// Polygon tags carry the corner count in their name, for example <Polygon3.
				String fillBackground = parts[5 + 2 * corners];
				if (fillBackground.contentEquals("F"))
					fill = true;
				if (fillBackground.contentEquals("f")) {
					// Fill with background
					symbol.append("<Polygon"  + corners + " " + points + " " + contourLayer + " " + width + " " + 1 + " " + contourLayer + " " + 1 + " " + 1 + ">\n");						
				}
				// Outline, filled only for "F"
				symbol.append("<Polygon" + corners + " " + points + " " + labelLayer + " " + width + " " + 1 + " " + labelLayer + " " + 1 + " " + (fill ? 1 : 0) + ">\n");												
			} else {
				// Poor man's drawing
				for (int vertex = 1; vertex < corners; ++vertex) {
					int deltaX = x[vertex] - x[vertex - 1];
					int deltaY = y[vertex] - y[vertex - 1];
					symbol.append("<Line " +
							x[vertex - 1] + " " + y[vertex - 1] + " " + deltaX + " " + deltaY + " " + 
							labelLayer + " " + width + " " + 1 + ">\n");						
				}			
			}
		} else if (line.startsWith("C ")) {
			// A C line holds the centre at indexes 1 and 2, the radius at 3, the width at 6 and
			// the fill code at 7; the ellipse is written by its top-left corner and a box of twice
			// the radius, so C 100 100 50 gives 50 -150 100 100.
			int radius = Integer.parseInt(parts[3]);
			int xCenter = Integer.parseInt(parts[1]);
			int yCenter = -1 * Integer.parseInt(parts[2]);
			int xTopLeft = xCenter - radius;
			int yTopLeft = yCenter - radius;
			int width = Integer.parseInt(parts[6]);
			String fillBackground = parts[7];

			if (width == 0)
				width = 2;
			boolean fill = false;
			if (fillBackground.contentEquals("F"))
				fill = true;
			else if (fillBackground.contentEquals("f")) {
				// Fill with background
				symbol.append("<Ellipse " +
						xTopLeft + " " + yTopLeft + " " + (2 * radius) + " " + (2 * radius) + " " + 
						contourLayer + " " + width + " " + 1 + " " + contourLayer + " " + 1 + " " + 1 + ">\n");						
			}
			symbol.append("<Ellipse " +
					xTopLeft + " " + yTopLeft + " " + (2 * radius) + " " + (2 * radius) + " " + 
					labelLayer + " " + width + " " + 1 + " " + labelLayer + " " + 1 + " " + (fill ? 1 : 0) + ">\n");			
		}
		else if (line.startsWith("A ")) {
			// An A line holds centre, radius, start and end angles in tenths of a degree, and the
			// fill code at index 9; the arc is always drawn with stroke width 2.
			int radius = Integer.parseInt(parts[3]);
			int xCenter = Integer.parseInt(parts[1]);
			int yCenter = -1 * Integer.parseInt(parts[2]);
			int xTopLeft = xCenter - radius;
			int yTopLeft = yCenter - radius;
			// Integer division drops the tenths: a start of 905 and an end of 1800 give a start of
			// 90 and a sweep of 90.
			int arcStart = Integer.parseInt(parts[4]) / 10;
			int arcEnd = Integer.parseInt(parts[5]) / 10;
			int dx = 2 * radius;
			int dy = 2 * radius;
			String fillBackground = parts[9];
			int angle = arcEnd - arcStart;
			boolean fill = false;
			if (fillBackground.contentEquals("F"))
				fill = true;
			else if (fillBackground.contentEquals("f")) {
				// Fill with background
				symbol.append("<Earc "
						+ xTopLeft + " " + yTopLeft + " " + arcStart + " " + angle + " " + 
						dx + " " + dy + " " +
						contourLayer + " " + 2 + " " + 1 + " " + contourLayer + " " + 1 + " " + 1 + ">\n");						
			}
			symbol.append("<Earc "
					+ xTopLeft + " " + yTopLeft + " " + arcStart + " " + angle + " " + 
					dx + " " + dy + " " +
					labelLayer + " " + 2 + " " + 1 + " " + labelLayer + " " + 1 + " " + (fill ? 1 : 0) + ">\n");						
		} else if (line.startsWith("T ")) {
			// A T line holds the angle in tenths of a degree, the position at indexes 2 and 3, the
			// height at 4 and the text from index 7.
			int deciDegreeAngle = Integer.parseInt(parts[1]);
			int xStart = Integer.parseInt(parts[2]);
			int yStart = -1 * Integer.parseInt(parts[3]);
			int textHeight;
			try {
				textHeight = Integer.parseInt(parts[4]);
			} catch (NumberFormatException e) {
				// An unreadable height falls back to 50 and is reported on standard error.
				textHeight = 50;
				System.err.println("cannot convert textsize " + parts[4] + " in the following text:\n  " + line);
			}
			StringBuilder text = new StringBuilder("");
			// Text tokens are gathered until one ends with a double quote, so any fields after a
			// quoted text are dropped.
			for (int token = 7; token < parts.length; ++token) {
				text.append(parts[token] + " ");
				if (parts[token].endsWith("\""))
					break;
			}
			// The angle becomes whole quarter turns: 900 gives 1, 1800 gives 2, and values under
			// 900 give 0.
			int angle = deciDegreeAngle / 900;
			symbol.append("<Text " + xStart + " " + yStart + " " + textHeight + " " + labelLayer + " " + angle + " " + "\"" + text.toString() + "\">\n");
		} else {
			// Any other line is copied through with a line break.
			symbol.append(line + "\n");						
		}
	}

	/**
	 * Rescales a value to the grid of the current schematic format.
	 * @param value  value to rescale
	 * @return the rescaled value
	 */
	public static int rescaleForFormat(int value) {

		// EESCHEMA values are scaled by 20/100 in int arithmetic, truncating toward zero, so 150
		// gives 30 and 7 gives 1; the multiplication comes first, so very large values overflow.
		// QUCS values pass unchanged, and every other format throws.
		if (Schematic.getType() == SchematicFormat.EESCHEMA_5
			|| Schematic.getType() == SchematicFormat.EESCHEMA_6)
			return value * 20 / 100;
		else if (Schematic.getType() == SchematicFormat.QUCS)
			return value;
			
		throw new IllegalArgumentException("can not rescale for unknown format");
	}

	/**
	 * Fill names, paired by position with the codes that convertLine tests: none to N, outline to
	 * F, background to f.
	 */
	private static final String [] fillNames = {"none", "outline", "background"};
	private static final String [] fillCodes = {"N", "F", "f"};

	/**
	 * Converts the bracketed symbol elements (connections, pins, arcs, circles,
	 * polylines, rectangles and texts) into the line format read by convertLine.
	 */
	private static String normalizeSymbolText(String text) {

		// Spaces are collapsed first so that the keyword groups match with single spaces.
		text = TextUtils.collapseSpaces(text);
		// Longer spellings come first, so SET_CONNECTION is replaced whole instead of leaving
		// ECTION after a SET_CONN match; each spelling is replaced in both upper and lower case.
		String[] connectionKeywords = 
				new String[] {"SET_CONNECTION", "SETCONNECTION", "SET_CONN", "SETCONN"};
		String[] distantConnectionKeywords = 
				new String[] {"GET_CONNECTION", "GETCONNECTION", "GET_CONN", "GETCONN"};
		for (String connectionKeyword : connectionKeywords) {
			text = text.replace(connectionKeyword, "set_conn");
			if (!connectionKeyword.toLowerCase().contentEquals("set_conn"))
				text = text.replace(connectionKeyword.toLowerCase(), "set_conn");
		}
		for (String distantConnectionKeyword : distantConnectionKeywords) {
			text = text.replace(distantConnectionKeyword, "get_conn");
			if (!distantConnectionKeyword.toLowerCase().contentEquals("get_conn"))
				text = text.replace(distantConnectionKeyword.toLowerCase(), "get_conn");
		}
		// Any exception in the steps below stops all further rewriting; the catch shows the text,
		// which is returned with only the replacements made so far.
		try {
			String connection = "";
			while (connection != null) {
				// Each (set_conn group is replaced by a SET_CONNECTION line that no longer
				// matches, so the loop moves on until no group is left; the rotation in
				// position[2] is not used.
				connection = TextUtils.extractBracketGroup("(set_conn", text);
				if (!TextUtils.isNullOrBlank(connection)) {
					String connectionText = TextUtils.collapseWhitespace(connection);
					String netName = TextUtils.stripChars(
							(String) TextUtils.tokenize(connectionText, 'w').get(1), true, 'a');
					// Net names are bracketed like pin names, so N1 becomes [N1].
					if (!netName.startsWith("["))
						netName = "[" + netName;
					if (!netName.endsWith("]"))
						netName = netName + "]";
					int[] position = readPosition(connectionText, "(at");
					text = text.replace(connection,
							"\nSET_CONNECTION " + netName + " " + position[0] + " " + position[1] + "\n");
				}
			}
			String pin = "";
			while (pin != null) {
				pin = TextUtils.extractBracketGroup("(pin", text);
				if (!TextUtils.isNullOrBlank(pin)) {
					String pinText = TextUtils.collapseWhitespace(pin);
					LinkedList<String> tokens = TextUtils.tokenizeWhitespace(pinText);
					// The second token is the electrical type and the third the graphic shape, and
					// both are turned into codes through the tables above.
					String electricalType = tokens.get(1);
					String replacement;
					if (!electricalType.contentEquals("get_conn")) {
						String typeCode = TextUtils.lookupByKey(electricalType, pinTypeNames, pinTypeCodes, 'w');
						String shapeCode = TextUtils.lookupByKey(tokens.get(2), pinShapeNames, pinShapeCodes, 'w');
						String nameGroup = TextUtils.extractBracketGroupOrInner("(name", pinText, true);
						String pinName = TextTransformer.extractWord("name", nameGroup);
						if (!pinName.startsWith("\""))
							pinName = "\"" + pinName;
						if (!pinName.endsWith("\""))
							pinName = pinName + "\"";
						int nameSize = getFontSize(nameGroup);
						String numberGroup = TextUtils.extractBracketGroup("(number", pinText);
						String pinNumber = TextTransformer.extractWord("number", numberGroup);
						int numberSize = getFontSize(numberGroup);
						// A missing or unreadable length falls back to 100, and a missing or
						// unreadable font size falls back to 50.
						int length = readScaledValue(pinText, "(length", 100);
						// The (at group gives x, y and the angle as its second to fourth tokens; x
						// and y are converted with metersToMils and rounded.
						String[] at = TextUtils.extractBracketGroupOrInner("(at ", pinText, true).split(" ");
						String xText = TextUtils.stripBrackets(TextUtils.stripQuotes(at[1])).trim();
						String yText = TextUtils.stripBrackets(TextUtils.stripQuotes(at[2])).trim();
						String angleText = TextUtils.stripBrackets(TextUtils.stripQuotes(at[3])).trim();
						int x = Math.round(UnitUtils.metersToMils(Float.parseFloat(xText)));
						int y = Math.round(UnitUtils.metersToMils(Float.parseFloat(yText)));
						int angle = Integer.parseInt(angleText);
						// Only the angles 0, 90, 180 and 270 map to R, U, L and D; any other angle
						// throws and ends the whole conversion through the catch below.
						char orientation = '?';
						char[] orientations = {'R', 'U', 'L', 'D'};
						int[] angles = {0, 90, 180, 270};
						for (int i = 0; i < 4; i++) {
							if (angles[i] == angle) {
								orientation = orientations[i];
								break;
							}
						}
						if (orientation == '?')
							throw new IllegalArgumentException();
						// The X line keeps the field order that convertLine reads: name, number,
						// x, y, length, orientation, two sizes, two fields of 1, type code and
						// shape code.
						replacement = "\nX " + pinName + " " + pinNumber + " " + x + " " + y + " " + length + " "
								+ orientation + " " + nameSize + " " + numberSize + " " + 1 + " " + 1 + " "
								+ typeCode + " " + shapeCode + "\n";
					} else {
						// A get_conn pin keeps only the bracketed net name that follows the
						// keyword.
						String netName = TextUtils.stripQuotesAndBrackets(TextTransformer.extractWord("get_conn", pinText));
						if (!netName.startsWith("["))
							netName = "[" + netName;
						if (!netName.endsWith("]"))
							netName = netName + "]";
						replacement = "\nX get_conn " + netName + "\n";
					}
					text = text.replace(pin, replacement);
				}
			}
			String arc = "";
			while (arc != null) {
				// Arcs are given by start, middle and end points, and their centre is computed
				// from those three points.
				arc = TextUtils.extractBracketGroup("(arc", text);
				if (arc != null) {
					String arcText = TextUtils.collapseWhitespace(arc);
					int[] start = readPosition(arcText, "(start");
					int[] mid = readPosition(arcText, "(mid");
					int[] end = readPosition(arcText, "(end");
					int[] center = ArcGeometry.centerOfCircle(start, mid, end);
					int startDx = start[0] - center[0];
					// Angles are measured from the centre and stored in tenths of a degree,
					// truncated toward zero: a start point straight to the right of the centre
					// gives 0, and one straight toward positive y gives 900.
					double startDegrees = Math.toDegrees(Math.atan2(start[1] - center[1], startDx));
					int startAngle = (int) (startDegrees * 10.0);
					int endDx = end[0] - center[0];
					double endDegrees = Math.toDegrees(Math.atan2(end[1] - center[1], endDx));
					int endAngle = (int) (endDegrees * 10.0);
					int startRadius = UnitUtils.distance(start, center);
					int endRadius = UnitUtils.distance(center, end);
					int radius;
					// When the two radii differ, their integer mean is used: 100 and 103 give 101.
					if (startRadius == endRadius)
						radius = startRadius;
					else
						radius = (startRadius + endRadius) / 2;
					// The A line puts the width at index 8 and the fill at index 9, as convertLine
					// expects, and appends the start and end points after them.
					String fill = readFillType(arcText);
					int width = readStrokeWidth(arcText);
					readColor(arcText);
					text = text.replace(arc,
							"\nA " + center[0] + " " + center[1] + " " + radius + " " + startAngle + " " + endAngle
							+ " " + 0 + " " + 0 + " " + width + " " + fill + " " + start[0] + " " + start[1]
							+ " " + end[0] + " " + end[1] + "\n");
				}
			}
			String circle = "";
			while (circle != null) {
				// Circles become C lines holding centre, radius (100 if it cannot be read), two
				// fields of 0, width and fill.
				circle = TextUtils.extractBracketGroup("(circle", text);
				if (circle != null) {
					String circleText = TextUtils.collapseWhitespace(circle);
					int[] center = readPosition(circleText, "(center");
					int radius = readScaledValue(circleText, "(radius", 100);
					String fill = readFillType(circleText);
					int width = readStrokeWidth(circleText);
					readColor(circleText);
					text = text.replace(circle,
							"\nC " + center[0] + " " + center[1] + " " + radius + " " + 0 + " " + 0 + " "
							+ width + " " + fill + "\n");
				}
			}
			String polyline = "";
			while (polyline != null) {
				polyline = TextUtils.extractBracketGroup("(polyline", text);
				if (polyline != null) {
					String polylineText = TextUtils.collapseWhitespace(polyline);
					int corners = 0;
					String point = "";
					StringBuilder points = new StringBuilder();
					String pointList = TextUtils.extractBracketGroup("(pts", polylineText);
					LinkedList<int[]> positions = new LinkedList<>();
					while (point != null) {
						// Each (xy point is taken from pointList and then removed from it, so the
						// next pass finds the following point; corners counts the points.
						point = TextUtils.extractBracketGroup("(xy", pointList);
						if (point != null) {
							corners++;
							int[] position = readPosition(point, null);
							positions.add(position);
							points.append(' ');
							points.append(position[0]);
							points.append(' ');
							points.append(position[1]);
							pointList = TextUtils.replaceFirstWarning(pointList, point, "");
						}
					}
					String fill = readFillType(polylineText);
					int width = readStrokeWidth(polylineText);
					readColor(polylineText);
					// The P line holds the corner count, two fields of 0, the width, the x y pairs
					// and then the fill code, which places the fill right after the last pair as
					// convertLine expects.
					text = text.replace(polyline,
							"\nP " + corners + " " + 0 + " " + 0 + " " + width + " " + points.toString() + " "
							+ fill + "\n");
				}
			}
			String rectangle = "";
			while (rectangle != null) {
				rectangle = TextUtils.extractBracketGroup("(rectangle", text);
				if (rectangle != null) {
					String rectangleText = TextUtils.collapseWhitespace(rectangle);
					int[] start = readPosition(rectangleText, "(start");
					int[] end = readPosition(rectangleText, "(end");
					String fill = readFillType(rectangleText);
					int width = readStrokeWidth(rectangleText);
					readColor(rectangleText);
					// Rectangles become S lines with start and end corners, two fields of 0, the
					// width at index 7 and the fill at index 8.
					text = text.replace(rectangle,
							"\nS " + start[0] + " " + start[1] + " " + end[0] + " " + end[1] + " " + 0 + " " + 0
							+ " " + width + " " + fill + "\n");
				}
			}
			String textGroup = "";
			while (textGroup != null) {
				textGroup = TextUtils.extractBracketGroup("(text", text);
				if (textGroup != null) {
					String groupText = TextUtils.collapseWhitespace(textGroup);
					// The text content is the word after (text, and a missing or unreadable (font
					// size gives 50.
					String content = TextTransformer.extractWord("(text", groupText);
					int[] position = readPosition(groupText, "(at");
					int size = getFontSize(TextUtils.extractBracketGroup("(font", groupText));
					// T lines get angle 0, the position, the size, two fields of 0 and the content
					// from index 7.
					text = text.replace(textGroup,
							"\nT 0 " + position[0] + " " + position[1] + " " + size + " " + 0 + " " + 0 + " "
							+ content + "\n");
				}
			}
			return text;
		} catch (Exception e) {
			MessageDialog.display(text);
		}

		return text;
	}

	/**
	 * Reads the (size value of a font group, scaled as in readScaledValue, and returns 50 when it
	 * cannot be read.
	 */
	public static int getFontSize(String text) {
		return readScaledValue(text, "(size", 50);
	}

	/**
	 * Reads the number following the key, scaled to symbol units;
	 * returns the default value if it cannot be read.
	 */
	private static int readScaledValue(String text, String key, int defaultValue) {
		// Finds the key's group, takes the word after the key, strips characters in two passes,
		// parses the result as a float and converts it with metersToMils; any exception along the
		// way returns the default.
		int value = defaultValue;
		try {
			value = UnitUtils.metersToMils(Float.parseFloat(TextUtils.stripChars(TextUtils.stripChars(
					TextTransformer.extractWord(key, TextUtils.extractBracketGroupOrInner(key, text, true)), true, 'b'),
					true, 'a').trim()));
		} catch (Exception e) {}
		return value;
	}

	/**
	 * Reads x and y of the group found by the key (or of the whole text if the key is null),
	 * plus a rotation index 1, 2 or 3 for 90, 180 or 270 degrees.
	 */
	public static int[] readPosition(String text, String key) {
		// With a null key the whole text is tokenized, as for an (xy group, and otherwise only the
		// group found by the key; tokens 1 and 2 are x and y and must parse, or the exception goes
		// to the caller.
		LinkedList<String> tokens = TextUtils.tokenize(key == null ? text : TextUtils.extractBracketGroup(key, text), 'w');
		String xText = TextUtils.stripBrackets(TextUtils.stripQuotes(tokens.get(1))).trim();
		String yText = TextUtils.stripBrackets(TextUtils.stripQuotes(tokens.get(2))).trim();
		int[] position = new int[3];
		position[0] = UnitUtils.metersToMils(Float.parseFloat(xText));
		position[1] = UnitUtils.metersToMils(Float.parseFloat(yText));
		try {
			// The optional third value becomes 1, 2 or 3 for 90, 180 or 270, given in degrees or
			// in tenths; other integers, 0 included, are kept as they are, and a missing or
			// non-integer value gives 0.
			int rotation = Integer.parseInt(TextUtils.stripBrackets(TextUtils.stripQuotes(tokens.get(3))).trim());
			if (rotation == 90 || rotation == 900)
				rotation = 1;
			else if (rotation == 180 || rotation == 1800)
				rotation = 2;
			else if (rotation == 270 || rotation == 2700)
				rotation = 3;
			position[2] = rotation;
		} catch (Exception e) {
			position[2] = 0;
		}
		return position;
	}

	private static String readFillType(String text) {
		// Reads the word inside (fill (type ...)) and maps it to N, F or f through fillNames and
		// fillCodes.
		return TextUtils.lookupByKey(TextUtils.stripBrackets(TextUtils.stripQuotes((String)
				TextUtils.tokenize(TextUtils.extractBracketGroup("(type", TextUtils.extractBracketGroup("(fill", text)), 'w')
				.get(1))).trim(), fillNames, fillCodes, 'e');
	}

	private static int readStrokeWidth(String text) {
		// Falls back to the whole text when there is no (stroke group, and to the stroke text when
		// there is no (width group, then parses the word after (width; an unreadable width throws
		// to the caller.
		String stroke = TextUtils.extractBracketGroup("(stroke", text);
		if (stroke == null)
			stroke = text;
		String width = TextUtils.extractBracketGroup("(width", stroke);
		if (width == null)
			width = stroke;
		return UnitUtils.metersToMils(Float.parseFloat(
				TextUtils.stripBrackets(TextUtils.stripQuotes(TextTransformer.extractWord("(width", width))).trim()));
	}

	/**
	 * Returns the color as "#rrggbbaa", or null if it is missing, unreadable or all zero.
	 */
	private static String readColor(String text) {
		try {
			// The (color group is split on spaces once its brackets are removed, and tokens 1 to 4
			// are the four components.
			String[] parts = TextUtils.stripBrackets(TextUtils.extractBracketGroup("(color", text)).trim().split(" ");
			StringBuilder color = new StringBuilder("#");
			int[] components = new int[4];
			boolean allZero = true;
			for (int i = 0; i < 4; i++) {
				components[i] = Integer.parseInt(parts[i + 1]);
				if (components[i] != 0)
					allZero = false;
				String hex;
				// Each component is padded to at least two hex digits and only its first two are
				// kept: 5 gives 05 and 255 gives ff.
				for (hex = Integer.toHexString(components[i]); hex.length() < 2; hex = "0" + hex) {}
				color.append(hex.substring(0, 2));
			}
			if (allZero)
				return null;
			return color.toString();
		} catch (Exception e) {
			// Any parse or index failure returns null.
			return null;
		}
	}
	
}
