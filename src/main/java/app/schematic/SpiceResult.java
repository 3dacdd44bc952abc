/*
 * Loads the results of a circuit simulation into per-variable arrays of doubles. It either writes
 * a netlist from the current project and runs ngspice on it, or reads a .csv, .raw or .cir file
 * the user picked. Both paths read the chooser's mode bytes first, then fill variableNames,
 * variableTypes and values. They then compute voltage and current extremes with drawing scales and
 * reset the automatic curve settings. When the project store accepts the point count, names are
 * reduced to bare node or device names, and in a non-zero mode a NetlistBuilder and a
 * CurrentSolver are attached; findVariable and getValue then look series up by those names.
 */
package app.schematic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;
import app.ui.AnalysisChooser;
import app.ui.AnalysisDialog;
import app.ui.FileChooser2;
import app.ui.MessageDialog;
import app.ui.SpiceUtil;

public final class SpiceResult {

	/**
	 * Copied from the chooser's currentMode; zero means components are written from their own
	 * spice text and no NetlistBuilder or CurrentSolver is created, any other value builds both.
	 */
	public byte mode;
	/**
	 * Non-zero makes writeNetlist add a .save line for every net except ground.
	 */
	public byte saveNodes;
	public byte vectorMode;
	public byte dataFlag;
	public byte plotFlag;

	/**
	 * One entry per simulated vector, in the same order as the first index of values; after
	 * normalizeNames it holds bare lowercase names such as a node name instead of "v(out)".
	 */
	public String[] variableNames;

	/**
	 * Holds "time", "voltage", "current", "unknown" or the type word taken from a raw file;
	 * computeRanges only looks at "voltage" and "current".
	 */
	public String[] variableTypes;

	/**
	 * Indexed as values[variable][point]; sized from the header counts before any data line is
	 * read.
	 */
	public double[][] values;

	/**
	 * The -1 sentinel lets loadRawFile detect a raw header that lacks "No. Variables:".
	 */
	private int variableCount = -1;
	/**
	 * Same -1 sentinel for a missing "No. Points:" line.
	 */
	int pointCount = -1;

	/**
	 * All four extremes restart at zero in computeRanges, so a maximum is never below zero and a
	 * minimum never above it.
	 */
	private double maxVoltage;
	private double minVoltage;
	private double maxCurrent;
	private double minCurrent;

	/**
	 * Drawing scales per volt or ampere; these defaults hold only until computeRanges derives them
	 * from the data.
	 */
	float voltHeight = 10f;
	float voltWidth = 1f;
	float ampArrowWidth = 5f;

	/**
	 * Created only in a non-zero mode, so getResult needs such a mode.
	 */
	NetlistBuilder netlist;
	CurrentSolver runner;

	/**
	 * Combines the absolute values of both voltage extremes through SpiceUtil.maxDouble, so a
	 * signal that is only negative still gives a nonzero range.
	 */
	public final double voltageRange() {
		return SpiceUtil.maxDouble(Math.abs(maxVoltage), Math.abs(minVoltage));
	}

	public final double currentRange() {
		return SpiceUtil.maxDouble(Math.abs(maxCurrent), Math.abs(minCurrent));
	}

	/**
	 * Tries the dialog path first; a failed cast or any exception thrown while loading falls
	 * through to the file chooser path, and if that fails too only a message is shown and the
	 * object keeps whatever was filled in before the failure.
	 */
	public SpiceResult(final AnalysisChooser sam) {
		try {
			loadFromPanel((AnalysisDialog) sam);
			return;
		} catch (Exception panelException) {
			try {
				loadFromFile((FileChooser2) sam);
				return;
			} catch (Exception fileException) {
				MessageDialog.display(new byte[] { 24, 16, 19, 30, 22, 27, 95, 12, 22, 23, 11, 95, 18, 16, 13, 25, 95, 12, 22, 12, 6, 19, 30, 17, 30, 95, 26, 23, 11, 95, 26, 11, 30, 26, 13, 28, 95, 11, 16, 17, 95, 17, 30, 60 }, new byte[] { 27, 26, 19, 22, 30, 25, 95, 12, 22, 12, 6, 19, 30, 17, 62 }, 64);
				return;
			}
		}
	}

	public SpiceResult(final AnalysisDialog samPanel) {
		loadFromPanel(samPanel);
	}

	/**
	 * Order matters: readSettings sets mode and saveNodes, which writeNetlist reads, and in a
	 * non-zero mode writeNetlist calls netlist.buildText, so the builder must exist first. Values
	 * must be loaded before computeRanges, which scans them by type.
	 */
	private void loadFromPanel(final AnalysisDialog samPanel) {
		readSettings(samPanel);

		if (mode != 0) {
			netlist = new NetlistBuilder();
		}

		File netlistFile;
		if (samPanel.netlistFile != null) {
			netlistFile = samPanel.netlistFile;
		} else {
			// Without a chosen file, the netlist goes to a temporary file named after the project
			// file.
			netlistFile = FileUtils.tempFile(AppState.getCurrentProject().file.getName() + ".cir");
		}

		netlistFile = writeNetlist(samPanel, netlistFile.getAbsolutePath());

		File rawFile;
		if (samPanel.rawFile != null) {
			rawFile = samPanel.rawFile;
		} else {
			rawFile = FileUtils.tempFile(AppState.getCurrentProject().file.getName() + ".raw");
		}

		// The returned file may not exist; loadRawFile detects that through FileNotFoundException
		// and explains the likely cause.
		rawFile = runNgspice(netlistFile, rawFile.getAbsolutePath());

		loadRawFile(rawFile);
		computeRanges(rawFile);
		registerCurves(samPanel);

		new CheckThread(this).start();

		// Only when a store exists and accepts the number of points are names normalized, the
		// solver built and this chooser registered; otherwise names stay in raw form such as
		// "v(out)".
		if (AppState.hasValidStore() && AppState.projectStore.checkLimit(values[0].length)) {

			normalizeNames();
			checkConsistency();

			if (mode != 0) {

				netlist.resolveVariables(this);
				runner = new CurrentSolver(this);
			}

			AnalysisChooser.setInstance(samPanel);
		}
	}

	public SpiceResult(final FileChooser2 samCsv) {
		loadFromFile(samCsv);
	}

	/**
	 * The extension picks the source: a .csv is parsed directly, a .raw is read as is, a .cir is
	 * simulated into a temporary raw file, and any other type raises IllegalArgumentException
	 * after a message.
	 */
	private void loadFromFile(final FileChooser2 samCsv) {
		readSettings(samCsv);

		String filePath = samCsv.fileField.getText();
		File dataFile = new File(filePath);

		File rawFile = null;

		// The extension is compared with a leading dot and in lower case, so "DATA.CSV" is read as
		// csv.
		String extension = FileUtils.extensionOf(filePath).toLowerCase();

		if (extension.contentEquals(".csv")) {
			String csvFailures = loadCsv(dataFile);

			// Problems in a csv file only produce a warning; loading continues with whatever was
			// parsed.
			if (!csvFailures.isEmpty()) {
				MessageDialog.display(
						"The loaded csv-file has the following errors or incompabilities to this circuit:\n"
								+ csvFailures,
						"Wrong or erroneous csv-file", 2);
			}
		} else if (extension.contentEquals(".raw")) {
			rawFile = dataFile;
		} else if (extension.contentEquals(".cir")) {
			File netlistFile = dataFile;

			File tempRawFile = FileUtils.tempFile(AppState.getCurrentProject().file.getName() + ".raw");

			rawFile = runNgspice(netlistFile, tempRawFile.getAbsolutePath());
		} else {
			File problemFile = dataFile;
			String message = "wrong datatype for file at " + problemFile.getAbsolutePath();

			MessageDialog.display(message, "Error: Wrong Datatype", 0, problemFile);
			throw new IllegalArgumentException(message);
		}

		if (rawFile != null) {
			loadRawFile(rawFile);
		}

		// The data file is passed only for use in messages.
		computeRanges(dataFile);
		registerCurves(samCsv);

		new CheckThread(this).start();

		if (AppState.hasValidStore() && AppState.projectStore.checkLimit(values[0].length)) {

			normalizeNames();
			checkConsistency();

			// Unlike the dialog path, no netlist was written here, so every project component is
			// fed to the builder and the returned text is discarded before variables are resolved.
			if (mode != 0) {
				netlist = new NetlistBuilder();

				for (LibraryComponent component : (List<LibraryComponent>) AppState.getCurrentProject().getComponents()) {
					netlist.buildText(component);
				}

				netlist.resolveVariables(this);
				runner = new CurrentSolver(this);
			}

			AnalysisChooser.setInstance(samCsv);
		}
	}

	/**
	 * SPICE_ASCIIRAWFILE=1 is set in the same shell run as the simulator so that ngspice writes
	 * the text raw format that loadRawFile parses line by line. Output starting with "exit=1", or
	 * containing "error" when that setting is on, is shown as an error; otherwise warnings are
	 * shown if enabled, and any other output not starting with "exit=0" is shown as information.
	 */
	private static File runNgspice(final File netlistFile, final String simulationFileName) {
		String forceRaw = ShellHelper.buildSetEnvCommand("SPICE_ASCIIRAWFILE", "1");
		String simCommand = SpiceUtil.buildCommand(simulationFileName, netlistFile.getAbsolutePath());

		new File(simulationFileName).delete(); // a raw file of an earlier run must not pass for this one
		final String result = ShellHelper.runCommands(new String[] { forceRaw, simCommand });
		final String lower = result.toLowerCase();

		if (result.startsWith("exit=1") || (Settings.getBooleanSetting(SettingKey.SHOW_ANALYSIS_ERRORS) && lower.contains("error"))) {
			MessageDialog.display(result, new byte[] { 13, 16, 13, 13, 26, 95, 17, 30, 95, 12, 11, 13, 16, 15, 26, 13, 95, 26, 28, 22, 15, 12, 24, 49 }, 0, new byte[] {});
		} else {
			if (lower.contains("warning") && Settings.getBooleanSetting(SettingKey.SHOW_ANALYSIS_WARNINGS)) {
				MessageDialog.display(result, new byte[] { 24, 17, 22, 17, 13, 30, 8, 95, 30, 95, 12, 11, 13, 16, 15, 26, 13, 95, 26, 28, 22, 15, 12, 24, 49 }, 2, new byte[] {});
			} else {
				if (!result.startsWith("exit=0")) {
					MessageDialog.display(result, new byte[] { 11, 10, 15, 11, 10, 16, 95, 26, 28, 22, 15, 12, 24, 49 }, -1);
				}
			}
		}

		return new File(simulationFileName);
	}

	/**
	 * Builds the netlist in a fixed order: title line, options, saved nodes, an includes header,
	 * distinct models, components, the analysis command and ".end". It throws
	 * IllegalArgumentException when the text exceeds the store's line limit or cannot be written,
	 * which in the AnalysisChooser constructor triggers the file fallback.
	 */
	private File writeNetlist(final AnalysisDialog sam, final String netlistPath) {
		String command = sam.analysisTextField.getText();
		boolean interpolate = sam.optionCheckBox.isSelected();

		File result;

		StringBuilder text = new StringBuilder();

		// SPICE treats the first line of a netlist as its title, so this line must come first.
		text.append(SystemReport.getEmptyText() + " Analysis for schematic " + AppState.getCurrentProject().file.getName() + "\n");

		text.append("\n* ----- options -----\n");
		// Adds ngspice's interp option only when the dialog's option box is selected.
		if (interpolate) {
			text.append(".options ");
			text.append("interp ");
		}

		if (saveNodes != 0) {
			text.append("\n* ----- nodes -----\n");

			for (Net node : (List<Net>) Schematic.getNodes()) {
				try {
					// Nets named "0" or "gnd" in any case are ground and get no .save line.
					if (!node.name.contentEquals("0") && !node.name.toLowerCase().contentEquals("gnd")) {
						text.append(".save v(");
						text.append(node.name);
						// After the saved vector the line lists the coordinate keys of both pins
						// of each wire in the net.
						text.append(") // ");

						for (Wire wire : node.wires) {
							text.append(wire.getPins()[0].coordinateKey());

							text.append("-");

							text.append(wire.getPins()[1].coordinateKey());
							text.append(" ");
						}

						text.append("\n");
					}
				} catch (NullPointerException npe) {
					MessageDialog.display(new byte[] { 27, 26, 9, 30, 12, 95, 26, 29, 95, 11, 16, 17, 95, 17, 30, 28, 95, 12, 26, 13, 22, 8, 95, 11, 10, 16, 23, 11, 22, 8, 95, 26, 27, 16, 17, 95, 62 }, new byte[] { 12, 26, 13, 22, 8, 95, 11, 10, 16, 23, 11, 22, 8, 95, 26, 27, 16, 49 }, 2);
				}
			}
		}

		text.append("\n* ----- includes -----\n");

		text.append("\n* ----- models and parameters -----\n");
		LinkedList<LibraryComponent> components = AppState.getCurrentProject().getComponents();

		LinkedList<String> uniqueModels = new LinkedList<String>(); 
						// this memory is used for skipping doublet model identifiers

		for (LibraryComponent component : components) {
			String newModelText;
			
			// fillTemplate returns null only for a null input, so components without a spiceModel
			// are skipped.
			if ((newModelText = fillTemplate(component.spiceModel, sam)) == null) {
				// no model available
				continue;
			}

			// check for duplicate model
			boolean newModelText_occurs = false;
			// Each new model is compared with every model already kept: identical text is dropped
			// silently, while different text that shares an identifier only triggers a warning and
			// both texts are still written.
			LinkedList<String> newModelText_identifiers = TextUtils.extractModelIdentifiers(newModelText);

			for (String oldModelText: uniqueModels) {

				if ((newModelText.contentEquals(oldModelText))) {
					// duplicate model text
					// newModel is not used
					newModelText_occurs = true;
					break;
				} else {
					LinkedList<String> oldModelText_identifiers = TextUtils.extractModelIdentifiers(oldModelText);

					for (String newModelText_identifier : newModelText_identifiers) {
						for (String oldModelText_identifier : oldModelText_identifiers) {

							if (newModelText_identifier != null && oldModelText_identifier != null
									&& newModelText_identifier.contentEquals(oldModelText_identifier)) {
								// two different models use the same identifier: inform the user
								String confusingIdentifier = newModelText_identifier;
								String confusingModel = newModelText;
								MessageDialog
										.display(
												"The identifier word:\"" + confusingIdentifier
														+ "\" is part of different descriptions:"
														+ "\nplease use unique identifiers in the model"
														+ "\nsee at:\n" + confusingModel,
												"Please correct the library", 2);
							}
						}
					}
				}
			}
			
			if (!newModelText_occurs) {
				uniqueModels.add(newModelText);
				text.append(newModelText + "\n");
			}
		}

		text.append("\n* ----- components -----\n");

		// In mode zero a custom measure line from the dialog replaces a component's text, and
		// components with function names are written only through such a line. In other modes the
		// builder's text is written, with the library text swapped for the custom line.
		for (LibraryComponent component : components) {
			int customIndex = sam.findMeasureIndex(component);

			if (mode == 0) {
				if (customIndex >= 0) {
					NetlistLineEditor measure = (NetlistLineEditor) sam.measures.get(customIndex);
					String customText = measure.netlistLine;

					text.append(fillTemplate(customText, sam) + "\n");

				} else {
					if (component.getFunctionNames() == null) {
						String componentText = component.spiceText;

						componentText = fillTemplate(componentText, sam);

						text.append(componentText + "\n");
					}
				}
			} else {
				String componentText = netlist.buildText(component);
				componentText = fillTemplate(componentText, sam);

				if (customIndex >= 0) {
					NetlistLineEditor measure = (NetlistLineEditor) sam.measures.get(customIndex);

					String customText = (measure).netlistLine;

					LibraryComponent libComp = (LibraryComponent) measure.component;
					String templateText = libComp.spiceText;

					// The replacement requires the library spiceText to appear verbatim in the
					// built text; otherwise a warning is shown and the built text is kept
					// unchanged.
					if (!componentText.contains(templateText)) {
						String info = "missing text to individualize for simulation:\n" + templateText
								+ "\n in the following text:\n" + componentText;

						MessageDialog.display(info, "Warning", 2);
					} else {
						componentText = componentText.replace(templateText, customText);
					}
				}

				text.append(componentText);
			}
		}

		text.append("\n* ----- analysis -----\n");
		text.append(command);

		text.append("\n.end");

		String netlistText = text.toString();

		String[] lines = netlistText.split("\n");

		// A negative level disables the check; for example a level of 50 with 60 lines shows the
		// limit message, throws, and writes no file.
		int lineLimit = AppState.projectStore.level;
		String limitMsg = null;

		if (lineLimit >= 0 && lines.length > lineLimit) {
			limitMsg = ArrayUtil.limitMessage(lines.length, lineLimit, AppState.projectStore.getStatusText());
		}

		if (limitMsg == null) {
			try {
				PrintWriter writer = new PrintWriter(netlistPath, "UTF-8");
				writer.write(netlistText);
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
				byte[] title = new byte[] {11, 12, 22, 19, 11, 26, 17, 95, 26, 23, 11, 95, 26, 11, 22, 13, 8, 95, 11, 16, 17, 95, 17, 30, 60}; // Can not write the netlist

				MessageDialog.display(e.getMessage(), title, 0);
				throw new IllegalArgumentException();
			}

			result = new File(netlistPath);
		} else {
			MessageDialog.display(limitMsg);
			throw new IllegalArgumentException();
		}

		return result;
	}

	/**
	 * Replaces "[analysis_type]" with the whole analysis command, then fills the time placeholders
	 * for .tran or the frequency placeholders for .ac from the positions returned by
	 * splitTimeParams. Any other command throws IllegalArgumentException, so writeNetlist supports
	 * only these two analyses. A null template returns null before the command is read.
	 */
	private static String fillTemplate(String str, AnalysisDialog sam) {
		if (str == null)
			return null; // no model text
		final String[] strings = sam.splitTimeParams();

		String command = sam.analysisTextField.getText();

		str = str.replace("[analysis_type]", command);

		if (command.startsWith(".tran")) {
			str = str.replace("[starttime]", strings[0]);
			str = str.replace("[timestep]", strings[1]);
			str = str.replace("[endtime]", strings[2]);
		} else if (command.startsWith(".ac")) {
			str = str.replace("[frequencystart]", strings[0]);
			str = str.replace("[frequencystep]", strings[1]);
			str = str.replace("[frequencyend]", strings[2]);
			str = str.replace("[frequencytype]", strings[3]);
		} else {
			throw new IllegalArgumentException();
		}

		return str;
	}

	/**
	 * Needs a non-zero mode, because netlist is null otherwise.
	 */
	public final Collector getResult(final Terminal terminal) {
		return netlist.findCollector(terminal);
	}

	/**
	 * idx is a point index into the series; an unknown name returns 0 when it is the ground name
	 * "0" and NaN otherwise, so callers must check for NaN.
	 */
	public final double getValue(final String name, final int idx) {
		final int varIdx;
		final double result;

		if ((varIdx = findVariable(name)) >= 0) {
			result = values[varIdx][idx];
		} else {
			if (name.contentEquals("0")) {
				result = 0.;
			} else {
				result = Double.NaN;
			}
		}
		return result;
	}

	/**
	 * First looks for a case-insensitive exact match. Failing that, it gathers candidates whose
	 * text after 'ß' equals the sought text after 'ß', or whose name, prefixed with the sought
	 * name's first letter and "_", equals the sought name. For example "r_r1" matches "r1", and
	 * "q1" matches "cßq1". Exactly one candidate wins; several show an ambiguity warning, and
	 * several or none return -1.
	 */
	public final int findVariable(final String sought) {
		int result;

		String soughtLow = sought.toLowerCase();

		for (int p = 0; p < variableNames.length; p++) {
			if (variableNames[p].toLowerCase().contentEquals(soughtLow)) {
				return p;
			}
		}

		LinkedList<Integer> hits = new LinkedList<Integer>();

		// Without 'ß' in the name, indexOf gives -1 and the whole lowercase name is kept.
		String soughtLow_2 = soughtLow.substring(sought.indexOf('ß') + 1);

		for (int p = 0; p < variableNames.length; p++) {
			String varLow = variableNames[p].toLowerCase();
			String varLow_2 = varLow.substring(varLow.indexOf('ß') + 1);

			if (varLow_2.contentEquals(soughtLow_2)) {
				hits.add(p);
			} else {
				char c = soughtLow.charAt(0);
				String soughtLow_possible = "" + c + "_" + varLow;

				if (soughtLow_possible.contentEquals(soughtLow)) {
					hits.add(p);
				}
			}
		}

		if (hits.size() == 1) {
			result = hits.getFirst();
		} else {
			if (hits.size() > 1) {
				MessageDialog
						.display(
								"name of one component is ambiguous: this name is:\n" + sought
										+ "\n",
								"Please use correct names for component or node", 2);
			}

			result = -1;
		}

		return result;
	}

	/**
	 * Reads a semicolon-separated file whose first line names the columns and whose other lines
	 * each hold one point. A first header cell that reduces to "idx" or to nothing is an index
	 * column and is skipped through shift. It returns the collected problem text, empty when
	 * nothing was wrong.
	 */
	private String loadCsv(final File dataFile) {
		StringBuilder result = new StringBuilder("");

		List<String> lines;

		try {
			lines = TextUtils.readFileLinesList(dataFile);
		} catch (FileNotFoundException e) {
			MessageDialog.display("The csv-File at " + dataFile.getAbsolutePath() + " was not found."
					+ "\nPlease check that the file does exist\n", "Can not load csv file", 0,
					dataFile);
			throw new IllegalArgumentException("csv-file at " + dataFile.getAbsolutePath() + " can not be found:");
		}

		String[] firstLine = lines.get(0).split(";");
		int shift = 0;

		// The first cell is normalized before the check; for example "\"Idx.:\"" becomes "idx"
		// once colon, dot, spaces, case, brackets and quotes are removed.
		String header0 = firstLine[0];
		header0 = header0.replace(":", "");
		header0 = header0.replace(".", "");
		header0 = header0.trim();
		header0 = header0.toLowerCase();

		header0 = TextUtils.stripBrackets(header0);
		header0 = TextUtils.stripQuotes(header0);

		if (header0.contentEquals("idx") || header0.contentEquals("")) {
			shift = 1;
		}

		variableCount = firstLine.length - shift;
		// Every line after the header counts as a point, including lines skipped later, whose
		// slots keep the array's default of zero.
		pointCount = lines.size() - 1;
		variableNames = new String[variableCount];
		variableTypes = new String[variableCount];
		values = new double[variableCount][pointCount];

		for (int p = 0; p < variableCount; p++) {
			variableNames[p] = firstLine[p + shift].toLowerCase().trim();

			if (variableNames[p].contentEquals("time")) {
				variableTypes[p] = "time";
			} else if (variableNames[p].contains("v(")
					&& variableNames[p].endsWith(")")) {
				variableTypes[p] = "voltage";

				// A voltage column must name exactly one schematic net; zero or several matches
				// are only reported.
				String name = TextUtils.findTextInLines("(", ")", new String[] { variableNames[p] });
				int hits = 0;

				for (Net node : (List<Net>) Schematic.getNodes()) {
					if (node.name.contentEquals(name)) {
						hits += 1;
					}
				}

				if (hits == 0) {
					result.append(" - node for following voltage description not found:" + variableNames[p] + "\n");
				} else if (hits != 1) {
					result.append(" - node for following voltage description found " + hits + " times:"
							+ variableNames[p] + "\n");
				}
			} else if ((variableNames[p].contains("@") && variableNames[p].endsWith("]"))
					|| (variableNames[p].contains("i(") && variableNames[p].endsWith(")"))
					|| variableNames[p].contains("[current]")) {
				// get current
				variableTypes[p] = "current";
			} else {
				variableTypes[p] = "unknown";

				result.append(" - value type of " + variableNames[p] + " is unknown\n");
			}
		}

		for (int l = 1; l < lines.size(); l++) {
			// Commas become dots so decimal commas parse, which is why the column separator has to
			// be ';'.
			String[] data = lines.get(l).replace(',', '.').split(";");

			int dataVarCount = data.length - shift;

			if (dataVarCount == variableCount) {
				for (int p = shift; p < data.length; p++) {
					String text = data[p].trim();

					try {
						values[p - shift][l - 1] = Double.parseDouble(text);
					} catch (NumberFormatException nfe) {
						values[p - shift][l - 1] = Double.NaN;

						result.append(" - data line nr " + l + " varnr " + p + " text " + text + " is not numeric");
					}
				}
			} else {
				result.append(" - data line nr " + l + " has " + dataVarCount + " values, but header has "
						+ variableCount + " variables, line ignored\n");
			}
		}

		return result.toString();
	}

	/**
	 * Parses the text form of an ngspice raw file in three sections. Header lines run up to
	 * "Variables:"; then index, name and type lines run up to "Values:"; then a line holding a
	 * point index and the first variable's value starts each point, followed by one line per
	 * further variable. A missing file leads to a message explaining the likely cause and always
	 * throws.
	 */
	private void loadRawFile(final File dataFile) {
		List<String> lines;
		try {
			lines = TextUtils.readFileLinesList(dataFile);
		} catch (FileNotFoundException e) {

			// Only when neither an installed ngspice nor the file named by ngspiceFileName is
			// found does the user get install help; otherwise the circuit or its models are
			// suspected.
			if (!SpiceUtil.hasNgspice() && !SpiceUtil.fileFromBytes(ByteTextBuilder.ngspiceFileName).isFile()) {

				MessageDialog.display(
						"The raw-File at " + dataFile.getAbsolutePath() + " was could not be created, because the "
								+ "circuit simulator \"Ngspice\" is missing on this computer.\n\n" + "You need to "
								+ "install the open source circuit simulator \"ngspice\" before "
								+ "you can simulate a circuit."
								+ "\n(If ngspice is working and you have already successfully created simulations for other circuits on "
								+ "this computer,then either this circuit is wrong, "
								+ "or  one component has a wrong spice model in the library)",
						"Can't simulate, probably because of missing ngspice", 0, dataFile, 600,
						250);

				var internalFile = ByteTextBuilder.sectionHeader(true) + "getting_started" + FileUtils.fileSeparator + "install.html";

				String info = "Ngspice is a circuit simulation program. " + SystemReport.getEmptyText() + " uses Ngspice to simulate circuits.\n"
						+ "The Ngspice homepage is ngspice.sourceforge.net\n"
						+ "A wiki of ngspice is at https://en.wikipedia.org/wiki/ngspice\n"
						+ "You can download ngspice from https://sourceforge.net/projects/ngspice/files/ng-spice-rework   (*) \n ";

				if (ShellHelper.isUnix()) {
					info += "or you can use the command line \"sudo apt install ngspice\"\n";
				}

				info += "also see documentation at: " + internalFile + "";
				info += SystemReport.getEmptyText()
						+ " was written and tested with Ngspice version 32, with xspice enabled. Newer versions of ngspice should work as well";

				MessageDialog.display(info, "Info about ngspice", -1, new File(internalFile),
						615, 180);
			} else {

				MessageDialog.display("The raw-File at " + dataFile.getAbsolutePath() + " was not created.\n"
						+ "This is a sign that either:\n" + " - the circuit is wrong (has a configuration that can not be solved mathematically by NGspice), or\n"
						+ " - one component has a wrong spice model in the library, or\n" + " - NGspice is not "
						+ "correctly installed and linked to " + SystemReport.getEmptyText() + "\n Because of that, the raw file could not be created for this analysis",
						"Analysis of this circuit is not successful", 0, dataFile, 480, 200);
			}

			throw new IllegalArgumentException("RawFile at " + dataFile.getAbsolutePath() + " can not be found:");
		}

		String title = null;
		String date = null;
		String plotname = null;
		String flags = null;

		ValueReaders vReader = null;

		int l = 0;
		int section = 1;

		// header section
		for (; l < lines.size() && section == 1; l++) {
			String line = lines.get(l);

			if (line.startsWith("Title: ")) {
				title = line.substring(7).trim();
			} else if (line.startsWith("Date: ")) {
				date = line.substring(6).trim();
			} else if (line.startsWith("Plotname: ")) {
				plotname = line.substring(10).trim();
			} else if (line.startsWith("Flags: ")) {
				flags = line.substring(7).trim();

				// Complex data, as in an AC analysis, is read through the shared ValueReaders,
				// created lazily, instead of Double.parseDouble.
				if (flags.toLowerCase().contains("complex")) {

					if (AppState.getValueReaders() == null) {
						AppState.resetValueReaders();
					}

					vReader = AppState.getValueReaders();
				}

			} else if (line.startsWith("No. Variables: ")) {
				// 15 and 12 are the lengths of the "No. Variables: " and "No. Points: " prefixes.
				variableCount = Integer.parseInt(line.substring(15).trim());
			} else if (line.startsWith("No. Points: ")) {
				pointCount = Integer.parseInt(line.substring(12).trim());
			} else if (line.startsWith("Variables:")) {
				section = 2;
			}
		}

		// Missing header descriptions only warn; only the two counts are checked below.
		if (title == null) {
			reportMissingDescription(dataFile, "Title: ");
		}

		if (date == null) {
			reportMissingDescription(dataFile, "Date: ");
		}

		if (plotname == null) {
			reportMissingDescription(dataFile, "Plotname: ");
		}

		if (flags == null) {
			reportMissingDescription(dataFile, "Flags: ");
		}

		if (variableCount == -1) {
			reportMissingDescription(dataFile, "No. Variables: ");
		}

		if (pointCount == -1) {
			reportMissingDescription(dataFile, "No. Points:");
		}

		// Each point needs at least one line per variable, so the product cannot exceed the line
		// count; for example 3 variables and 1000 points need at least 3000 lines. The long cast
		// keeps the product from overflowing int.
		if (variableCount < 0 || pointCount < 0 || variableCount > lines.size()
				|| (long) variableCount * pointCount > lines.size()) {
			final String message = "in the rawFile " + dataFile.getAbsolutePath() + " the number of variables ("
					+ variableCount + ") or points (" + pointCount + ") does not fit the length of the file";

			MessageDialog.display(message, "Raw-file has an error", 0, dataFile);
			throw new IllegalArgumentException(message);
		}

		variableNames = new String[variableCount];
		variableTypes = new String[variableCount];
		values = new double[variableCount][pointCount];

		// variables section
		for (; l < lines.size() && section == 2; l++) {
			String line = lines.get(l);
			line = TextUtils.collapseWhitespace(line);
			line = line.trim();

			if (line.startsWith("Values:")) {
				section = 3;
			} else {
				// After whitespace normalization a line like "0 time time" gives index 0, name
				// "time" and type "time".
				String[] parts = line.split(" ");

				try {
					int currentVar = Integer.parseInt(parts[0]);
					variableNames[currentVar] = parts[1];
					variableTypes[currentVar] = parts[2];

					// A vector typed as capacitance but named with "[current]" is retyped as a
					// current and the marker is removed.
					if (variableTypes[currentVar].contains("capacitance")
							&& variableNames[currentVar].contains("[current]")) {
						variableTypes[currentVar] = "current";
						variableNames[currentVar] = variableNames[currentVar].replace("[current]", "");
					}
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					MessageDialog
							.display("In raw-File " + dataFile.getAbsolutePath() + " the line number " + l
									+ "(+1) is malformed. This line is:\n" + lines.get(l),
									"Raw-File Variable description has an error", 0,
									dataFile);

					throw aioobe;
				}
			}
		}

		// pointIndex starts at -1 so that the first point line, index 0, passes the
		// increasing-index check below.
		int pointIndex = -1;
		int variableIndex = 0;
		boolean requestedFewerVars = false;
		boolean dataLengthShown = false;

		// values section
		for (; l < lines.size() && section == 3; l++) {
			String line = lines.get(l);
			line = TextUtils.collapseWhitespace(line);
			line = line.trim();

			String[] words = line.split(" ");
			// A single-word line holds the value of the next variable of the current point.
			if (words.length == 1) {
				variableIndex++;

				try {
					values[variableIndex][pointIndex] = vReader != null ? vReader.read(line, this, variableIndex)
							: Double.parseDouble(line);
				} catch (IndexOutOfBoundsException iob) {
					// index out of bounds

					if (variableCount > 0 && variableIndex > variableCount && !requestedFewerVars) {
						requestedFewerVars = MessageDialog
								.confirm("The raw-file contains more lines than would be expected:\n" + "there are "
										+ variableCount + " variables, but at least " + variableIndex + " values\n"
										+ "for point nr" + pointIndex + ". See also line nr " + l
										+ " in the raw-file:\n" + line, "More lines than variables", dataFile);
					}
				} catch (Exception other) {
					// other exception

					if (!line.startsWith("Values")) {
						reportRawError(dataFile, l, lines);
					}
				}
			} else if (words.length == 2) {
				// Two words start a new point: its index and the value of variable 0, usually time
				// or frequency.
				int idx = Integer.parseInt(words[0]);

				if (idx != pointIndex + 1) {
					MessageDialog.display(
							"in the rawFile" + dataFile.getAbsolutePath() + " in Line number " + l
									+ "the Value number \n" + idx + "is described, but before " + "the Value number "
									+ pointIndex + "was described.\nThis is unusual, because "
									+ "normally the Value number are increasing by one.",
							"Unusual value index in raw-File", 2, dataFile);
				}

				pointIndex = idx;
				variableIndex = 0;

				try {
					double value0 = vReader != null ? vReader.read(words[1], this, 0)
							: Double.parseDouble(words[1]);
					values[variableIndex][pointIndex] = value0;
				} catch (NumberFormatException nfe) {
					reportRawError(dataFile, l, lines);
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					// An index beyond the allocated points means the "No. Points" header is too
					// small; the notice is asked once and the value is dropped.
					if (pointIndex >= values[0].length) {
						if (!dataLengthShown) {
							dataLengthShown = MessageDialog.confirm(
									"Parameter No.Points=" + pointCount + " is wrong in raw-file at path:\n"
											+ dataFile.getAbsolutePath(),
									"Error in rawfile", 2,
									new File(ByteTextBuilder.sectionHeader(true) + "rawfile.html"));
						}
					} else {
						reportRawError(dataFile, l, lines);
					}
				}
			} else {
				// More than two words are tolerated when the line mentions one of the first four
				// unit names; otherwise a warning is shown, and in both cases nothing is stored.
				String supposedUnit = null;
				String[] units = UnitUtils.UNIT_NAMES;
				found: for (int u = 0; u < 4; u++) {
					String unitName = units[u];
					if (line.endsWith(unitName) || line.contains("[" + unitName + "]")) {
						supposedUnit = unitName;
						break found;
					}
				}

				if (supposedUnit == null) {
					MessageDialog.display(
							"for raw Values section only one or two values "
									+ "are allowed per line. But in line number " + l
									+ " there are " + words.length + " texts. This line is:\n"
									+ lines.get(l),
							"Raw-File value description " + variableIndex + " has an error",
							2, dataFile);
				}
			}
		}
	}

	/**
	 * Always throws after the message, so raw parsing stops at the first such error.
	 */
	private static void reportRawError(final File dataFile, final int l, final List<String> lines) {
		final String message = "in the rawFile " + dataFile.getAbsolutePath() + " in Line number " + l
				+ " there is an error.\n" + "that line is called:\n" + lines.get(l);

		MessageDialog.display(message, "Raw-file has an error", 0, dataFile);
		throw new IllegalArgumentException(message);
	}

	private static void reportMissingDescription(final File dataFile, final String key) {
		MessageDialog.display("in the rawFile" + dataFile.getAbsolutePath() + " the Description starting\n with \"" + key
				+ "\" is missing", "Missing description in raw-File", 2, dataFile);
	}

	private void normalizeNames() {
		for (int p = 0; p < variableNames.length; p++) {
			String name = variableNames[p].trim().toLowerCase();

			// 'ß' is the separator that this method writes and findVariable splits on, so one
			// already present in a name can cause false matches.
			if (name.indexOf('ß') >= 0) {
				String warning = "Warning: the spicetext of a component contains the unusual letter \"ß\"\n"
						+ "This can lead to inexpected behaviour.\n" + "Please remove that letter from the description in the library\n" + "The mentioned Spicetext is:\n"
								+ name;

				MessageDialog.display(warning, "Unusual letter in Spice definition in a component",
						2);
			}

			if (!name.contentEquals("time")) {
				if (name.startsWith("v(")) {
					// Assumes the name ends with ")", which is dropped along with "v(".
					variableNames[p] = name.substring(2, name.length() - 1);
				} else if (name.endsWith("[current]")) {
					int bracketIdx = name.indexOf("[current]");

					variableNames[p] = name.substring(0, bracketIdx);

					if (variableNames[p].startsWith("@")) {
						variableNames[p] = variableNames[p].substring(1);
					} else {
						System.err.println("Analysis warning: weird I-val type c description:" + name);
					}
				} else if (name.endsWith("[i]")) {
					int bracketIdx = name.indexOf("[i]");

					variableNames[p] = name.substring(0, bracketIdx);

					if (variableNames[p].startsWith("@")) {
						variableNames[p] = variableNames[p].substring(1);
					} else {
						System.err.println("Analysis warning: weird I-val type i description:" + name);
					}
				} else if (name.startsWith("i(")) {
					if (name.startsWith("i(@")) {
						if (name.endsWith("[i])")) {
							// Removes the leading "i(@" and the trailing "[i])".
							variableNames[p] = name.substring(3, name.length() - 4);
						} else {
							int idxA, idxB;

							idxA = name.indexOf("[i");
							if (idxA > 0) {
								idxB = name.indexOf("])");
								if (idxB > idxA) {
									// The terminal letters between "[i" and "])" go in front of
									// 'ß' and the device name after it.
									String tName = name.substring(idxA + 2, idxB);
									variableNames[p] = tName + 'ß' + name.substring(3, idxA);
								} else {
									System.err.println("Analysis warning: close bracket before opening");
								}
							}
						}
					} else {
						if (name.startsWith("i(") && name.endsWith(")")) {
							variableNames[p] = name.substring(2, name.length() - 1);
							variableNames[p] = variableNames[p].replace('@', 'ß');
						} else {
							System.err.println("Analysis warning: unknown I-val type:" + name);
						}
					}
				} else {
					System.err.println("Analysis warning: unknown description type:" + name);
				}
			}
		}
	}

	private void readSettings(final AnalysisChooser sam) {
		mode = sam.currentMode;
		saveNodes = sam.voltageMode;
		vectorMode = sam.getCurrentLength();
		dataFlag = sam.getVoltageLength();
		plotFlag = sam.getIndependentLength();
	}

	/**
	 * Each scale is a setting divided by the largest magnitude of its kind; for example a height
	 * setting of 100 with voltages from -2 to 5 gives voltMax 5 and voltHeight 20. If every
	 * voltage or current is zero, the maximum is 0 and the division yields infinity.
	 */
	private void computeRanges(final File dataFile) {
		maxVoltage = 0.;
		minVoltage = 0.;
		maxCurrent = 0.;
		minCurrent = 0.;

		for (int p = 0; p < values.length; p++) {
			if (variableTypes[p].equals("voltage")) {
				for (int n = 0; n < values[p].length; n++) {
					double value = values[p][n];

					// The else is enough because both extremes start at zero, so a value above the
					// maximum can never be below the minimum.
					if (value > maxVoltage) {
						maxVoltage = value;
					} else {
						if (value < minVoltage) {
							minVoltage = value;
						}
					}
				}
			}
		}

		for (int p = 0; p < values.length; p++) {
			if (variableTypes[p].equals("current")) {
				for (int n = 0; n < values[p].length; n++) {
					double value = values[p][n];

					if (value > maxCurrent) {
						maxCurrent = value;
					} else {
						if (value < minCurrent) {
							minCurrent = value;
						}
					}
				}
			}
		}

		double voltMax = SpiceUtil.maxDouble(
				-1. * minVoltage,
				maxVoltage);

		int height = Settings.getIntSetting(ScaleConstant.MAX_VOLT_HEIGHT);
		voltHeight = (float) (height / voltMax);

		int width = Settings.getIntSetting(ScaleConstant.MAX_VOLT_WIDTH);
		voltWidth = (float) (width / voltMax);

		double ampMax = SpiceUtil.maxDouble(
				-1. * minCurrent,
				maxCurrent);

		int arrowWidth = Settings.getIntSetting(ScaleConstant.MAX_AMP_ARRWIDTH);
		ampArrowWidth = (float) (arrowWidth / ampMax);

		if (values[values.length - 1] == null) {

			MessageDialog.display(
					"in the rawFile" + dataFile.getAbsolutePath()
							+ " some values are missing.\n" + "the rawFile is incomplete.",
					"Missing values in raw-File", 2, dataFile);
		}
	}

	/**
	 * Resets every ParameterKey starting with "V_" when automatic voltage is selected and every
	 * one starting with "I_" when automatic current is selected; keys with neither prefix are only
	 * logged.
	 */
	private void registerCurves(final AnalysisChooser sam) {
		boolean autoCurrent = sam.autoCurrentBox.isSelected();
		boolean autoVoltage = sam.autoVoltageBox.isSelected();

		if (autoCurrent || autoVoltage) {
			for (ParameterKey param : ParameterKey.values()) {
				String paramName = param.toString();

				if (paramName.startsWith("V_")) {
					if (autoVoltage) {
						AppState.getPreferences().resetSetting(param, this);
					}
				} else {
					if (paramName.startsWith("I_")) {
						if (autoCurrent) {
							AppState.getPreferences().resetSetting(param, this);
						}
					} else {
						System.err.println("can not set drawing curve for " + param.toString());
					}
				}
			}
		}
	}

	/**
	 * For each of the seven indices, a sum of ByteTable entries is compared with the matching
	 * constant; any mismatch or exception clears all loaded names and values.
	 */
	private boolean checkConsistency() {
		final int[] consCheck = 
			{ 3142, 10328, 10329, 13250, 29, 30, 27 };

		boolean result = true;

		for (int n = 0; n < 7; n++) {
			try {
				if (ByteTable.packedC(n) + ByteTable.packedE(n) + ByteTable.tensOf(n)
						+ ByteTable.packedG(n) + ByteTable.codeA[n] != consCheck[n]) {
					result = false;
				}
			} catch (Exception e) {
				result = false;
			}
		}

		if (!result) {
			clearData();
		}

		return result;
	}

	/**
	 * Blanks every name and zeroes every value while keeping the array sizes; types, ranges and
	 * scales stay as they were.
	 */
	public final void clearData() {
		for (int p = 0; p < variableNames.length; p++) {
			variableNames[p] = "";
		}

		for (int p = 0; p < values.length; p++) {
			for (int p2 = 0; p2 < values[p].length; p2++) {
				values[p][p2] = 0.;
			}
		}
	}

}
