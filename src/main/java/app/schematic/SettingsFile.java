/*
 * Saves and restores per-schematic navigation and simulation settings in a line-based text file
 * kept beside the schematic with a .cns extension. save writes a header line, a scale and
 * animation line, an optional analysis line, one 'node at' line per net and one 'comp' line per
 * component, each holding semicolon-separated key=value pairs. load reads the same lines back,
 * choosing a branch by each line's prefix. Nets and components are found again by their unscaled
 * coordinates and, for components, their name, so load restores only entries whose geometry still
 * matches the current circuit. The analysis line replaces the current document with a SpiceResult
 * built from a newly created chooser.
 */
package app.schematic;

import app.ui.AnalysisChooser;
import app.ui.AnalysisDialog;
import app.ui.FileChooser2;
import app.ui.MessageDialog;
import app.ui.Section;
import app.ui.SchematicDialog;
import app.ui.SpiceUtil;
import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;

public final class SettingsFile extends File {

  /**
   * Schematic whose file gives this settings file its path, whose components save lists and load
   * searches.
   */
  private final Schematic circuit;

  public SettingsFile(final Schematic s) {
    // Keeps the schematic's own path when it already ends in .cns; otherwise builds the base name
    // plus .cns in the schematic's folder.
    super((s.file.getAbsolutePath().endsWith(".cns")) ? s.file.getAbsolutePath()
        : (new File(s.file.getAbsoluteFile().getParentFile(), FileUtils.baseName(s.file.getName())) + ".cns"));
    circuit = s;
  }

  /**
   * Builds the whole text in memory and writes it with one call at the end. A null dialog saves
   * every optional section, otherwise only the checked ones; the header and scale lines are always
   * written. Returns false when the folder is missing, else the result of writeTextMode.
   */
  public final boolean save(final SchematicDialog dialog) {
    File p = this.getParentFile(); // parent folder must exist
    if(p.isDirectory() == false) {
      byte[] txt={27, 17, 10, 16, 25, 95, 11, 16, 17, 95, 13, 26, 27, 19, 16, 25}; // folder not found
      MessageDialog.display(p.getAbsolutePath(), txt);
      return false;
    }
    TextBuilder str = new TextBuilder();
    str.appendLine("circuit navigation settings for:" + FileUtils.baseName(this.getName()));
    str.append("scale=" + ScaleSettings.getScaleX() + " " + ScaleSettings.getScaleY() + ";");
    // Stored as the character '1' or '0' and cast back to char on the next line so the file holds
    // a digit, not a number like 49.
    final int anim = AppState.mainWindow.sidePanel.optionsPanel.enabled
        ? '1' : '0';
    str.append("animations=" + ((char) anim) + ";");
    str.appendLine("");
    //simulation settings
    final AnalysisChooser chooser;
    // The analysis line is written only when a current document and project file exist and the
    // open chooser belongs to this same schematic, compared by absolute path.
    if(AppState.getCurrentDocument() != null && (dialog == null || dialog.isChecked(Section.ANALYSIS)) &&
        (chooser = AnalysisChooser.getInstance()) != null && chooser.project.file != null 
        && AppState.getCurrentProject().file != null &&
        chooser.project.file.getAbsolutePath().contentEquals(circuit.file.getAbsolutePath()) ) {
      str.append("analysis:");
      final String[] txt;
      if(chooser instanceof AnalysisDialog) {
        AnalysisDialog result = (AnalysisDialog) chooser;
        str.append("type=");
        str.append(AnalysisDialog.analysisCommands[result.analysisTypeBox.getSelectedIndex()]);
        str.append(";");
        str.append("values=");
        txt = result.splitTimeParams();
        // Each time parameter loses '|', ';' and whitespace, since '|' separates parameters and
        // ';' ends the pair; each gets a trailing '|', so 0, 1m, 10m become values=0|1m|10m|, and
        // load's split drops the empty part after the last '|'.
        for(int k=0;k<txt.length;k++) {
          str.append(txt[k].replace("|", "").replace(";", "").replaceAll("\\s", "") + "|");
        }
        str.append(";");
        final int index = result.analysisTypeBox.getSelectedIndex();
        // Source and amplitude are written only for analysis types whose measureEnabled flag is
        // set.
        if(AnalysisDialog.measureEnabled[index]) {
          String component = ((String)result.sourceBox.getSelectedItem());
          str.append("component=" + component + ";");
          String result_name = result.amplitudeField.getText();
          str.append("component_value=" + result_name + ";");
        }
        // A netlist or raw file path is kept only while its parent folder still exists.
        if(result.netlistFile != null && result.netlistFile.getParentFile().isDirectory()) {
          str.append("netlist=" + result.netlistFile + ";");
        }
        if(result.rawFile != null && result.rawFile.getParentFile().isDirectory()) {
          str.append("rawfile=" + result.rawFile + ";");
        }
      }
      else if(chooser instanceof FileChooser2) {
        FileChooser2 result = (FileChooser2) chooser;
        str.append("file=" + result.fileField.getText() + ";");
      } else 
        throw new IllegalArgumentException();
      // These keys are shared by both chooser kinds and follow type= or file=; load depends on
      // that order because it creates the chooser when it reads that first key.
      str.append("indep_length=" + chooser.getIndependentLength() + ";");
      str.append("current_mode=" + chooser.currentMode + ";");
      str.append("current_length=" + chooser.getCurrentLength() + ";");
      str.append("voltage_mode=" + chooser.voltageMode + ";");
      str.append("voltage_length=" + chooser.getVoltageLength() + ";");
      str.appendLine("");
    }
    //the line colors of all wires belonging to each node
    if(dialog == null || dialog.isChecked(Section.NODE)) {
      // Each net becomes 'node at' followed by its wires as space-separated pin-key pairs joined
      // by '-', which findNode splits on spaces when loading.
      for(Net k : (LinkedList<Net>) Schematic.getNodes()) {
        str.append("node at ");
        for(Wire w : k.wires) {
          str.append(w.getPins()[0].coordinateKey());
          str.append("-");
          str.append(w.getPins()[1].coordinateKey());
          str.append(" ");
        }
        str.append(":");
        str.append("rgb=" + k.color.getRGB() + ";");
        //wired curve
        Terminal ref;
        // Only a net whose first terminal is wired gets a curve= pair; its text has whitespace
        // runs collapsed and spaces turned into underscores, so the stored value has no spaces.
        if(SpiceUtil.isWired(ref=SpiceUtil.firstTerminal(k),null)) {
          CurveFunction fun = SpiceUtil.findWire(ref,null);
          str.append("curve=" + TextUtils.collapseWhitespace(fun.getText()).replace(' ', '_') + ";");
        }
        str.appendLine("");
      }
    }
    if(dialog == null || dialog.isChecked(Section.COMPONENT)) {
      for(LibraryComponent k : (LinkedList<LibraryComponent>) this.circuit.getComponents()) {
        str.append("comp ");
        // quoteIfNeeded may wrap the name in quotes; findComponent strips them before comparing.
        final String name = TextUtils.quoteIfNeeded(k.name);
        str.append(name + " ");
        // Unscaled coordinates are written, the same values findComponent later compares exactly.
        str.append("" + "(" + k.position.unscaledX + "|" + k.position.unscaledY + "):");
        //relative move position of text
        int dxtext = Math.round(k.textPosition.unscaledX);
        int dytext = Math.round(k.textPosition.unscaledY);
        str.append("dxtext=" + dxtext + ";dytext=" + dytext + ";");
        //wired curve per pin
        for(Terminal pin: k.getPins()) {
          Terminal ref;
          if(SpiceUtil.isWired(ref=pin,null)) {
            CurveFunction fun = SpiceUtil.findWire(ref,null);
            String curve = TextUtils.collapseWhitespace(fun.getText()).replace(' ', '_');
            str.append("curve" + pin.label + "=" + curve + ";");
          }
        }
        //visibility of values
        if(k.getValues() != null && k.getValues().length>0) {
          str.append("visible=");
          for(int i=0;i<k.getValues().length;i++) {
            try {
              str.append((k.isVisible(i))?"1":"0");
            }
            catch(NullPointerException e) {
              
            }
            catch(IndexOutOfBoundsException e) {
              
            }
          }
          str.append(";");
        }
        str.appendLine("");
      }  
    }
    return FileUtils.writeTextMode(str.buffer.toString(), this, 'n');
  }

  /**
   * Applies each recognised line to the current circuit; lines with any other prefix, such as the
   * header, are ignored. Most bad values are swallowed per pair, so one bad pair does not stop the
   * rest of the line or file.
   */
  public final boolean load() {
    try {
      LinkedList<String> rows = TextUtils.readFileLines(this);
      for (String linestr : rows) {
        linestr = linestr.trim();
        if (linestr.startsWith("analysis:")) {
          linestr = TextUtils.substringAfter(":",linestr,false).trim();

          AnalysisChooser result; String key,value; String[] timeParams;String[][] pairs;
          result=null;
          AnalysisDialog analysisDialog = null;
          FileChooser2 fileChooser = null;
          // Pairs are applied in file order, so the type or file key must come first to create the
          // chooser that later keys fill in.
          pairs = parsePairs(linestr);
          for(int i=0;i<pairs.length;i++) {
            key = pairs[i][0].toLowerCase().trim();
            value = pairs[i][1];
            try {
              if (!TextUtils.isNullOrBlank(key)) {
                // Only the first two analysisCommands entries are accepted; any other type throws
                // IllegalArgumentException, which neither catch here handles, so it leaves load.
                if (key.contentEquals("type")) {
                  analysisDialog=new AnalysisDialog();
                  result=analysisDialog;
                  boolean found=false;
                  for (int j = 0; j < 2; j++) {
                    if (AnalysisDialog.analysisCommands[j].contentEquals(value)) {
                      analysisDialog.analysisTypeBox.setSelectedIndex(j);
                      found=true;
                      break;
                    }
                  }
                  if (!found)
                    throw new IllegalArgumentException("" + value);
                } else if (key.contentEquals("file")) {
                  fileChooser=new FileChooser2();
                  result=fileChooser;
                  fileChooser.fileField.setText(value);
                }
                else if(key.contentEquals("values")) {
                  // Start, step and stop must be present; a fourth part is read as the unit only
                  // for .ac. Any failure is printed to standard error and the pair is skipped.
                  timeParams=value.split("\\|");
                  try{
                    analysisDialog.startField.setText(timeParams[0]);
                    analysisDialog.stepField.setText(timeParams[1]);
                    analysisDialog.stopField.setText(timeParams[2]);
                    if (AnalysisDialog.analysisCommands[analysisDialog.analysisTypeBox.getSelectedIndex()].contentEquals(".ac"))
                      analysisDialog.unitBox.setSelectedItem(timeParams[3]);

                    analysisDialog.analysisTextField.setText(analysisDialog.buildAnalysisText());
                  }
                  catch(Exception e) {
                    System.err.println("incorrect values:"+value);
                  }
                } else if(key.contentEquals("component")) {
                  // These keys use analysisDialog, so after a file= key it is null and the
                  // NullPointerException is swallowed by the catch below, skipping the pair.
                  analysisDialog.sourceBox.setSelectedItem(value);
                }
                else if(key.contentEquals("component_value")) {
                  analysisDialog.amplitudeField.setText(value);
                }
                else if(key.contentEquals("netlist")) {
                  analysisDialog.netlistPathField.setText(value);
                } 
                else if(key.contentEquals("rawfile")) {
                  analysisDialog.rawPathField.setText(value);
                }
                else if(key.contentEquals("indep_length")) {
                  final int length;
                  length = Integer.parseInt(value);
                  // Applied to whichever chooser was created; with no earlier type or file key,
                  // result is null and the pair is skipped.
                  result.independentLengthSpinner.setValue(length);
                }
                else if(key.contentEquals("current_mode")) {
                  result.setCurrentMode(Byte.parseByte(value));
                }
                else if(key.contentEquals("current_length")) {
                  final int length;
                  length = Integer.parseInt(value);
                  result.currentLengthSpinner.setValue(length);
                }
                else if(key.contentEquals("voltage_mode")) {
                  result.setVoltageMode(Byte.parseByte(value));
                }
                else if(key.contentEquals("voltage_length")) {
                  final int length;
                  length = Integer.parseInt(value);
                  result.voltageLengthSpinner.setValue(length);
                }
              }
            } catch (NullPointerException | NumberFormatException | IndexOutOfBoundsException e) {
            }
          }// for pairs
          // Once all pairs are set, measures are refreshed, and the built chooser becomes the
          // current document through a new SpiceResult.
          if(analysisDialog != null) {
            analysisDialog.updateMeasures();
          }
          if (result != null) {
            SpiceResult opt = new SpiceResult(result);
            AppState.setCurrentDocument(opt);
          }

        }
        else if (linestr.startsWith("node ")) {
          Net node;
          // The part before ':' lists the wire segments; when no net has exactly those wires, the
          // whole line is skipped.
          if((node=findNode(TextUtils.substringBefore(":", linestr,false))) != null) {
            String[][] attrs = parsePairs(TextUtils.substringAfter(":", linestr,false));
            for (int i = 0; i < attrs.length; i++) {
              String key = attrs[i][0].toLowerCase().trim();
              String value = attrs[i][1];
              if (!TextUtils.isBlank(key)) {
                if (key.contentEquals("rgb")) {
                  try {
                    // The number is the packed RGB int that save wrote; a malformed value leaves
                    // the color unchanged.
                    node.setColor(new Color(Integer.parseInt(value)));
                  }
                  catch(Exception e) {
                    
                  }
                }
                else if(key.contentEquals("curve")) {
                  //parse curve function
                  SpiceUtil.connect(SpiceUtil.firstTerminal(node), null)
                      .parse(value, AppState.getCurrentDocument(), false);
                }
              }
            }
          }
        }
        else if(linestr.startsWith("comp ")) {
          //curve parsing needs lib open
          LibraryComponent comp;
          // For a line such as comp R1 (10|20):dxtext=3;dytext=4; the text before '):dxtext=' is
          // comp R1 (10|20, which findComponent matches by name and unscaled position.
          if ((comp = findComponent(TextUtils.substringBefore("):dxtext=", linestr, false))) != null) {
            String scrap= TextUtils.substringAfter(TextUtils.substringBefore("):dxtext=", linestr, false), linestr, false);
            // Parsing starts at dxtext, so the name and coordinates before it do not become pairs.
            String[][] attrs = parsePairs(TextUtils.substringAfter("dxtext",linestr,true));
            for (int i = 0; i < attrs.length; i++) {
              String key = attrs[i][0].toLowerCase().trim();
              String value = attrs[i][1];
              if (!TextUtils.isBlank(key)) {
                if (key.contentEquals("dxtext") || key.contentEquals("dytext")) {
                  // The second character picks the axis: dxtext gives 'x', dytext gives 'y'.
                  char ch = key.charAt(1);
                  try {
                    int value_int = Integer.parseInt(value);
                    if (ch == 'x')
                      comp.setTextX(value_int);
                    else if (ch == 'y')
                      comp.setTextY(value_int);
                    else
                      throw new IllegalAccessError();

                  } catch (NumberFormatException e) {

                  }
                }
                else if(key.contentEquals("visible")) {
                  // Digit i is applied to value index i; indices past the component's values throw
                  // and are ignored.
                  for(int i2=0;i2<value.length();i2++) {
                    try {
                      comp.setVisible(i2,TextUtils.parseBoolean(String.valueOf(value.charAt(i2))));
                    }
                    catch(IndexOutOfBoundsException e) {
                      
                    }
                  }
                }
                else if(key.startsWith("curve"))  {
                  // The pin label is taken from between square brackets in the original-case key;
                  // keys without a bracketed label are skipped, and the curve is attached to every
                  // pin whose label equals it.
                  String index = TextUtils.extractText("[","]",attrs[i][0],'n');
                  if(TextUtils.isNullOrBlank(index))
                    continue;
                  for(Terminal pin : comp.getPins()) {
                    Terminal ref;
                    if(pin.label.contentEquals(index)) {
                      SpiceUtil.connect(ref=pin,null)
                          .parse(value, AppState.getCurrentDocument(), false);
                    }
                  }
                 
                  
                }
              }
            }
          }
        }
        //screen scale
        else if(linestr.startsWith("scale=")) {
          final String[] row;
          // From scale=X Y;animations=1; the text between '=' and ';' must split on a space into
          // exactly two parts, else the line is skipped; non-integer parts are dropped by the
          // caught NumberFormatException.
          if((row=TextUtils.substringBefore(";", TextUtils.substringAfter("=",linestr,false),false).split(" ")).length != 2)
            continue;
          try {
            ScaleSettings.setScalePercents(Integer.parseInt(row[0]), Integer.parseInt(row[1]));
          }
          catch(NumberFormatException e) {
            
          }
        }
      }
      // A file holding only one line, such as the header alone, counts as not loaded; a missing
      // file also returns false.
      return rows.size() > 1;
    } catch (FileNotFoundException e) {
      return false;
    }
  }

  // splits "key=value;key=value" into key/value pairs
  private static String[][] parsePairs(final String str) {
    String[][] list;
    // Text without any '=' yields no pairs. Otherwise rgb=5; curve=a gives {rgb, 5} and {curve,
    // a}; a trailing ';' adds no empty pair because String.split drops trailing empty strings.
    if(str.contains("=") == false)
      return new String[0][2];
    //break into pairs
    String[] rows = str.split(";");
    list=new String[rows.length][2];
    //then each pair to key/value
    for (int i = 0; i < rows.length; i++) {
      final String str2 = rows[i].trim();
      list[i][0] =
          (TextUtils.substringBefore("=",str2,false).trim());
      list[i][1] =
          (TextUtils.substringAfter("=",str2,false).trim());
    }
    return list;
  }

  /**
   * Searches the components from collectComponents(true) for one whose unscaled position equals
   * the parsed point exactly and whose name equals the unquoted name, case-sensitively; returns
   * null when none matches.
   */
  private LibraryComponent findComponent(final String str) {
    final String word;
    final float[] pos;
    final String substr = TextUtils.substringAfter(word = TextTransformer.extractWord("comp", str), str, false);
    final String left = TextUtils.stripQuotes(word);
    pos = parsePoint(TextTransformer.extractWord("", substr));
    for(LibraryComponent k: (LinkedList<LibraryComponent>) this.circuit.collectComponents(true)) {
      if(pos[0] != k.position.unscaledX || pos[1] != k.position.unscaledY)
        continue;
      if(left.contentEquals(k.name)) { // case sensitive
        return k;
      }
    }
    return null;
  }


  /**
   * Returns null unless the bracket-stripped text splits on '|' into exactly two parseable floats.
   */
  private static float[] parsePoint(final String str) { // 2x_float a|b
    final String[] v;
    if((v=TextUtils.stripBrackets(str).split("\\|")).length != 2)
      return null;
    try {
      return new float[]{Float.parseFloat(v[0]),Float.parseFloat(v[1])};
    } catch(NumberFormatException e) {
      return null;
    }
  }

  /**
   * Keeps only tokens shaped like (a|b)-(c|d), then looks for a net whose wires match them one to
   * one, in either direction. A net with two wires matches a line naming both segments, but a line
   * naming one segment twice marks only one wire and fails.
   */
  private static Net findNode(final String linestr) {
    final String[] t2;
    t2=linestr.split(" ");
    LinkedList<String> strings=new LinkedList<>();
    for (String item : t2) {
      if (item.startsWith("(") && item.endsWith(")") && item.contains(")-(") && item.contains("|"))
        strings.add(item);
    }
    for(Net node : (LinkedList<Net>) Schematic.getNodes()) {

      // Wire counts must agree first, so a line with extra or missing segments never matches.
      if(node.wires.size() != strings.size()) {
        continue;
      }
      boolean match=true;
      int index=-1;
      boolean[] others=new boolean[node.wires.size()];
      wireloop:
        for(String item : strings) {
          float[] row = parseSegment(item);
          if(row == null)
            continue;
          index=indexOfSegment(node,row);
          if(index>=0)
            others[index]=true;
          else
          {
            match=false;
            break wireloop;
          }
        }
      if(match) {
        // Every wire must be marked, so a repeated token cannot stand in for a missing wire.
        boolean complete=true;
        for(boolean i : others)
          if(!i)
            complete=false;
        if(complete)
          return node;
      }
    }
    return null;

  }
  /**
   * Returns the position in net.wires of the first wire whose two pin positions equal the
   * endpoints in either order, compared exactly as unscaled floats; -1 if none does.
   */
  private static int indexOfSegment(final Net net, final float[] numbers) {
    float x1,y1,x2,y2;
    x1=numbers[0];y1=numbers[1];
    x2=numbers[2];y2=numbers[3];
    int index=-1;
    for(Wire wire: net.wires) {
      index++;
      if((wire.getPins()[0].position.unscaledX == x1 && 
          wire.getPins()[0].position.unscaledY == y1 && 
          wire.getPins()[1].position.unscaledX == x2 && 
          wire.getPins()[1].position.unscaledY == y2)
          ||
          (wire.getPins()[0].position.unscaledX == x2 && 
          wire.getPins()[0].position.unscaledY == y2 && 
          wire.getPins()[1].position.unscaledX == x1 && 
          wire.getPins()[1].position.unscaledY == y1)) {
       return index;
      }
    }
    return -1;
  }
  //parse the line string to coordinate values
  private static float[] parseSegment(final String linestr) {
    final String[] t2;
    final float[] result;
    result=new float[4];
    // Splitting (10|20)-(30|40) on ')-(' gives (10|20 and 30|40); each half, after stripBrackets,
    // must hold exactly two '|'-separated floats, stored as x1,y1 then x2,y2, or null is returned.
    if((t2=linestr.split("\\)-\\(")).length != 2)
      return null;
    for(int j=0;j<t2.length;j++) {
      final String[] t;
      t=TextUtils.stripBrackets(t2[j]).split("\\|");
      if(t.length != 2)
        return null;
      try{
        result[0+2*j]=Float.parseFloat(t[0]);
        result[1+2*j]=Float.parseFloat(t[1]);
      }catch(NumberFormatException e) {
        return null;
      }
    }
    return result;
  }

 

}
