package app.schematic;

import java.io.File;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import app.ui.Component2;
import app.ui.MessageDialog;
import app.ui.EncodedStrings;
import app.ui.SpiceUtil;

/**
 * Generic schematic component read from a schematic file (QUCS, EESCHEMA 5,
 * EESCHEMA 6 or EAGLE).
 */
public abstract class SchematicComponent extends Component2 {

	protected final Schematic library;

	private int active; // value of the [active] placeholder

	public ScaledPoint position; // the position of the component

	public ScaledPoint textPosition; // optional, may be null, relative to the position of the component

	public boolean mirrored; // false = normal, true = mirrored

	/**
	 * the rotation num times 90 degrees is applied to the component to get the
	 * final orientation
	 */
	protected int rotation;

	/**
	 * first number of an EESCHEMA U-line
	 */
	Byte unitNumber = null;

	/**
	 * individual identifier of this component
	 */
	protected String individual = null;

	/**
	 * second number of an EESCHEMA U-line
	 */
	Byte unitMm = null;

	/**
	 * the name of the model within the proper library
	 */
	protected String model;
	/**
	 * the values of the additional parameters of this component
	 */
	protected String[] values;
	/**
	 * states, whether the values are visible in the schematic or not
	 */
	protected Boolean[] visible;

	/**
	 * The placeholder names of the values, written in [ ] brackets
	 */
	protected String[] valueNames;

	protected LinkedList drawItems;

	public final Schematic getLibrary() {
		return library;
	}

	public final int getTextX() {
		if (textPosition == null) {
			return 0;
		}
		return textPosition.getScaledX();
	}

	public final int getTextY() {
		if (textPosition == null) {
			return 0;
		}
		return textPosition.getScaledY();
	}

	public final void setTextX(int x) {
		textPosition.setUnscaledX(x);
	}

	public final void setTextY(int y) {
		textPosition.setUnscaledY(y);
	}

	public final int getRotation() {
		return rotation;
	}

	public final String getIndividual() {
		return individual;
	}

	public final String getModel() {
		return model;
	}

	/**
	 * @return the values
	 */
	public final String[] getValues() {
		return values;
	}

	public final boolean isVisible(int index) {
		if (visible == null) {
			return false;
		}
		if (visible[index] == null) {
			return false;
		}
		return visible[index];
	}

	public final void setVisible(int index, boolean shown) {
		if (visible == null) {
			visible = new Boolean[values.length];
		}
		visible[index] = shown;
	}

	/**
	 * @return the valueNames
	 */
	public final String[] getValueNames() {
		return valueNames;
	}

	@Override
	public final Terminal[] getPins() {
		return pins;
	}

	/**
	 * @return the drawItems
	 */
	public final LinkedList getDrawItems() {
		return drawItems;
	}

	/**
	 * Normal constructor, for opening a schematic file, using a string which
	 * contains the whole definition of this component. The text-string given by
	 * the parameter is converted into variables of this class.
	 */
	public SchematicComponent(String text, Schematic theLibrary) {

		library = theLibrary;

		String prepared = TextUtils.markSpacesInQuotes(text.replace("'", "\""));
		/**
		 * splits the text into several words, each being a value
		 */
		String[] words = prepared.split(" ");

		if (TextUtils.isLabelStart(text, this)) {
			((SchematicLabel) this).parseDefinition(prepared);

		} else {
			switch (Schematic.getType()) {
			case QUCS: {
				if (isSource()) {
					MessageDialog.display(new byte[] {81, 6, 19, 11, 28, 26, 13, 13, 16, 28, 95, 27, 30, 26, 13, 95, 26, 29, 95, 11, 16, 17, 95, 6, 30, 18, 95, 12, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 44, 60, 42, 46, 95, 25, 16, 95, 12, 11, 26, 26, 23, 12, 95, 11, 22, 10, 28, 13, 22, 28, 82, 29, 10, 44}, new byte[] {11, 22, 10, 28, 13, 22, 28, 82, 29, 10, 12, 95, 44, 60, 42, 46}, JOptionPane.WARNING_MESSAGE); // Sub-circuit sheets of QUCS schematics may not be read correctly. / QUCS sub-circuit
				}
				String collapsed = TextUtils.collapseWhitespace(prepared);
				if (words.length < 9) {
					MessageDialog.display("ERROR: The component-text has too few words! This text is:\n" + collapsed,
							"Error in schematics-File", JOptionPane.ERROR_MESSAGE);
				}
				model = words[0];
				if (model.toLowerCase().contentEquals("lib")) {
					try {
						model = words[11];
					} catch (IndexOutOfBoundsException e) {
						MessageDialog.display(
								Component2.unscramble(EncodedStrings.missingLibModel[Settings
										.getLanguageCode(LanguageKey.guiLang)]) + text,
								Component2.unscramble(EncodedStrings.missingLibModelTitle[Settings
										.getLanguageCode(LanguageKey.guiLang)]),
								JOptionPane.ERROR_MESSAGE);
						throw e;
					}
				}
				name = words[1];
				active = parseIntField(words[2], text);
				setPosition(words[3], words[4], text);

				// the text position is given directly after the component position
				if (textPosition == null) {
					float text_x = parseFloatField(words[5], text);
					float text_y = parseFloatField(words[6], text);
					textPosition = new ScaledPoint(text_x, text_y);
				} else {
					MessageDialog.display("the component " + model + " " + name
							+ " has more than one defined position,\n" + "see in the following text:\n" + text,
							"WARNING: more than one position per component is not allowed",
							JOptionPane.WARNING_MESSAGE, AppState.getCurrentProject().file);
				}
				mirrored = TextUtils.parseBoolean(words[7]);
				rotation = parseIntField(words[8].trim(), text);
				if (rotation >= 0 && rotation <= 3) {
					// the remaining words are pairs of value and visibility
					int value_words = words.length - 9;
					if ((value_words & 1) == 1) {
						MessageDialog.display(
								Component2.unscramble(EncodedStrings.oddValueCount[Settings
										.getLanguageCode(LanguageKey.guiLang)]) + text,
								"Error in schematics-File", JOptionPane.ERROR_MESSAGE);
						throw new IllegalArgumentException();
					}
					values = new String[value_words / 2];
					visible = new Boolean[value_words / 2];
					valueNames = new String[value_words / 2];
					for (int i = 0; i < value_words / 2; i++) {
						values[i] = TextUtils.cleanLibraryText(words[9 + 2 * i]);
						visible[i] = TextUtils.parseBoolean(words[9 + 2 * i + 1]);
					}
					break;
				}
				System.err.println("Rotation is " + rotation + " but it must between 0 and 3");
				MessageDialog.display("Rotation is \"" + rotation + "\" but it must between 0 and 3 (inclusively)",
						"Error in schematics-File", JOptionPane.ERROR_MESSAGE);
				throw new NumberFormatException();
			}
			case EESCHEMA_5: {

				String collapsed_text = TextUtils.collapseSpaces(prepared);
				String[] lines = collapsed_text.split("\n");

				/** max number of parameters for this component */
				int last_index = findMaxIndex("F", lines);
				if (last_index < 0) throw new IllegalArgumentException();
				int number = last_index + 1;
				values = new String[number];
				visible = new Boolean[number];
				valueNames = new String[number];
				initDefaultNames();

				boolean rot = false;
				boolean pos = false;
				int[] size = { -1, -1 };

				for (String line : lines) {
					String[] lineWords = line.split(" ");
					if (lineWords[0].contentEquals("L")) { // definition begins

						model = lineWords[1]; // 2nd word
						name = lineWords[2]; // 3rd word

					} else if (line.startsWith("P")) {

						byte language = Settings.getLanguageCode(LanguageKey.guiLang);

						if (getKind() == 's') {
							MessageDialog.display("The following text describes a Subcircuit, and\n"
									+ "therefor it should not have a line starting with  'P',\n"
									+ "because the position of subcircuit-sheets are described\n"
									+ "in a line starting with 'S':\n\n" + text,
									ByteTable.decode(ByteTable.warningTitle, language), JOptionPane.WARNING_MESSAGE);
						} else {
							if (setPosition(lineWords[1], lineWords[2], line)) {
								pos = true;
							}
						}

					} else if (line.startsWith("S")) {

						if (isSource()) {
							if (setPosition(lineWords[1], lineWords[2], line)) {
								pos = true;
							}
							size[0] = parseIntField(lineWords[3], line);
							size[1] = parseIntField(lineWords[4], line);

							// all S-component rotations are rot 0
							rot = true;
							rotation = 0;

							if (drawItems == null) {
								drawItems = new LinkedList();
							}
							String firstWord = "rectangle";
							String drawLineText = firstWord + " " + 0 + " " + 0 + " " + size[0] + " " + size[1] + " "
									+ Palette.getLabelFormat() + " " + 1 + " " + 1 + " " + Palette.getLabelFormat()
									+ " " + 1 + " " + 0;
							drawItems.add(new DrawLine(this, drawLineText));

						} else { // not a source component
							byte language = Settings.getLanguageCode(LanguageKey.guiLang);
							MessageDialog.display("The following text does not describe a Subcircuit, and\n"
									+ "therefor it should not have a line starting with 'S':\n\n" + text,
									ByteTable.decode(ByteTable.warningTitle, language), JOptionPane.WARNING_MESSAGE);
						}

					} else if (line.startsWith("F")) { // definition continued

						// separate the number from the first letter
						if (!line.startsWith("F ")) {
							line = line.substring(0, 1) + " " + line.substring(1);
							lineWords = line.split(" ");
						}

						int actual_number = parseIntField(lineWords[1], line);
						// the number after the first letter marks a parameter
						values[actual_number] = TextUtils.cleanLibraryText(lineWords[2]); // 3rd word

						if (lineWords.length > 10) {
							// 11th word is the name of the value, e.g. [Description]

							String keywords = TextUtils.stripQuotes(lineWords[10]).trim();
							if (!keywords.startsWith("[")) {
								keywords = "[" + keywords;
							}
							if (!keywords.endsWith("]")) {
								keywords += "]";
							}
							valueNames[actual_number] = keywords;
						}

						visible[actual_number] = false; // default-setting of all Attribute-visibilities

						if (isMultiPin()) {
							/** 8th word */
							try {
								visible[actual_number] = lineWords[7].charAt(3) == '0';
							} catch (Exception e) {
								// broken or incompletely saved files keep the default
							}

							// only set text-position for visible text
							if (textPosition == null && visible[actual_number]) {
								if (pos) { // if position of the whole component is set

									float[] text_position = new float[] { 0, 0 };
									text_position[0] = parseIntField(lineWords[4], line);
									text_position[1] = parseIntField(lineWords[5], line);

									text_position[0] -= position.unscaledX;
									text_position[1] -= position.unscaledY;
									textPosition = new ScaledPoint(text_position[0], text_position[1]);

								} else { // position of the component not set yet
									JOptionPane.showMessageDialog(null,
											"Position of text " + line + " is set before position of component "
													+ model + " " + name
													+ "\n That may lead to wrong placing of texts",
											"Warning: unusual order of statements", JOptionPane.WARNING_MESSAGE);
								}
							}
						} else {

							// these lines are only allowed for source components
							{
								if (!isSource()) {
									MessageDialog.display(
											"unknown F-line in definition of component " + name + ":\n" + line,
											"Error", JOptionPane.ERROR_MESSAGE);
									throw new IllegalArgumentException(
											"What to do in F-line for type " + getKind() + " component?");
								}

								if (lineWords.length == 4) {
									// 3rd word, for text in every F-line at Source-Components
									String data = TextUtils.stripQuotes(lineWords[2]).replace('ß', ' ');
									int data_size = parseIntField(lineWords[3], line);

									// the text is placed in the middle of the rectangle, if its size is known
									int x = size[0] > 0 ? size[0] / 2 : 0;
									int y = size[1] > 0 ? size[1] / 2 : 0;

									if (actual_number == 1 && data.toLowerCase().endsWith(".sch")) {

										model = data.replace('ß', ' ').trim();
										data = "File:" + model;
										y += data_size;

									} else if (actual_number == 0) {

										name = data.replace('ß', ' ').trim();
										data = "Sheet:" + name;
									}

									String firstWord = "text";
									int angle = 0;
									String drawLineText = firstWord + " " + x + " " + y + " " + 50 + " "
											+ Palette.getLabelFormat() + " " + angle + " \"" + data + "\"";
									drawItems.add(new DrawLine(this, drawLineText));

								} else if (lineWords.length == 8) { // pin of the subcircuit

									String data = TextUtils.stripQuotes(lineWords[2]).replace('ß', ' ');
									if (!pos) {
										byte language = Settings.getLanguageCode(LanguageKey.guiLang);
										MessageDialog.display("Error: the sheet in the following text must have its position set BEFORE\n"
												+ "the setting of the Pins, but it is not in the following text:\n\n"
												+ text,
												ByteTable.decode(ByteTable.tableC, language), JOptionPane.ERROR_MESSAGE);
									}
									float[] pos_in_text = new float[2];

									int pin_x = parseIntField(lineWords[5], line);
									pos_in_text[0] = pin_x - position.unscaledX;

									int pin_y = parseIntField(lineWords[6], line);
									pos_in_text[1] = pin_y - position.unscaledY;

									parseIntField(lineWords[7], line);

									if (lineWords[3].length() != 1 && lineWords[4].length() != 1) {

										byte language = Settings.getLanguageCode(LanguageKey.guiLang);
										MessageDialog.display(
												"malformed line declaring pin " + data + ":\n\n" + line,
												ByteTable.decode(ByteTable.warningTitle, language),
												JOptionPane.WARNING_MESSAGE);
									}
									char char0 = Character.toLowerCase(lineWords[3].charAt(0));

									PinType pin_function;
									if (char0 == 'i') {
										pin_function = PinType.INPUT; // input
									} else if (char0 == 'o') {
										pin_function = PinType.OUTPUT; // output
									} else if (char0 == 'b') {
										pin_function = PinType.BIDIRECTIONAL; // bidirectional
									} else if (char0 == 't') {
										pin_function = PinType.TRISTATE; // tristate
									} else if (char0 == 'u') {
										pin_function = PinType.PASSIVE; // passive
									} else {
										pin_function = PinType.NONE; // none
									}

									lineWords[4].charAt(0);

									char style = 'h';

									addPin(new Terminal(pin_x, pin_y, this, data, theLibrary));

									LinkedList drawablePinParts = SchematicLabel.buildDrawing(
											style, pin_function, pos_in_text[0], pos_in_text[1],
											0, data);
									for (String line2 : (LinkedList<String>) drawablePinParts) { // for each line
										drawItems.add(new DrawLine(this, line2));
									}
								} else { // neither 3 nor 7 words after the first one

									MessageDialog.display(
											"F-line of a subcircuit may only consist of:\n"
													+ "    3 words as example: F0 \"subcir_name\" 50\n"
													+ " or 7 words as example: F2 \"pin\" I L 2000 1200 50\n\n"
													+ "but the line:\n" + line
													+ "\nconsists of " + lineWords.length
													+ " words.\nIt is part of the following text:\n\n"
													+ text,
											"Warning: incorrect F-line in .sch-file is ignored",
											JOptionPane.WARNING_MESSAGE);
								}

							}

						}

					} else if (line.startsWith("U")) { // definition continued
						if (lineWords.length == 2) {
							individual = lineWords[1];
						} else if (lineWords.length == 4) {
							// such line consists of four words
							unitNumber = parseByteField(lineWords[1], collapsed_text);
							unitMm = parseByteField(lineWords[2], collapsed_text);
							individual = lineWords[3];

						} else {
							MessageDialog.display("The following U-Definition line may have 2 or 4 words, but has "
									+ lineWords.length + " words:\n\n" + line
									+ "This line is part of the description:\n" + text,
									"Warning: incorrect U-line in .sch-file is ignored", JOptionPane.WARNING_MESSAGE);
						}

						if (Settings.getBooleanSetting(SettingKey.USE_EESCHEMA_TIMESTAMP)) {
							if (individual != null && !TextUtils.isBlank(individual)) {
								name = individual;
							}
						}

					} else if (line.startsWith(" ")) { // transformation matrix

						String collapsed_line = TextUtils.collapseWhitespace(line).trim();

						// the standard transformation
						if (collapsed_line.contentEquals("1 0 0 -1")) {
							rot = true;
							rotation = 0;
							mirrored = false;
						} else if (collapsed_line.contentEquals("0 -1 -1 0")) {
							rot = true;
							rotation = 1;
							mirrored = false;
						} else if (collapsed_line.contentEquals("-1 0 0 1")) {
							rot = true;
							rotation = 2;
							mirrored = false;
						} else if (collapsed_line.contentEquals("0 1 1 0")) {
							rot = true;
							rotation = 3;
							mirrored = false;
							// the mirror transformation
						} else if (collapsed_line.contentEquals("1 0 0 1")) {
							rot = true;
							rotation = 0;
							mirrored = true;
						} else if (collapsed_line.contentEquals("0 1 -1 0")) {
							rot = true;
							rotation = 1;
							mirrored = true;
						} else if (collapsed_line.contentEquals("-1 0 0 -1")) {
							rot = true;
							rotation = 2;
							mirrored = true;
						} else if (collapsed_line.contentEquals("0 -1 1 0")) {
							rot = true;
							rotation = 3;
							mirrored = true;
						}

						if (rot && textPosition != null) {
							if (rotation == 0) {
								textPosition.setUnscaledY(0 - textPosition.unscaledY);
							} else if (rotation == 3) {
								textPosition.setUnscaledX(0 - textPosition.unscaledX);
							}
						}

					} else if (!line.startsWith("$")) {
						System.out.println("undefined line:" + line);
					}
				}

				if (!rot) {
					JOptionPane.showMessageDialog(null, "did not find rotation for Component " + model + " "
							+ name, "Please use different rotation", JOptionPane.ERROR_MESSAGE);
					throw new NullPointerException("rotation is not set");
				}
				if (!pos) {
					JOptionPane.showMessageDialog(null, "did not find position for Component " + model + " "
							+ name, "Please use correct position", JOptionPane.ERROR_MESSAGE);
					throw new NullPointerException("position is not set");
				}
				break;
			}
			case EESCHEMA_6: {

				String cleaned = prepared.replace('ß', ' ');

				if (isSource()) {
					String first = "(at";
					String part_of_definition = TextUtils.extractBracketGroup(first, text);

					text = TextUtils.replaceFirstWarning(text, part_of_definition, "");

					// save the position of the Sheet
					try {
						parsePosition(part_of_definition);
					} catch (Exception e) {
						// the position stays unset
					}
					String size_text = TextUtils.extractBracketGroup("(size", text);
					text = TextUtils.replaceFirstWarning(text, size_text, "");

					LinkedList size_string = TextUtils.tokenizeWhitespace(TextUtils.stripBracketChars(size_text));

					// name and file of the sheet
					String block = "";
					first = "(property";

					while (block != null) {
						block = TextUtils.extractBracketGroup(first, text);
						if (block != null) {
							text = text.replace(block, "");

							LinkedList word = TextUtils.tokenizeWhitespace(block);

							String indexString = TextUtils.stripQuoteChars((String) word.get(1), true).toLowerCase();
							String valueString = TextUtils.stripQuoteChars((String) word.get(2), true);
							if (indexString.contentEquals("sheet name")) {
								// set the name of the Component
								name = valueString;
							} else if (indexString.contentEquals("sheet file")) {
								// set the model of the Component
								model = valueString;
							}

						}
					} // end while

					int size_x = UnitUtils.metersToMils(Float.parseFloat((String) size_string.get(1)));
					int size_y = UnitUtils.metersToMils(Float.parseFloat((String) size_string.get(2)));

					if (drawItems == null) {
						drawItems = new LinkedList();
					}
					String drawLineText = "rectangle " + 0 + " " + 0 + " " + size_x + " " + size_y + " "
							+ Palette.getLabelFormat() + " "
							+ 1 + " " + 1 + " " + Palette.getLabelFormat() + " " + 1 + " " + "0";
					drawItems.add(new DrawLine(this, drawLineText));

					// draw the PIN-Texts
					block = "";
					first = "(pin";

					while (block != null) {
						block = TextUtils.extractBracketGroup(first, text);
						if (block != null) {
							text = text.replace(block, "");

							LinkedList word = TextUtils.tokenizeWhitespace(block);
							String name0 = TextUtils.stripQuoteChars((String) word.get(1), true);

							// [x,y,angle]
							int[] xyrot = SymbolConverter.readPosition(block, "(at");
							int rx = xyrot[0];
							float rel_x = rx - position.unscaledX;
							int ry = xyrot[1];
							float rel_y = ry - position.unscaledY;
							int angle = xyrot[2];

							SymbolConverter.getFontSize(block);

							String pinKind = (String) word.get(2);
							PinType pin_function = PinType.BIDIRECTIONAL;

							for (PinType pin_func : PinType.values()) {
								if (pin_func.name().toLowerCase().contentEquals(pinKind)) {
									pin_function = pin_func;
									break;
								}
							}

							// save drawItems and pins
							char style = 'h';

							addPin(new Terminal(rx, ry, this, name0, theLibrary));

							LinkedList drawablePinParts = SchematicLabel.buildDrawing(style, pin_function, rel_x,
									rel_y, angle, name0);

							for (String line2 : (LinkedList<String>) drawablePinParts) { // for each line
								drawItems.add(new DrawLine(this, line2));
							}

						}

					} // end while
					// look for properties
					text = parseProperties(text);

				} else { // not a source component
					String first = "(lib_id ";
					String block = TextUtils.extractBracketGroupInclusive("()", first, cleaned);
					text = cleaned.replace(block, "");
					// save the model of the Component
					String raw_text = TextUtils.stripBrackets(block);
					model = TextTransformer.extractWord("lib_id", raw_text);
					model = TextUtils.stripQuotes(model);

					block = TextUtils.extractBracketGroupInclusive("()", "(at", text);
					text = TextUtils.replaceFirstWarning(text, block, "");
					// save the position of the Component
					try {
						parsePosition(block);
					} catch (Exception e) {
						// the position stays unset
					}

					// look for the block starting with "(mirror"
					first = "(mirror";
					block = TextUtils.extractBracketGroupInclusive("()", first, text);
					if (block != null) {
						text = text.replace(block, "");

						raw_text = TextUtils.stripBrackets(block);
						String mirror_kind = TextTransformer.extractWord("mirror", raw_text);

						mirror_kind = mirror_kind.toLowerCase().trim();

						if (mirror_kind.contentEquals("x")) {
							if ((rotation & 1) == 0) { // even rotation
								mirrored = true;
							} else { // odd rotation
								mirrored = true;
								rotation -= 2;
							}

						} else if (mirror_kind.contentEquals("y")) {
							if ((rotation & 1) == 0) { // even rotation
								mirrored = true;
								rotation -= 2;

							} else { // odd rotation
								mirrored = true;
							}
						}
					}

					// correct the rotation
					while (rotation < 0) {
						rotation += 4;
					}
					while (rotation > 3) {
						rotation -= 4;
					}

					// look for properties
					text = parseProperties(text);

				}
				break;
			}
			case EAGLE: { // Schematicsystem: Eagle

				String part = TextTransformer.extractWord("part=", prepared).replace('ß', ' ').trim();
				String part_name = TextTransformer.extractWord("part name=", prepared).replace('ß', ' ').trim();

				if (part != null && part_name != null && part.contentEquals(part_name)) {
					name = part;
				} else {
					// use any non-empty part name
					if (!TextUtils.isNullOrBlank(part)) {
						name = part;
					} else if (!TextUtils.isNullOrBlank(part_name)) {
						name = part_name;
					}
				}

				// split the text into tokens
				String eagle_text = prepared.replace("<", "\n<");
				eagle_text = eagle_text.replace("/>", "");
				eagle_text = eagle_text.replace("</", "");
				String[] tokens = eagle_text.split("\n");

				for (String token : tokens) {
					String stripped_token = token.trim();
					if (!TextUtils.isNullOrBlank(stripped_token)) {
						if (stripped_token.startsWith("<instance")) {
							// position of the instance
							String temp = "";
							temp = TextTransformer.extractWord("x=", stripped_token);
							float x = Float.parseFloat(temp.replace("\"", ""));
							temp = TextTransformer.extractWord("y=", stripped_token);
							float y = Float.parseFloat(temp.replace("\"", ""));
							position = new ScaledPoint(x, y);

							// rotation and mirroring of the instance
							temp = TextTransformer.extractWord("rot=", stripped_token);
							if (!TextUtils.isNullOrBlank(temp)) {
								temp = temp.replace("\"", "");
								temp = temp.trim().toLowerCase();
								outer_loop: for (int i = 0; i < temp.length(); i++) {
									switch (temp.charAt(i)) {
									case 'm':
										mirrored = true;
										break;
									case 'r': // ignore
										break;
									default:
										if (temp.charAt(i) >= '0' && temp.charAt(i) <= '9') {
											int angle = parseIntField(temp.substring(i), stripped_token);
											if (mirrored) {
												if (angle == 0) {
													rotation = 2;
													break outer_loop;
												} else if (angle == 90) {
													rotation = 3;
													break outer_loop;
												} else if (angle == 180) {
													rotation = 0;
													break outer_loop;
												} else if (angle == 270) {
													rotation = 1;
													break outer_loop;
												}
											} else {
												if (angle == 0) {
													rotation = 0;
													break outer_loop;
												} else if (angle == 90) {
													rotation = 3;
													break outer_loop;
												} else if (angle == 180) {
													rotation = 2;
													break outer_loop;
												} else if (angle == 270) {
													rotation = 1;
													break outer_loop;
												}
											}
										}
									}
								} // end for
							}

							// gate of the instance
							temp = TextTransformer.extractWord("gate=", stripped_token);
							if (!TextUtils.isNullOrBlank(temp)) {
								String gateKey = "[gate]";
								if (!temp.contentEquals("")) {
									if (values == null) {
										values = new String[] { temp };
									} else {
										values = SpiceUtil.appendString(values, temp);
									}
									if (valueNames == null) {
										valueNames = new String[] { gateKey };
									} else {
										valueNames = SpiceUtil.appendString(valueNames, gateKey);
									}
									if (visible == null) {
										visible = new Boolean[] { false };
									} else {
										visible = SpiceUtil.appendBool(visible, false);
									}
								}
							}

						} else if (stripped_token.startsWith("<attribute")) {
							// only if a position has already been identified, the position of the
							// attribute text can be set
							if (position != null) {
								if (textPosition == null) {

									String temp = "";
									temp = TextTransformer.extractWord("x=", stripped_token);
									float x = Float.parseFloat(temp.replace("\"", ""));
									temp = TextTransformer.extractWord("y=", stripped_token);
									float y = Float.parseFloat(temp.replace("\"", ""));
									textPosition = new ScaledPoint(x - position.unscaledX, y - position.unscaledY);
								}

							} else { // the attribute has been defined before the instance
								textPosition = new ScaledPoint(0.0f, 0.0f);
							}

						} else if (stripped_token.startsWith("<part ")) {

							String temp_library = TextTransformer.extractWord("library=", stripped_token);
							String temp_deviceset = TextTransformer.extractWord("deviceset=", stripped_token);
							if (!TextUtils.isNullOrBlank(temp_library) && !TextUtils.isNullOrBlank(temp_deviceset)) {
								model = temp_library + "_" + temp_deviceset;
							}
						}

					}
				}

				break;
			}
			default:
				break;
			} // end switch (FILE_TYPE)
		}
		if (individual == null) {
			individual = buildNormalizedName();
		}
	}

	private String buildNormalizedName() {
		StringBuilder sb = new StringBuilder("");
		if (!TextUtils.isNullOrBlank(name)) {
			sb.append(name);
		} else {
			sb.append("null");
		}
		String gate;
		if (isMultiPin() && !TextUtils.isNullOrBlank(gate = ((LibraryComponent) this).getPropertyValue("[gate]"))) {
			sb.append(gate);
		}
		if (position != null) {
			sb.append(position.unscaledX + "");
			sb.append(position.unscaledY + "");
		}
		String text = sb.toString();
		sb = new StringBuilder();
		// keep only lower case letters and digits
		for (int x = 0; x < text.length(); x++) {
			char c = text.charAt(x);
			if (c >= 'A' && c <= 'Z') {
				c += 'a' - 'A';
			}
			if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public final boolean validateFactors() {
		boolean successful = super.validateFactors();

		position.updateScaled();

		if (textPosition == null) {
			textPosition = new ScaledPoint(0.0f, 0.0f);
		} else {
			textPosition.updateScaled();
		}

		for (DrawLine drawItem : (LinkedList<DrawLine>) drawItems) {
			boolean success = drawItem.resolvePoints();
			if (!success) {
				successful = false;
			}
		}
		return successful;

	}

	/**
	 * Finds the maximum number written directly after the prefix at the
	 * beginning of any line.
	 * 
	 * @return the highest found number, at least 3, or -1 if a line has no
	 *         number after the prefix
	 */
	private int findMaxIndex(String prefix, String[] lines) {

		int max_number = -1;

		for (String line : lines) {
			int start = line.indexOf(prefix);
			if (start == 0) {

				int number_end = -1;
				for (int i = start + 1; i < line.length(); i++) {
					char c = line.charAt(i);

					if (c >= '0' && c <= '9') {
						number_end = i;

					} else if (c == ' ' && i == prefix.length()) {
						start++; // a space between prefix and number is possible
						continue;

					} else { // not a number, no " "
						break;
					}
				}
				if (number_end < start) {
					byte language = Settings.getLanguageCode(LanguageKey.guiLang);
					String all_lines = "";
					for (String line2 : lines) {
						all_lines += line2 + "\n";
					}
					MessageDialog.display("Error in line:" + line
							+ "\nin the following text:\n" + all_lines
							+ "\n\nThe number in the " + prefix + "-line is missing",
							ByteTable.decode(ByteTable.warningTitle, language));

					return -1;

				} else {
					int number = parseIntField(line.substring(start + 1, number_end + 1).trim(), line);

					if (number > max_number) {
						max_number = number;
					}
				}
			}
		}

		if (max_number < 3) {
			max_number = 3;
		}
		return max_number;
	}

	/**
	 * sets the name of the first four value fields to default names.
	 */

	private static final String[] DEFAULT_PLACEHOLDERS = { "[name]", "[value]", "[footprint]", "[datasheet]" };

	private void initDefaultNames() {
		for (byte i = 0; i < 4; i++) {
			valueNames[i] = DEFAULT_PLACEHOLDERS[i];
		}
	}

	public final float[] transform(float unscaledX, float unscaledY) {
		return applyRotation(unscaledX, unscaledY);
	}

	private float[] applyRotation(float unscaledX, float unscaledY) {
		float[] rel_pos;
		if (mirrored) {
			unscaledY = -unscaledY;
		}
		int rot = rotation;
		if (rot == 4) {
			rot = 0;
		}
		switch (rot) {
		case 0:
			rel_pos = new float[] { unscaledX, unscaledY };
			break;
		case 1:
			rel_pos = new float[] { unscaledY, -unscaledX };
			break;
		case 2:
			rel_pos = new float[] { -unscaledX, -unscaledY };
			break;
		case 3:
			rel_pos = new float[] { -unscaledY, unscaledX };
			break;
		default:
			throw new IllegalArgumentException("rot" + rot + "" + mirrored);
		}
		return rel_pos;
	}

	public abstract String[] getFunctionNames();

	@Override
	public char getKind() {
		try {
			if (getFunctionNames() != null) {
				return 'f';
			} else {
				return 'c';
			}
		} catch (NullPointerException e) {
			return '?';
		}

	}

	/**
	 * parses the block for x, y and angle and sets position and rotation of the
	 * component
	 * 
	 * @param part_of_definition block of the format (at x y rot)
	 */
	protected final void parsePosition(String part_of_definition) {

		part_of_definition = TextUtils.stripBrackets(part_of_definition).trim();
		String[] coors_text = part_of_definition.split(" "); // format: (at x y rot)
		float unscaledX = Float.parseFloat(coors_text[1]);
		float unscaledY = Float.parseFloat(coors_text[2]);

		unscaledX = UnitUtils.metersToMils(unscaledX);
		unscaledY = UnitUtils.metersToMils(unscaledY);

		position = new ScaledPoint(unscaledX, unscaledY);
		rotation = parseIntField(coors_text[3], part_of_definition);

		rotation /= 90; // degrees => number of 90 degree steps

	}

	/**
	 * sets the position of the component, if it has not been set before
	 *
	 * @return true if the position was set by this method, else false
	 */

	protected final boolean setPosition(String xString, String yString, String line) {
		if (position == null) {
			float unscaledX = parseFloatField(xString, line);
			float unscaledY = parseFloatField(yString, line);
			position = new ScaledPoint(unscaledX, unscaledY);
			return true;

		} else { // more than one position per component is not allowed

			MessageDialog.display("the component " + model + " " + name
					+ " has more than one defined position,\n" + "see in the following text:\n" + line,
					"WARNING: more than one position per component is not allowed",
					JOptionPane.WARNING_MESSAGE, AppState.getCurrentProject().file);

			return false;
		}

	}

	/**
	 * Solves the given expression with the labels of the given pins.
	 */
	protected final String solveWithPins(String leftExpression, Terminal[] pins) {
		LinkedList pins_List = new LinkedList();
		for (Terminal pin : pins) {
			pins_List.add(pin);
		}
		return solveWithPinList(leftExpression, pins_List);
	}

	protected final String solveWithPinList(String leftExpression, LinkedList pins) {
		String[] pin_names = new String[pins.size()];
		int count = -1;
		for (Terminal pin : (LinkedList<Terminal>) pins) {
			count++;
			pin_names[count] = pin.label;
		}
		return solveExpression(leftExpression, pin_names);
	}

	/**
	 * Replaces the placeholders in the given expression and resolves it with the
	 * given names.
	 */

	public final String solveExpression(String given_expression, String[] given_valueNames) {
		String justExpression = replacePlaceholders(given_expression);
		try {
			return ConditionalText.resolveAll(justExpression, given_valueNames);
		} catch (Exception e) {
			MessageDialog.display("Exception occured while trying to solve logic expression of\n    component model: " + model
					+ "\n    component name:  " + name + "" + given_expression);
			throw e;
		}

	}

	/**
	 * implements the substitution of all placeholders by the properties of this
	 * component.
	 * 
	 * @return the input with all known placeholders replaced, null for null input
	 */
	protected final String replacePlaceholders(String input) {
		if (input == null) {
			return null;
		}
		String result = input.replace("[name]", name);
		result = result.replace("[active]", active + "");

		result = result.replace("[xpos]", position.unscaledX + "");
		result = result.replace("[ypos]", position.unscaledY + "");

		if (textPosition == null) {
			result = result.replace("[xtext]", "null");
			result = result.replace("[ytext]", "null");
		}
		else {
			result = result.replace("[xtext]", textPosition.unscaledX + "");
			result = result.replace("[ytext]", textPosition.unscaledY + "");
		}

		result = result.replace("[rotation]", rotation + "");
		result = result.replace("[mirrorx]", mirrored ? "yes" : "null");
		if (result.contains("[animated]")) {

			result = result.replace("[animated]",
					AppState.mainWindow == null ? "null"
							: (AppState.mainWindow.sidePanel.optionsPanel.enabled) ? this.getShape() == null ? "null"
									: TextUtils.isNullOrBlank(this.getShape().animation) ? "null" : "yes" : "null");
		}
		result = result.replace("[model]", model);
		result = result.replace("[language]",
				Component2.unscramble(EncodedStrings.languageName[Settings.getLanguageCode(LanguageKey.guiLang)]));
		if (library == null || library.file == null) {
			result = result.replace("[file]", "null");
		} else {
			result = result.replace("[file]", FileUtils.baseName(library.file.getName()));
		}
		if (library == null || library.parentSheet == null) {
			result = result.replace("[sheet]", "null");
		} else {
			result = result.replace("[sheet]", library.parentSheet.name);
		}

		if (Schematic.getType() == SchematicFormat.EESCHEMA_5 || Schematic.getType() == SchematicFormat.EESCHEMA_6) {
			result = result.replace("[eeschema_u_n]", unitNumber + "");
			result = result.replace("[eeschema_u_mm]", unitMm + "");
		}

		result = result.replace("[individual]", individual);

		// List all values of component
		for (int i = 0; i < values.length; i++) {
			String valueName = valueNames[i];
			String valueValue = values[i] == null ? "null" : values[i];

			if (valueName == null) {
				MessageDialog.display("The additional value "
						+ i + " \"" + valueValue + "\" is not defined correctly.\n" + "Please check model \""
						+ model + " of Component " + name, "Please correct the library", JOptionPane.WARNING_MESSAGE);

			} else {
				result = result.replace(valueName, valueValue);
			}
		}

		result = result.replace("[filetype]", Schematic.getType().toString().toLowerCase());

		return result;

	}

	/**
	 * shows or prints the message of the first "<Dialog" - "</Dialog>"-area and
	 * replaces that area with a space.
	 * 
	 * @return input without found "<Dialog  >"
	 */
	public static String handleDialogs(String input) {
		if (input.contains("<Dialog")) {
			String begin = "<Dialog";
			String end2 = "</Dialog>";
			String whole = TextUtils.extractText(begin, end2, input, 'e');
			String dialog_message = TextUtils.substringBefore(">", whole, true);
			int dialog_message_length = dialog_message.length();
			boolean ignore = Settings.getBooleanSetting(SettingKey.IGNORE_LIB_WARNINGS);
			String label = dialog_message;
			String title_subs = "title";
			String title = TextUtils.substringAfter(title_subs, label, false);
			String titlestring;

			if (title == label) {
				titlestring = "Message from component library";
			} else {
				titlestring = TextUtils.substringAfter("\"", title, false);
				titlestring = TextUtils.substringBefore("\"", titlestring, false);
				// remove the title from the attributes
				label = label.replace(titlestring, "");
				titlestring = TextUtils.stripQuotes(titlestring).trim();
			}
			String dim_subs = "dimension";

			int dimension_width = -1;
			int dimension_height = -1;
			String dimension_label = TextUtils.substringAfter(dim_subs, label, false);

			if (dimension_label != label) {
				String dimension = TextUtils.substringAfter("\"", dimension_label, false);
				dimension = TextUtils.substringBefore("\"", dimension, false);
				dimension = TextUtils.stripQuotes(dimension).toLowerCase().trim();

				String[] dim_parts = dimension.split("x");
				if (dim_parts.length == 2) { // a valid dimension was found
					try {
						dimension_width = Integer.parseInt(dim_parts[0]);
					} catch (NumberFormatException ex) {
						// do nothing
					}

					try {
						dimension_height = Integer.parseInt(dim_parts[1]);
					} catch (NumberFormatException ex) {
						// do nothing
					}
				}

			}
			String type_subs = "type";
			String message_type = TextUtils.substringAfter(type_subs, label, false);
			String message_type2;
			if (message_type == label) {
				message_type2 = null;
			} else {
				message_type2 = TextUtils.substringAfter("\"", message_type, false);
				message_type2 = TextUtils.substringBefore("\"", message_type2, false);
				message_type2 = TextUtils.stripQuotes(message_type2).toLowerCase().trim();
			}

			int dialog_type = MessageDialog.iconTypeOf(message_type2);

			if (dialog_type == 0) { // means error
				ignore = Settings.getBooleanSetting(SettingKey.IGNORE_LIB_ERRORS);
			}
			String body_label = whole.substring(dialog_message_length);
			String message_text = TextUtils.substringBefore(end2, body_label, false).trim();
			if (message_type2 != null && message_type2.contains("console")) {
				System.out.println(message_text);
			} else if (ignore) {
				// no message
			} else {
				// Display Dialog box to user
				MessageDialog.display(message_text, titlestring, dialog_type, null,
						dimension_width, dimension_height);
			}

			input = input.replace(whole, " ");
		}
		return input;
	}

	/**
	 * processes the leading DEFINE and INCLUDE lines of the given text and returns
	 * the remaining text
	 */
	public final String preprocessText(String input) {
		if (input.contains("DEFINE") || input.contains("IF") || input.contains("INCLUDE")) {
			String[] lines = input.split("\n");

			int i;
			String substring_before;

			String text_rest = input;
			for (i = 0; i < lines.length; i++) {
				String line = lines[i];
				line = TextUtils.stripLineComment(line).trim();
				if (line.startsWith("DEFINE")) {
					applyDefines(line);

				} else if (line.startsWith("IF") || line.startsWith("INCLUDE")) {

					substring_before = line;
					if (i > 0) {
						substring_before = "\n" + substring_before;
					}
					if (i < lines.length - 1) {
						substring_before += "\n";
					}
					text_rest = TextUtils.substringAfter(substring_before, text_rest, true);

					if (line.startsWith("IF")) {

						ConditionalText condition = ConditionalText.findStatement(text_rest, SearchDirection.FIRST);

						condition.expression = replacePlaceholders(condition.expression);

						text_rest = condition.replaceStatement(ConditionalText.evaluate(condition.expression, null), text_rest);

					} else if (line.startsWith("INCLUDE")) {
						String insert;
						if (this.getShape() != null && this.getShape().name != null
								&& (insert = TextTransformer.readSection(TextUtils.substringAfter("INCLUDE", line, false),
										new File(this.getShape().name)).trim()) != null) {
							text_rest = TextUtils.replaceFirst(text_rest, line, insert, 'e');
						}
					} else {
						text_rest = text_rest.trim();
					}
					lines = text_rest.split("\n");
					i = -1; // start again with the first line of the text_rest

				} else if (!TextUtils.isBlank(line)) {

					break;
				}
			}

			try {
				String remaining = lines[i];
				if (i > 0) {
					remaining = "\n" + remaining;
				}
				if (i < lines.length - 1) {
					remaining += "\n";
				}
				return TextUtils.substringAfter(remaining, text_rest, true);
			} catch (Exception e) {
				new StringBuilder("linenr=\"").append(i).append("\"  lines.length\"").append(lines.length)
						.append("\"\ntext_rest=\"").append(text_rest).append("\"\n\norig_text=\"").append(input)
						.append("").append(e.getMessage());
				return "";
			}

		} else {
			return input;
		}

	}

	/**
	 * looks in the input_text for lines of the form "DEFINE [variable] value" and
	 * assigns each value to the named parameter of this component.
	 * 
	 * Any other line will be kept.
	 *
	 * @return input_text without any lines, which have started with "DEFINE "
	 */
	public final String applyDefines(String input_text) {
		if (!input_text.contains("DEFINE ")) {
			return input_text;
		}

		String[] lines = input_text.split("\n");
		// tracks, which line will be added to the output text
		boolean[] mark_for_output = new boolean[lines.length];
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (line.startsWith("DEFINE ")) {

				mark_for_output[i] = false;
				String[] words = line.split(" ");
				if (words.length < 3) {
					MessageDialog.display("A variable definition always needs at least 3 words:\n"
							+ "DEFINE [variable] value\n" + "where:" + "     \"DEFINE\" shall be written as shown, "
							+ "    \"[variable]\" is a variable name. The name can be chosen, but shall be in the brackets as shown,"
							+ "\t\t\"value\" is the value, may contain one or more words." + "but the following text does not follow this rule:\n"
							+ input_text + "The incorrect definition is ignored. But this may lead to further errors."
							+ "Please correct the library",
							"Incorrect definition", JOptionPane.WARNING_MESSAGE,
							new File(ByteTextBuilder.sectionHeader(true) + "alib_variables.html"));

				} else { // length >= 3

					// read the value-word(s)
					String variable_name = words[1];

					String value = "DEFINE " + variable_name + " ";

					value = replacePlaceholders(TextUtils.substringAfter(value, line, false));

					if (value == null || TextUtils.isBlank(value) || variable_name == null || TextUtils.isBlank(variable_name)) {
						MessageDialog.display("The following definition is incorrect:\n" + lines[i]
								+ "\nIt is located in the following text:\n" + input_text + "The incorrect definition is ignored, this may lead to further errors."
								+ "Please correct the library",
								"Missing value in definition", JOptionPane.WARNING_MESSAGE);
					} else {

						// detect the index of the value array, where this new value shall be stored
						int insert_index;

						if (variable_name.contentEquals("[model]")) {
							insert_index = -99;
						} else if (variable_name.contentEquals("[name]")) {
							insert_index = -98;
						} else if (variable_name.contentEquals("[value]")) {
							insert_index = -97;
						} else {
							insert_index = SpiceUtil.indexOfString(valueNames, variable_name);
						}
						if (value.startsWith("")) {
							value = TextTransformer.readSection(value, this.getShape() == null ? null : this.getShape().name == null ? null : new File(this.getShape().name));
						}

						if (value == null) {
							// remove the value
							if (insert_index >= 0) {

								valueNames = SpiceUtil.removeStringAt(insert_index, valueNames);
								values = SpiceUtil.removeStringAt(insert_index, values);
								visible = SpiceUtil.removeBoolAt(insert_index, visible);
							}
						} else if (value == "" || value == "") {
							if (insert_index < 0) {
								insert_index = SpiceUtil.indexOfString(valueNames, variable_name);
							}
							if (insert_index >= 0) {
								visible[insert_index] = value == "";
							}
						} else { // then the existing property will be edited
							if (insert_index == -99) { // edit the [model]
								model = value;
							} else if (insert_index == -98) { // edit the [name]
								name = value;
							} else if (insert_index < 0) { // it will be a new value
								valueNames = SpiceUtil.appendString(valueNames, variable_name);
								values = SpiceUtil.appendString(values, value);
								visible = SpiceUtil.appendBool(visible, false);

							} else { // it will edit an existing value
								values[insert_index] = value;
							}
							input_text = input_text.replace(variable_name, value);
						}

					}

				}

			} else {
				mark_for_output[i] = true;
			}

		}

		StringBuilder new_text = new StringBuilder();
		for (int i = 0; i < mark_for_output.length; i++) {
			if (mark_for_output[i]) {
				new_text.append(lines[i]);
				new_text.append("\n");
			}
		}

		return new_text.toString();
	}

	/**
	 * reads all property blocks into values, valueNames and visible
	 * 
	 * @return the text without the property blocks
	 */
	private String parseProperties(String text) {
		String block = "";
		String first = "(property";
		LinkedList value_list = new LinkedList();
		LinkedList value_names = new LinkedList();
		LinkedList visible_list = new LinkedList();

		while (block != null) {
			block = TextUtils.extractBracketGroupInclusive("()", first, text);
			if (!TextUtils.isNullOrBlank(block)) {
				text = text.replace(block, "");

				// text consists of words
				LinkedList word = TextUtils.tokenizeWhitespace(block);
				String name = (String) word.get(1);
				String value = (String) word.get(2);

				name = TextUtils.stripQuotes(name);
				name = name.toLowerCase();
				value = TextUtils.stripQuotes(value);
				String effect_text = TextUtils.extractBracketGroupInclusive("()", "(effect", block);
				String propertyDefText = TextUtils.extractBracketGroupInclusive("()", "(at", block);
				boolean messageVisible = true;
				if (effect_text != null) {
					String font = TextUtils.extractBracketGroupInclusive("()", "(font", effect_text);
					if (font != null) {
						effect_text = effect_text.replace(font, "");
					}
					effect_text = TextUtils.stripBrackets(effect_text);
					if (TextUtils.containsWord(effect_text, "hide", true, null)) {
						messageVisible = false;
					}

				}
				if (textPosition == null) { // the text position has not been set before
					if (messageVisible) {

						try {

							String default_text = TextUtils.stripBrackets(propertyDefText);
							String[] coor_text = default_text.split(" "); // format: (at x y rot)

							float unscaledX = Float.parseFloat(coor_text[1]);
							float unscaledY = Float.parseFloat(coor_text[2]);

							unscaledX = UnitUtils.metersToMils(unscaledX);
							unscaledY = UnitUtils.metersToMils(unscaledY);

							// relative to the position of the component
							unscaledX -= position.unscaledX;
							unscaledY -= position.unscaledY;

							textPosition = new ScaledPoint(unscaledX, unscaledY);

						} catch (NullPointerException nullPointer) {
							// format: (at x y rot) was not found
						} catch (NumberFormatException numberFormatException) {
							// x and y were not numbers = incorrect input file
						} catch (IndexOutOfBoundsException indexOutOfBounds) {
							// too few numbers in the block
						}

					} // end if(visible)
				}
				name = TextUtils.stripBracketChars(name.toLowerCase());
				if (name.contentEquals("reference")) {
					// set the name of the Component
					this.name = value;

				} else if (name.contentEquals("sheet file") && isSource()) {
					// set the model of the Component
					model = value;
				} else if (name.contentEquals("sheet name") && isSource()) {
					// set the model of the Component
					model = value;
				} else {
					value_list.add(value);
					value_names.add("[" + name + "]");
					visible_list.add(messageVisible);
				}

			}
		} // end while

		values = new String[value_list.size()];
		valueNames = new String[value_list.size()];
		visible = new Boolean[visible_list.size()];

		for (int i = 0; i < values.length; i++) {
			values[i] = (String) value_list.get(i);
			valueNames[i] = (String) value_names.get(i);
			visible[i] = (Boolean) visible_list.get(i);
		}
		return text;
	}

	@Override
	public boolean isHidden() {
		return super.isHidden();
	}

}
