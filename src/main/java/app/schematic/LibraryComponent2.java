package app.schematic;

import app.ui.Component2;
import app.ui.EncodedStrings;
import app.ui.MessageDialog;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public final
class LibraryComponent2 {

	// used, when reading the text sections of the library entry

	public static final String[] sectionNames = {
			"Description", "qucs_sch", "eagle_sch", "eeschema_sch",
			"qucs_symbol", "eagle_symbol", "eeschema_symbol", 
			"animation", "Spice", "purchase", "Default_Symbol" };

	public static String openTag(int i) {
		return "<" + sectionNames[(i)] + ">";
	}

	public static String closeTag(int i) {
		return "</" + sectionNames[(i)] + ">";
	}

	String sourcePath = null;

	public String spice = null;

	public String name;
	public String symbolText;
	public String model;
	String description = null;
	String purchase = null;
	String animation;
	
	/**
	 * Only EESCHEMA_6 and EAGLE are supported; any other schematic type throws
	 * IllegalArgumentException.
	 */
	public static
	LibraryComponent2 loadLibraryEntry(String cName, String cProject, String drawingText,
			String libraryName, String collectingString, Schematic schematic) {

		String animation, spice = null;

		String entryText;
		String lib_model;
		String libraryPath = null;

		String description;

		// initializing of the library sections
		String[] libSections = new String[sectionNames.length];

		switch (Schematic.getType()) {

		case EESCHEMA_6:
		case EAGLE:

			String[] entry = findLibraryEntry(libraryName, cName,
					sectionNames[Schematic.getType() == SchematicFormat.EAGLE
					? FormatTag.eagle_sch.ordinal()
							: FormatTag.eeschema_sch.ordinal()]);

			// A missing entry only shows a dialog; loading continues with null entry text and
			// falls back to collectingString and cProject.
			if (entry == null) {
				MessageDialog.display(
						"missing library for a component",
						"The component library does not have an entry for "
								+ cName + "\nPlease add an entry for " + cName,
						2, 
						 new File(FileUtils.userDir + FileUtils.fileSeparator + "documentation"
								 + FileUtils.fileSeparator + "alib_library.html"));
			}

			entryText = (entry == null) ? null : entry[0];

			// the schematic text, without the tags named after the file type
			if (entry == null) {
				lib_model = null;
			} else {
				final String typeName = Schematic.getType().toString();
				final String modelText = entry[1];
				// The model text is stored without tags named after the schematic type (its
				// toString()).
				lib_model = (modelText == null) ? null
						: modelText.replace("<" + typeName + ">", "")
								.replace("</" + typeName + ">", "").trim();
			}

			libraryPath = (entry == null) ? null : entry[2];

			// Extract the symbol text of the component
			final String[] tag = new String[] {
					"<" + sectionNames[(Schematic.getType() == SchematicFormat.EAGLE ?
							FormatTag.eagle_symbol.ordinal() : FormatTag.eeschema_symbol.ordinal())] + ">", 
					"</" + sectionNames[(Schematic.getType() == SchematicFormat.EAGLE ?
							FormatTag.eagle_symbol.ordinal() : FormatTag.eeschema_symbol.ordinal())] + ">" };

			/*
			 * The mechanism for symbol loading
			 */

			String symbolLib = extractSection(tag[0], tag[1], entryText);
			// A symbol from the library entry takes precedence over the drawingText argument.
			if (symbolLib != null) drawingText = symbolLib;

			// collectingString must be non-null whenever no symbol text is known yet; it is
			// lowercased, so the tags are matched and the text is returned in lowercase.
			if (drawingText == null) drawingText = TextUtils.findTextInLine(tag[0], tag[1],
					collectingString.toLowerCase());

			if (drawingText != null)
				libSections[Schematic.getType() == SchematicFormat.EAGLE ?
						FormatTag.eagle_symbol.ordinal() : FormatTag.eeschema_symbol.ordinal()] 
								= drawingText;

			final String tAnimation = "<" + sectionNames[FormatTag.animation.ordinal()] + ">";

			// extract the animation section
			animation = extractSection(tAnimation,
					"</" + sectionNames[FormatTag.animation.ordinal()] + ">",
					entryText);

			libSections[FormatTag.animation.ordinal()] = animation;

			// extract the link to the buy page of the component
			if (entryText != null) {

				List<String> mLines = TextUtils.extractTagContents(
						sectionNames[FormatTag.purchase.ordinal()], entryText, 's', true);

				if (mLines != null) {

					final StringBuilder builder = new StringBuilder();

					for (String line: mLines) {
						builder.append(line);
						builder.append("\n");
					}

					final String pString = builder.toString();

					// Each line gets a "\n", so one line of up to four characters gives at most
					// five characters and is dropped as empty purchase data.
					if (pString.length() > 5) {

						libSections[FormatTag.purchase.ordinal()] = pString;

					} // more than 5 characters

				} // there is purchase data

			} // lib entry not null

			final String sDescription = "<" + sectionNames[FormatTag.Description.ordinal()] + ">";

			description = extractSection(sDescription,
					"</" + sectionNames[FormatTag.Description.ordinal()] + ">",
					entryText);
			
			// The if/else-if chain is the whole body of this if: a description of two characters
			// or fewer counts as missing and is looked up in drawingText, then in cProject.
			if (description == null || description.length() <= 2)
				if (drawingText != null && drawingText.contains("</description>"))
					description = TextUtils.findTextInLine("<description", "</description", drawingText);
				else if (drawingText != null && drawingText.contains("<description"))
					description = TextUtils.findTextInLine("<description", "</", drawingText);
				else if (cProject.contains("</description>"))
					description = TextUtils.findTextInLine("<description", "</description", cProject);

			// Opening with "<description" rather than "<description>" leaves the tag's closing ">"
			// at the front of the text, so it is cut here.
			if (description != null && description.startsWith(">"))
				description = description.substring(1);

			libSections[FormatTag.Description.ordinal()] = description;

			/*
			 * Find the <Spice></Spice>, <spice></spice> Section
			 */
			
			for (String spiceTid: new String[] {"spice", "Spice"}) {
				
			spice = extractSection(
					"<" + spiceTid + ">",
					"</" + spiceTid + ">",
					entryText);
			if (spice != null && spice.length() >= 2)
				break;
			}
			
			if (spice == null)
				// <Spice></Spice> has not been set completely
				// search whole file

				for (String m: new String[] {"spice", "Spice"}) {

			final String sOpen = "<" + m + ">", sClose = "</" + m + ">";
			// indexOf gives -1 for a missing open tag, so isBeg becomes sOpen.length() - 1 (6 for
			// "<spice>"); the >= test catches exactly that case, and isEnd > isBeg also requires
			// non-empty content.
			final int isBeg = cProject.indexOf(sOpen) + sOpen.length();

			final int isEnd = cProject.indexOf(sClose);

			if (isBeg >= sOpen.length() && isEnd > isBeg) {

				spice = cProject.substring(isBeg, isEnd);
				break;

			} // properly enclosed

			} // search whole file

			libSections[FormatTag.Spice.ordinal()] = spice;

			/*
			 * Copy the schematic section of the component
			 */

			if (lib_model != null)
				libSections[Schematic.getType() == SchematicFormat.EAGLE ?
						FormatTag.eagle_sch.ordinal() : FormatTag.eeschema_sch.ordinal()] = lib_model;
			else {

				final String sType = sectionNames[Schematic.getType() == SchematicFormat.EAGLE ?
						FormatTag.eagle_sch.ordinal() : FormatTag.eeschema_sch.ordinal()];

						lib_model = TextUtils.findTextInLine("<"+sType,
								"</" + sType + ">",
								collectingString);

						// When no schematic section exists anywhere, the literal "directEAGLElib"
						// becomes the model; the constructor then finds a non-blank section and
						// does not fail.
						if (lib_model == null) lib_model = "directEAGLElib";
						else if (lib_model.startsWith(">")) lib_model = lib_model.substring(1).trim();

						libSections[Schematic.getType() == SchematicFormat.EAGLE ?
								FormatTag.eagle_sch.ordinal() : FormatTag.eeschema_sch.ordinal()] = lib_model;

			}

			// The name is libraryName, '_' and cName, e.g. "lib" and "R1" give "lib_R1".
			final String libraryPlusName = libraryName + '_' + cName;

			return new LibraryComponent2(libraryPlusName, libSections,
					true,
					schematic, libraryPath);

		default:

			throw new IllegalArgumentException();

		} // switch filetype

	} // loadLibraryEntry

	// returns the text between the two tags, or null if the content lacks one of them
	private static String extractSection(String tOpen, String tClose, final String content) {
		if (content != null && content.contains(tOpen) && content.contains(tClose))
			return TextUtils.findTextInLine(tOpen, tClose, content);		
		return null;
	}

	// searches the library files for a component whose declaration line names partName;
	// returns the component text, the section text and the library file path
	private static String[] findLibraryEntry(String libName, String partName, String sType) {


		final File libraryHome = new File(LibraryPaths.LIBRARIES_DIR);

		final AlibFileFilter filter = new AlibFileFilter(libName);

		filter.filterByName = false;

		LinkedList<File> libFiles = FileUtils.collectFiles((byte) 2, libraryHome, null, filter);

			if (libFiles != null) {

				for (File libF: libFiles) {

					String libraryText = null;

					try {
						libraryText = TextUtils.readFileText(libF);
					} catch (FileNotFoundException e) {
					}

					final List<String> lines = TextUtils.extractTagContents("Component", libraryText, 's', false);

					if (lines != null) {

						for (String str: lines) {

							final List<String> xLines = TextUtils.extractTagContents(sType, str, 's', false);

							if (xLines == null) continue;

							for (String libContent: xLines) {

								for (String line: libContent.split("\n")) {

									// Line comments are stripped and whitespace collapsed before
									// the declaration prefixes are matched.
									line = TextUtils.collapseWhitespace(TextUtils.stripLineComment(line)).trim();

									for (String begin: new String[] { "L ", "ALIAS ", "(symbol", "(extend" }) {

										if (line.startsWith(begin)) {

											line = line.substring(begin.length()).trim();

											if (TextUtils.containsWord(line, partName, false, "[ \"]+"))

												return new String[] { str, libContent, libF.getAbsolutePath() };
										}

									}

								} // for line

							} // for tag

						} // for components

					} // has lines


				} // for files

			} // there is a library


		return null;

	}

	/**
	 * Creates a new LibraryComponent from a fragment of the opened schematic file.
	 * @param modelName
	 * @param projectLines
	 * @param startAt
	 * @param schematic
	 * @param sourcePath
	 * @return the new component
	 */
	public static LibraryComponent2 createFromDeclaration(String modelName,
			final LinkedList<String> projectLines, 
			final int startAt, Schematic schematic, final String sourcePath) {

		// The lines are whitespace-collapsed before searching; every section except Default_Symbol
		// is searched only between the declaration and the component end.
		final String[] lines = decodeAll(projectLines);

		final int declIndex = startAt;

		final int componentEnd = findComponentEnd(lines, declIndex);

		final String[] sections = new String[sectionNames.length];

		sections[FormatTag.Spice.ordinal()] = findSection(sectionNames[FormatTag.Spice.ordinal()],
				lines, declIndex, componentEnd);

		sections[FormatTag.purchase.ordinal()] = findSection(sectionNames[FormatTag.purchase.ordinal()],
				lines, declIndex, componentEnd);

		sections[FormatTag.animation.ordinal()] = findSection(sectionNames[FormatTag.animation.ordinal()],
				lines, declIndex, componentEnd);

		// The description is read only when DESCRIPTION_MODE is non-zero; otherwise it stays null.
		if (Settings.getByteSetting(ComplexKind.DESCRIPTION_MODE) != 0)
			sections[FormatTag.Description.ordinal()] = findSection(sectionNames[FormatTag.Description.ordinal()],
					lines, declIndex, componentEnd);

		final int sIndex = schematicSectionIndex();

		// schematicSectionIndex gives -1 for unsupported types.
		if (sIndex < 0) throw new IllegalArgumentException("declaration_idx = " + sIndex);

		sections[sIndex] = findSection(
				modelName, // the model name as filter of the question
				sectionNames[sIndex],
				lines, declIndex, componentEnd);

		int idxSymb;

		switch (Schematic.getType()) {
		case QUCS: idxSymb = FormatTag.qucs_symbol.ordinal(); break;
		case EESCHEMA_5: case EESCHEMA_6:  idxSymb = FormatTag.eeschema_symbol.ordinal(); break;
		case EAGLE: idxSymb = FormatTag.eagle_symbol.ordinal(); break;
		default:
			throw new IllegalArgumentException(
					("unknown filetype " + Schematic.getType().toString()));
		} // switch filetype

		sections[idxSymb] = findSection(sectionNames[idxSymb], lines, declIndex, componentEnd);

		if (sections[idxSymb] == null || TextUtils.isBlank(sections[idxSymb]))
			sections[FormatTag.Default_Symbol.ordinal()] = findSection(
					sectionNames[FormatTag.Default_Symbol.ordinal()],
					lines, 0, componentEnd);

		return new LibraryComponent2(modelName, sections, true, schematic, sourcePath);

	} // createFromDeclaration

	/**
	 * Returns a new array; the list passed in is not changed.
	 */
	public static
	String[] decodeAll(List<String> lines) {

		// copy the lines into an array, with the whitespace collapsed

		final String[] decodedLines = lines.toArray(new String[lines.size()]);

		for (int i = 0; i < decodedLines.length; i++)
			decodedLines[i] = TextUtils.collapseWhitespace(decodedLines[i]);

		return decodedLines;

	} // decodeAll

	public static
	int findComponentEnd(String lines[], int declIndex) {

		return TextUtils.indexOfAfterLine("</Component>", lines, declIndex);
	}

	private static String findSection(String sFilter, String[] lines,
			int declIndex, int componentEnd) {

		return findSection(null, sFilter, lines, declIndex, componentEnd);

	}

	/*
	 * Finds the text between <sFilter> and </sFilter> within the lines [from, to).
	 * If mName is given, the first such section containing mName is returned.
	 * The enclosing tags are removed from the result.
	 */
	public static String findSection(String mName, String sFilter, String[] lines,
			final int from, final int to) {

		String result = null;

		final String sOpen  = "<" + sFilter + ">";
		final String sClose = "</" + sFilter + ">";

		if (mName != null) {

			// collect all the sections,
			// and find that one, that contains the model name

			final LinkedList<Integer> sOpens = new LinkedList<Integer>();
			final LinkedList<Integer> sCloses = new LinkedList<Integer>();

			TextUtils.collectMarkerIndicesRange(lines, sOpen, sClose, sOpens, sCloses,
					from, to);

			// a plausibility check of the found markers
			TextUtils.checkMarkerPairs(sOpens, sCloses, null);

			// Each pass searches from line i, so a section spanning several lines is found again
			// on the following passes; the loop ends with result null as soon as no section starts
			// at or after line i.
			for (int i = from; i < to; i++) {

				// finds only the first hit, from line i on
				result = TextUtils.findTextInLinesRange(sOpen, sClose, lines, i, to);

				if (result == null) {
					break;
				}

				if (result.contains(mName))
					return result;

			} // for

		} else {

			// collect only the section between the
			// declaration and the end

			result = TextUtils.findTextInLinesRange(sOpen, sClose, lines,
					from, to);

		}

		if (result != null) {

			if (result.startsWith(sOpen)) result = TextUtils.substringAfter(sOpen, result, false);
			if (result.endsWith(sClose)) result = TextUtils.substringBefore(sClose, result, false);

		}

		return result;

	} // findSection


	/**
	 * Returns -1 for schematic types other than QUCS, EESCHEMA_5, EESCHEMA_6 and EAGLE.
	 */
	private static int schematicSectionIndex() {

		int result = -1;

		switch (Schematic.getType()) {

		case QUCS:
			result = FormatTag.qucs_sch.ordinal(); break;

		case EESCHEMA_5: case EESCHEMA_6:
			result = FormatTag.eeschema_sch.ordinal(); break;

		case EAGLE:
			result = FormatTag.eagle_sch.ordinal(); break;

		default:

		}

		return result;
	}

	/**
	 * Fails through sectionFail (dialog, project closed, exception) when Spice is missing for a
	 * non-EAGLE type, when the schematic section is missing or blank, or when no symbol is found
	 * in the type's section, Default_Symbol or the EESCHEMA cache.
	 */
	public LibraryComponent2(String component_name, // REQUIRED any format
			String[] sections, boolean subCircuit,
			Schematic schematic, String sourcePath) {

		this.sourcePath = sourcePath;
		this.name = component_name;

		String sSpice = sections[FormatTag.Spice.ordinal()];

		if (sSpice == null) {

			if (Schematic.getType() != SchematicFormat.EAGLE)
				sectionFail( sectionNames[FormatTag.Spice.ordinal()]);

		} else {

			sSpice = TextUtils.collapseSpaces(sSpice);
			sSpice = TextUtils.normalizeKeywordCase(sSpice).trim();
			
			this.spice = sSpice;

		}

		String sectionText = sections[FormatTag.Description.ordinal()];
		if (sectionText != null) {
			sectionText = TextUtils.collapseSpaces(sectionText);
			this.description = sectionText.trim();
		}

		sectionText = sections[FormatTag.animation.ordinal()];
		if (sectionText != null) {
			sectionText = TextUtils.collapseSpaces(sectionText);
			this.animation = sectionText.trim();
		}

		sectionText = sections[FormatTag.purchase.ordinal()];
		if (sectionText != null) {
			sectionText = TextUtils.collapseSpaces(sectionText);
			this.purchase = sectionText.trim();
		}

		sectionText = sections[schematicSectionIndex()];

		// sectionFail always throws, so sectionText is non-null and not blank from here on.
		if (sectionText == null || TextUtils.isBlank(sectionText))
			sectionFail("..._sch");

		// QUCS models need a space between two brackets
		if (sectionText.contains("][") && Schematic.getType() == SchematicFormat.QUCS) {

			final String errorSource = "..._sch";
			final String openFail = "<" + errorSource + ">";
			final String closeFail = "</" + errorSource + ">";

			MessageDialog.display(
					"In the library, the the model of Component " + name
							+ "misses a space between two brackets \n"
							+ "in the section between " + openFail + " and " + closeFail
							+ ".\nPlease correct that and restart before continuing",
					"Error in Library",
					2);
		}

		String mdl;

		switch (Schematic.getType()) {

		case QUCS:
			mdl = TextUtils.collapseWhitespace(sectionText); break;

		case EESCHEMA_5: case EESCHEMA_6:
			mdl = TextUtils.collapseSpaces(
			SymbolConverter.convertSymbols(sectionText, sourcePath)); break;

		case EAGLE:
			mdl = sectionText.contains("<".concat(sectionNames[FormatTag.eagle_sch.ordinal()])) ?
			TextUtils.collapseSpaces(sectionText) : TextUtils.collapseWhitespace(sectionText); break;

		default:
			throw new IllegalArgumentException(
					("unknown filetype " + Schematic.getType().toString()));

		} // switch filetype

		this.model = mdl.trim();

		sectionText = null;

		switch (Schematic.getType()) {

		case QUCS:
			sectionText = sections[FormatTag.qucs_symbol.ordinal()]; break;

		case EESCHEMA_5: case EESCHEMA_6:
			sectionText = sections[FormatTag.eeschema_symbol.ordinal()]; break;

		case EAGLE:
			sectionText = sections[FormatTag.eagle_symbol.ordinal()]; break;

		default:
			throw new IllegalArgumentException(
					("unknown filetype " + Schematic.getType().toString()));

		} // switch filetype

		// fall back to the default symbol
		if (sectionText == null || TextUtils.isBlank(sectionText)) 
			sectionText = sections[FormatTag.Default_Symbol.ordinal()];

		// EESCHEMA_5, EESCHEMA_6 file without library entry at project
		if (sectionText == null || TextUtils.isBlank(sectionText)) {

			final Schematic hostFile = schematic;

			// look up the symbol in the project's "-cache.lib" (read for EESCHEMA_5 only)
			if (Schematic.getType()==SchematicFormat.EESCHEMA_5 || Schematic.getType()==SchematicFormat.EESCHEMA_6) {
				// The cache-file lines are kept on the Schematic and read only once; a missing
				// file leaves labels null, so the read is retried for every later component.
				if (hostFile.labels==null) {
					if (SchematicFormat.EESCHEMA_5 == Schematic.type) {
						final String cacheName = FileUtils.baseName(hostFile.file.getAbsolutePath()) + "-cache.lib";
						final File cacheFile = new File(cacheName);
						try {
							hostFile.labels = TextUtils.readFileLinesArray(cacheFile);
						} catch (FileNotFoundException fn) {
							hostFile.labels = null;
						}
					} else {
						hostFile.labels = null;
					} // not EESCHEMA_5
				} // not yet loaded
				if (hostFile.labels!=null) {
					// The DEF line is matched with ':' turned into '_', e.g. "lib:R" is searched
					// as "DEF lib_R"; only the DRAW..ENDDRAW block of that definition is
					// converted.
					sectionText = SymbolConverter.convertSymbolToLines(
							TextUtils.findTextInLinesInclusive(
									"DRAW", "ENDDRAW",
									TextUtils.findTextInLines(
											"DEF " + component_name.replace(":","_"),
													"ENDDEF", hostFile.labels).split("\n")));
				} else {
					sectionText = null;
				} // cache found
			} else {
				sectionText=null;
			}

		} // no library entry at project 

		if (sectionText == null || TextUtils.isBlank(sectionText)) sectionFail("Symbol");

		// issue on faulty symbols
		sectionText = sectionText.trim();

		final String drawingTag = "DRAW";
		int drawStart = sectionText.indexOf(drawingTag);

		// "ENDDRAW" contains "DRAW", so an ENDDRAW before any DRAW also makes drawStart land on or
		// after it and triggers this warning; construction still continues.
		if (drawStart >= 0 && sectionText.indexOf("ENDDRAW") <= drawStart) {

			MessageDialog.display(
					"There is a \"" + drawingTag + "\" or \"ENDDRAW\" in the drawing text of model,\n"
							+ " that is not matched properly. This may lead to:\n"
							+ "- incorrect drawing of the component,\n"
							+ "- not at all drawing of this component, and/or\n"
							+ "- further errors.\n"
							+ "The wrong text is:\n"
							+ sections[FormatTag.Default_Symbol.ordinal()],
							"Error in drawing section of " + model,
							2);

		} // wrong symbol text

		symbolText = TextUtils.collapseSpaces(sectionText);

		// Only subcircuit components are registered in recentProjects.
		if (subCircuit) AppState.recentProjects.add(this);

	}

	private void sectionFail(String errorSource) {

		failMissingSection("<" + errorSource + ">",
				"</" + errorSource + ">");
	}

	/**
	 * Never returns normally: the project is closed without a save prompt and an exception is
	 * thrown.
	 */
	private void failMissingSection(String openFail, String closeFail) {

		final String msgText = 
				"In the library, the the model of Component named:\n" + name + "\n"
				+ "misses a section between the delimiters\n"
				+ openFail + " and " + closeFail + "\n\n"
				+ "(So the section is either missing or the delimiters are written wrongly)\n\n"
				+ "One reason might be that this component is not even described in the component library.";

		MessageDialog.display(msgText,
				"Error in Library", 0, /*parent: */ null,
				400, 250);

		ProjectController.closeProject(/*promptSave: */false);
		throw new IllegalArgumentException();
	}

	/*
	 * Reads the names of all component models
	 * within the given library files. Collects the first model name
	 * of each component, its start line index and its file path.
	 *
	 * @param vLibComponents
	 * @param indexes
	 * @param filePaths
	 * @param componentFiles
	 */
	public static void collectComponents(Vector<String> vLibComponents, Vector<Integer> indexes,
			Vector<String> filePaths, final List<String> componentFiles ) {

		// A null argument is replaced by a local vector, so results collected into it are lost to
		// the caller; pass real vectors to get them back.
		if (vLibComponents == null) vLibComponents = new Vector<String>();
		if (indexes == null) indexes = new Vector<Integer>();
		if (filePaths==null) filePaths = new Vector<String>();

		for (String componentFile: componentFiles) {

			LinkedList<String> lines = null;

			try {
				lines = TextUtils.readPathLines(componentFile);
			} catch (FileNotFoundException fileX) {
				MessageDialog.display(
						"did not find the file:\n" + componentFile
								+ ",\n" + "Please check your file list at:\n" + LibraryPaths.DEFAULT_LIBRARY_DIR,
								"missing File",
								2,
								new File(componentFile));
			} // no file index


			final ArrayList<Integer> starts = new ArrayList<Integer>();

			final ArrayList<Integer> ends = new ArrayList<Integer>();

			TextUtils.collectMarkerIndices(lines, "<Component>", "</Component>",
					starts, ends);

			TextUtils.checkMarkerPairs(starts, ends, new File(componentFile));			

			// each entry will have design specific <Description>, <the_format_based_section_tag>, <Symbol>  
			for (int lIndex: starts) {

				final LinkedList<String> models = extractModelNames(lines, lIndex, componentFile);

				if (models != null && models.size() > 0) {

					final String mName = models.getFirst();

					if (mName != null) {

						// The three vectors stay parallel: index k in each refers to the same
						// component, and only its first model name is recorded.
						vLibComponents.add(mName);
						indexes.add(lIndex);
						filePaths.add(componentFile);

					} // there are model names

				} // not empty

			} // for each start index

		} // for each file

	} // collectComponents

	/*
	 * For the component starting at startAt,
	 * find the schematic section of the current file type
	 * and extract the model names from it
	 *
	 * @param lines
	 * @param startAt
	 * @param componentFile
	 */
	public static
	LinkedList<String> extractModelNames(final LinkedList<String> lines, int startAt, String componentFile) {

		final String[] decodedLines = decodeAll(lines);
		final int declIndex = startAt;
		final int eIndex = findComponentEnd(decodedLines, declIndex);

		String modelName;

		switch (Schematic.getType()) {
		case QUCS:
			modelName = findSection(sectionNames[FormatTag.qucs_sch.ordinal()],
					decodedLines, declIndex, eIndex); break;
		case EESCHEMA_5: case EESCHEMA_6: 
			modelName = findSection(sectionNames[FormatTag.eeschema_sch.ordinal()],
					decodedLines, declIndex, eIndex); break;
		case EAGLE:
			modelName = findSection(sectionNames[FormatTag.eagle_sch.ordinal()],
					decodedLines, declIndex, eIndex); break;
		default:
			// Unsupported schematic types end in a NullPointerException here.
			throw new NullPointerException();
		} // switch type

		return parseModelNames(modelName, componentFile);

	}

	/**
	 * Extracts the model names, including the aliases,
	 * from the schematic section text of a component.
	 * 
	 * @param sourceText
	 * @param libraryPath
	 * @return the model names, or null if there is no text
	 */
	public static
	LinkedList<String> parseModelNames(String sourceText, String libraryPath) {

		if (sourceText != null && (Schematic.getType()==SchematicFormat.EESCHEMA_5 || Schematic.getType()==SchematicFormat.EESCHEMA_6)) {
			sourceText=SymbolConverter.convertSymbols(sourceText, libraryPath);
		}

		final LinkedList<String> names = new LinkedList<String>();

		// A null source text gives null, while text without names gives an empty list.
		if (sourceText == null) return null;

		final String declarationStarter = "L ";
		final String aliasStarter = "ALIAS ";
		final String lineComment = "//";

		final String[] lines = sourceText.split("\n");

		switch (Schematic.getType()) {
		case QUCS:
			try {

				final String t = sourceText.trim();
				final String[] tokens = t.split("\\s+");
				String first = tokens[0];
				if (first.toLowerCase().contentEquals("lib")) {
					try {
						// A QUCS "lib" line carries the model name as its twelfth token; if it is
						// missing, the exception is rethrown and swallowed below, so names stays
						// empty.
						first = tokens[11];
					} catch (IndexOutOfBoundsException bound) {
						final byte guiLang = Settings.getLanguageCode(LanguageKey.guiLang);
						MessageDialog.display(
								Component2.unscramble(EncodedStrings.libLineWithoutModel[guiLang])
										+ sourceText,
										Component2.unscramble(EncodedStrings.libLineWithoutModelTitle[guiLang]),
										0);
						throw bound;
					}
				}
				names.add(first);

			} catch (Exception e) {}
			break;
		case EESCHEMA_5: case EESCHEMA_6:
			for (int vIndex = 0; vIndex < lines.length; vIndex++) {
				String line = TextUtils.collapseWhitespace(lines[vIndex].trim());
				try {
					if (line.startsWith(declarationStarter)) {
						names.add(line.split(" ")[1]);
					}
				} catch (IndexOutOfBoundsException bound) {
					MessageDialog.display("Warning: There is a missing name in the declaration line at the following text:\n\n"+
							sourceText, "Warning: Missing component name", 2);
				}
			} break;
		case EAGLE:
			break;
		default: throw new NullPointerException(
				"can not find modelnames for filetype " + Schematic.getType().toString());
		}

		// Aliases are read only when a main name was found; for EAGLE names is always empty, so
		// the result is an empty list.
		if (names.size() > 0) {
			// find all additional modelnames
			// which will reside on the "alias" line
			// -- as a whitespace-separated list
			for (int wIndex = 0; wIndex < lines.length; wIndex++) {
				String wLine = TextUtils.collapseWhitespace(lines[wIndex].trim());
				if (wLine.startsWith(aliasStarter)) {

					final LinkedList<String> aliases = TextUtils.tokenizeWhitespace(wLine.substring(aliasStarter.length()));

					for (String tok: aliases) {

						// exclude comments
						int iComment = tok.indexOf(lineComment);
						if (iComment < 0)
							names.add(tok);
						else {
							// A token like "B//x" contributes "B"; a token that starts with "//"
							// contributes nothing; both end the alias list.
							if (iComment > 0) names.add(tok.substring(0, iComment));
							// the rest of the line is a comment
							break;
						}
					}          					
				}
			}
		}
		
		// prepend the library name to EESCHEMA model names
		// that have none
		if (Schematic.getType()==SchematicFormat.EESCHEMA_5 || Schematic.getType()==SchematicFormat.EESCHEMA_6) {
			if (libraryPath!=null) {
				int index = 0;
				// names.set replaces an element without a structural change, so changing the list
				// inside this for-each throws no ConcurrentModificationException.
				for (String alias:names) {
					// Names that already contain ':' keep their library prefix; the others get the
					// library file name from FileUtils.nameWithoutExtension.
					if (!alias.contains(":")) {
						final String libName=FileUtils.nameWithoutExtension(libraryPath);
						names.set(index, libName + ":" + alias);
					}
					index++;
				}
			}
		}
		return names;
	}

}
