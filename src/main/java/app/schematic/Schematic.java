/*
 * Loads one schematic text file, works out its format from its first lines and turns its contents
 * into sub-sheet, label and library-component objects plus wires; each SubSheet holds its own
 * Schematic, so most methods recurse over a tree of sheets. The constructor reads and classifies
 * the file, then either hands the work to EagleReader or EeschemaReader or splits the text itself
 * for Qucs and older Eeschema files. Later passes, called from outside on the top sheet, rename
 * duplicate names, attach library models, join labels with invisible wires, group touching wires
 * into nets, resolve distant connections, name the nets and prune components. The format, the net
 * list, the node counter and the skipped counter are static, so every sheet shares them until
 * resetCounters runs. nameNodes and getNodeCount read the static net list directly, so that list
 * must already exist, as mergeNodes or an Eagle load creates it.
 */
package app.schematic;

import app.ui.MessageDialog;
import app.ui.ModelChooserDialog;
import app.ui.SpiceUtil;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class Schematic
{
	/**
	 * Suffixes accepted by hasSchematicExtension; they are compared against a lower-cased path, so
	 * they must be written in lower case.
	 */
	private static String[] EXTENSIONS={ ".sch", ".kicad_sch" };
	/**
	 * Lower-cases and trims the absolute path, then tests each suffix in turn; for example
	 * "/work/Amp.SCH" becomes "/work/amp.sch" and matches ".sch".
	 */
	private static boolean hasSchematicExtension(File file)
	{
		String path=file.getAbsolutePath().toLowerCase().trim();
		final String[] extensions=EXTENSIONS;
		final int n=extensions.length;
		for(int i=0;i<n;i++)
		{
			String ext=extensions[i];
			if(path.endsWith(ext))
				return true;
		}
		return false;
	}
	
	/**
	 * Set to the input file at the end of construction; the parsing steps set it back to null to
	 * stop further work, and parseComponents, parseWires, extractBlocks and extractLines check it
	 * before doing anything.
	 */
	public File file=null;
	
	/**
	 * Static, so every sheet reads the format assigned by the most recent constructor call,
	 * sub-sheets included.
	 */
	static SchematicFormat type=SchematicFormat.UNKNOWN;
	/**
	 * The sheet symbol that owns this schematic, or null for the top sheet; connectLabels matches
	 * hierarchical labels against this symbol's pins.
	 */
	public final SubSheet parentSheet;
	public static SchematicFormat getType()
	{
		return(type);
	}
	/**
	 * Raw file lines, held only while parsing; the Eagle and newer Eeschema branches drop them
	 * after their reader has been created, and clearCache drops them for the whole tree.
	 */
	private LinkedList lines=null;
	/**
	 * Drops the raw lines of this sheet, then recurses into every component that reports isSource,
	 * which is cast to SubSheet.
	 */
	public final void clearCache()
	{
		lines=null;
		for(SchematicComponent q:(ArrayList<SchematicComponent>)components)
			if(q.isSource())
			{
				((SubSheet)q).schematic.clearCache();
			}
	}
	
	
	/**
	 * Wires of this sheet only; connectLabels also appends its invisible "invwire_" wires here,
	 * and collectWires merges the lists of all sheets.
	 */
	LinkedList wires;// of Wire
	public final void addWire(Wire element)
	{
		wires.add(element);
	}
	
	/**
	 * Net list shared by all sheets; mergeNodes creates it when it is null, the Eagle branch of
	 * the constructor does the same, and resetCounters sets it back to null.
	 */
	private static LinkedList nodes;// of Net
	public static LinkedList getNodes()
	{
		return(nodes);
	}
	
	/**
	 * Number used for generated "node_" names; nameNodes increments it once for each net it
	 * visits, whether or not that net receives a generated name.
	 */
	private static int nodeCounter=1;
	public static void incrementNodeCounter()
	{
		nodeCounter++;
	}
	/**
	 * Reads the size of the static list, so the list has to exist before this is called.
	 */
	public static int getNodeCount()
	{
		return(nodes.size());
	}
	
	/**
	 * Mixed list of SubSheet, SchematicLabel and LibraryComponent objects; the recursive
	 * collectors tell them apart with isSource, isHidden and isMultiPin.
	 */
	public ArrayList components;
	String[] labels=null;
	/**
	 * Number of multi-pin components across all sheets, summed by countSkipped.
	 */
	private static int skippedCount=0;
	public static int getSkippedCount()
	{
		return(skippedCount);
	}
	/**
	 * Restarts net numbering at 1, zeroes the skipped count and discards the shared net list, so
	 * that a new load does not inherit nets from an earlier one.
	 */
	public static void resetCounters()
	{
		nodeCounter=1;
		skippedCount=0;
		nodes=null;
	}
	
	/**
	 * Reads the file, picks a format, then parses it; parent is stored first so that readers and
	 * sub-sheets created during parsing can already see it.
	 */
	public Schematic(File input, SubSheet parent)
	{
		this.parentSheet=parent;
		// read file
		try
		{
			// A file without a known suffix is reported and input becomes null, and that null is
			// what the reading step below receives.
			if(!hasSchematicExtension(input))
			{
				byte guiLanguage=Settings.getLanguageCode(LanguageKey.guiLang);
				MessageDialog.display(ByteTable.decode(ByteTable.tableH,guiLanguage),ByteTable.decode(ByteTable.tableC,guiLanguage),0, input);
				input=null;// to exit here
			}
			// now read content
			lines=TextUtils.readFileLines(input);
		}
		catch(FileNotFoundException e)
		{
			// A missing file is shown to the user and then construction is aborted with a
			// NullPointerException, so no partly built sheet is handed back.
			MessageDialog.display(
				"There is no file at the given link:"
				+input.getAbsolutePath(),
				"Please select a different file", 0,input);
			System.err.println("There is no file at the given link:"+input.getAbsolutePath());
			throw new NullPointerException();
		}
		
		// analyze type of schematic:
		String line1=((String)lines.getFirst()).toLowerCase();
		// Eeschema files are told apart by a score: a version above 1000 adds one, a version from
		// 1 to 5 subtracts one, and at least two brackets in the first line add one.
		if(line1.contains("eeschema"))
		{
			int certainity=0;

			try
			{
				// Finds the "version" word, strips its brackets and parses it; any failure, such
				// as a missing word or a non-numeric value, is swallowed and this part of the
				// score stays 0.
				String token1=TextTransformer.extractWord("version", line1);
				String text1=TextUtils.stripBrackets(token1);
				int version=Integer.parseInt(text1);
				
				
				if(version>0)
				{
					 if(version>1_000)
						 certainity++;
					 else
					 if(version<=5)
					 {
						 certainity--;
					 }
				}
				
			}
			catch(Exception e1)
			{
				// ignore.
			}
				
				
			// Counts both '(' and ')' together, so a single pair such as "(version 20000)" already
			// reaches 2.
			int brackets=0;
			for(int q=0;q<line1.length();q++)
			{
				char c=line1.charAt(q);
				if(c=='(' || c==')')
					brackets++;
			}
			if(brackets>=2)
				certainity++;
				
			
			// Only a negative score selects the older format. For example, "eeschema schematic
			// file version 4" with no brackets scores -1 and gives EESCHEMA_5, while version 20000
			// inside brackets scores 2 and gives EESCHEMA_6; a score of 0 also gives EESCHEMA_6.
			if(certainity>0)
			{
				type=SchematicFormat.EESCHEMA_6;
			}
			else
			if(certainity==0)
			{
				type=SchematicFormat.EESCHEMA_6;
			}
			else
			{
				type=SchematicFormat.EESCHEMA_5;
			}
		}
		else
		if(line1.contains("qucs"))
			type=SchematicFormat.QUCS;
		else
		{
			// eagle?		
			try
			{
				// Only the first four lines are searched; a shorter file throws
				// IndexOutOfBoundsException, which is caught, and the format is left as it was.
				for(int q=0;q<4;q++)
				{
					String line=((String)lines.get(q)).toLowerCase();
					if(line.contains("eagle"))
					{
						type=SchematicFormat.EAGLE;
						break;
					}
				}
			}
			catch(IndexOutOfBoundsException e)
			{
				// the file has fewer than four lines
			}
		}
		
	// Fallback check: each line adds one mark for containing '<' and one for containing '>', so a
	// line counts at most 2. If the total exceeds half the line count, the file is taken as Qucs;
	// for example, 10 lines with 6 marks gives 6 > 5, so Qucs.
	if(type==SchematicFormat.UNKNOWN)
			{
				int foundMarks=0;
				for(String line:(LinkedList<String>)lines)
				{
					if(line.contains("<"))
						foundMarks++;
					if(line.contains(">"))
						foundMarks++;
				}
				
				if(foundMarks>lines.size()*(0.5f))
					type=SchematicFormat.QUCS;
				else
					type=SchematicFormat.UNKNOWN;
			}
		ScaleSettings.reset();
		
		
		
		this.file=input;
		// Eagle path: the FixedCurve registry gets a fresh list before the reader runs, so distant
		// connections left over from an earlier load are not matched. The component list exists
		// before prepare, and the wire list and shared net list exist before apply; the method
		// then returns without the text parsing below.
		if(type==SchematicFormat.EAGLE)
		{
				
				
				FixedCurve.registry = new LinkedList<>();
				this.lines=null;
					
				final EagleReader reader=new EagleReader(this);
				components=new ArrayList();
				reader.prepare();
				
				wires=new LinkedList();
				if(nodes == null)
					nodes=new LinkedList();
					
					reader.apply();
					return;
					
		}
		
		// Newer Eeschema path: here apply runs first, with only the wire list in place, and the
		// component list is created just before prepare; the method returns before the raw-line
		// parsing below, which rejects this format.
		if(type==SchematicFormat.EESCHEMA_6)
		{
			EeschemaReader ee=new EeschemaReader(this);
			wires=new LinkedList();
			ee.apply();
			
			components=new ArrayList();
			ee.prepare();
			this.lines=null;
			return;
		}
		
		// Qucs, older Eeschema and unknown formats are split here; both calls still need the raw
		// lines, so those lines are kept for this path.
		parseComponents();
		parseWires();
	}
	/**
	 * Finds marked blocks in the raw lines, turns each block into text and then into one object.
	 * The local list holds the block texts, while the field of the same name receives the objects
	 * built from them.
	 */
	private void parseComponents()
	{
		ArrayList components=null;

		String startMarker=null;
		String startMarker2=null;
		String endMarker=null;
		String endMarker2=null;
		ArrayList startIndices=new ArrayList();
		ArrayList endIndices=new ArrayList();
		if(file!=null)
		{
			this.components=new ArrayList();
			// Label markers go into the same index lists as the component markers, so labels come
			// out as ordinary blocks and are told apart later by isLabelStart.
			TextUtils.collectLabelMarkers(lines, startIndices, endIndices);
			switch(type)
			{
			// Older Eeschema: component blocks and sheet blocks are both collected, checked for
			// pairing against the file, and then joined line by line with the marker lines
			// included.
			case EESCHEMA_5:
				startMarker="$Comp";
				endMarker="$EndComp";
				
				startMarker2="$Sheet";
				endMarker2="$EndSheet";
				
				TextUtils.collectMarkerIndices(lines,startMarker,endMarker, startIndices, endIndices);
				TextUtils.collectMarkerIndices(lines,startMarker2,endMarker2, startIndices, endIndices);
				
				TextUtils.checkMarkerPairs(startIndices, endIndices, file);
				
				components = extractLines(lines, startIndices, endIndices);
				break;
				
			// Qucs: the whole components section is joined and cut into one text per '<…>' entry
			// by extractBlocks.
			case QUCS:
				startMarker="<Components>";
				endMarker="</Components>";
				
				TextUtils.collectMarkerIndices(lines,startMarker,endMarker, startIndices, endIndices);
				
				TextUtils.checkMarkerPairs(startIndices, endIndices, file);
				
				components = extractBlocks(lines, startMarker, endMarker, startIndices, endIndices);
				break;
				
			case EAGLE:
				throw new IllegalArgumentException();
			// Unknown format: the user sees the message and file becomes null, which skips the
			// object-building block below.
			default:{
				byte guiLanguage=Settings.getLanguageCode(LanguageKey.guiLang);
				MessageDialog.display(ByteTable.decode(ByteTable.tableH,guiLanguage),ByteTable.decode(ByteTable.tableC,guiLanguage),0);
				file=null;// to exit here
			}
			
			}

		}
		if(file!=null)
		{
			for(String c:(ArrayList<String>)components)
			{
				// decide the category:
				boolean isSubSheet;
				String clean=c;
				final String raw=c;
				c=c.trim();
				{
					switch(type)
						{
						case QUCS:
							// The leading '<' is accepted both present and absent, because
							// extractBlocks removes the first '<' of every entry.
							isSubSheet=(c.startsWith("<Sub ") || c.startsWith("Sub "));
							break;
						case EESCHEMA_5:{
								// q counts how many of the two sheet markers frame the text: 2
								// means a sub-sheet, 0 means a component, and 1 is ambiguous, so
								// the user is warned and the text is treated as a component.
								byte q=0;
								if(c.startsWith(startMarker2))q++;
								if(c.endsWith(endMarker2))q++;
								if(q==2)isSubSheet=true;
								else if(q==0)isSubSheet=false;
								else
								// ambiguous: warn and treat it as an electric component.
								{
									MessageDialog.display("The following text might describe a subsheet, but is ambiguous:\n\n"+raw,"Warning: Ambiguous description of subsheet",
												2);
									isSubSheet=false;
								}
								break;}
						case EESCHEMA_6:
							isSubSheet=false;
							break;
						default:
							throw new IllegalArgumentException("Can not decide whether a text is subcircuit for "+type.toString());
						}
					
				}
				
				// create non-abstract instance
				if(isSubSheet)
				{
					this.components.add(new SubSheet(clean, this));
				}
				else
				{
					// check whether the component is a label!
					if(TextUtils.isLabelStart(clean, null))
					{
						this.components.add(new SchematicLabel(clean, this));
						continue;
					}
					else
					{
						this.components.add(new LibraryComponent(clean, this));
						continue;
					}
				}
				
			}
			// Compares the number of texts with the number of objects built; on a mismatch the
			// user is told and file is cleared.
			if(components.size() != this.components.size())
			{
				byte guiLanguage=Settings.getLanguageCode(LanguageKey.guiLang);
				MessageDialog.display(ByteTable.decode(ByteTable.tableH,guiLanguage),ByteTable.decode(ByteTable.tableC,guiLanguage),0);
				file=null;// to exit here
			}
		}
	}
	/**
	 * Makes names unique across all sheets, ignoring case. The first component with a given name
	 * keeps it; each later exact duplicate gets a number appended, chosen by SpiceUtil.nextFreeId
	 * from a running index that starts at 1, with the numbers already taken by names of the form
	 * base plus digits passed in as used. Renamed components are marked as handled, so they never
	 * serve as a base name themselves.
	 */
	public final void numberDuplicateNames()
 	{
    LinkedList components=collectComponents(true);
    // Counter for generated names of nameless components: the first becomes "NONAME1", the next
    // "NONAME2".
    byte anonNr=1;
    
    boolean[] handled=new boolean[components.size()];
		for(int q=0;q<handled.length;q++)
			handled[q]=false;
		
		
    for(int xx=0;xx<components.size();xx++)
    {
    	if(handled[xx])continue;
    	
    	LibraryComponent a=(LibraryComponent)components.get(xx);
    	String aName;
    	try
    	{
    		// A missing name shows up as a NullPointerException from toLowerCase; the component
    		// then gets a generated name, which is used as the base name as it stands.
    		aName=a.name.toLowerCase();
    	}
    	catch(NullPointerException e)
    	{
    		MessageDialog.display(	"Warning: There is a component at position without any name \n"+
    								"at position: ("+a.position.unscaledX+"|"+a.position.unscaledY+")\n"+
    								"Every component needs to have a name to be analyzed","Warning: component without name", 2);
    		
    		a.name="NONAME"+anonNr++;
    		aName=a.name;
    	}
    	LinkedList duplicateList=new LinkedList();
    	LinkedList<Integer> boundList=new LinkedList();
    	for(int q=xx+1;q<components.size();q++)
    	{
    		LibraryComponent b=(LibraryComponent)components.get(q);
	    	// Later components without a name are left out of the comparison; they receive their
	    	// own generated name when the outer loop reaches them.
	    	if(b==null || b.name==null)continue;
	    	String bName=b.name.toLowerCase();
	    	
	    	if(aName.contentEquals(bName))
	    		duplicateList.add(q);
	    	else
	    	if(bName.startsWith(aName))// name with a numeric suffix
	    	{
	    		// Only the base followed by digits alone counts as a taken number: with base "r",
	    		// the name "r10" records 10, while "r1a" is ignored.
	    		if(bName.matches(aName+"[0-9]+"))
	    		{
	    			String rest=bName.substring(aName.length());
	    			Integer nr=Integer.parseInt(rest);
	    			boundList.add(nr);
	    		}
	    	}
    	}
    	int index=1;
    	for(int dup=0;dup<duplicateList.size();dup++)
    	{
    		int compIndex=(Integer)duplicateList.get(dup);
    		// find free index:
    		index=  SpiceUtil.nextFreeId(index, boundList);
    		LibraryComponent cmp=(LibraryComponent)components.get(compIndex);		
    		// The number is appended to the component's current name, so its original case is
    		// kept; for example "R" becomes "R1".
    		cmp.name=((LibraryComponent)components.get(compIndex)).name+index;
    		handled[compIndex]=true;
    		
        // Moves the index past the number just used, so the next duplicate starts its search one
        // higher.
        index++;
    	}
    }
 	}
 	/**
 	 * Binds every library component to a model. If every component already has a section, it
 	 * returns at once. Otherwise it reads each library file, remembering where the last
 	 * "<Component" declaration started, and on each line holding the format's opening tag it
 	 * attaches the models named there; it returns as soon as every component has a section.
 	 * Components still unbound at the end are offered in a chooser dialog, and any that stay
 	 * unbound abort the project.
 	 */
 	public final void linkComponentModels()
 	{
 		boolean success=false;
 		
 		LinkedList libExtens=new LinkedList();
 		// The default library directory comes first, followed by the variant paths;
 		// listLibraryFiles searches them under the libraries root.
 		libExtens.add(LibraryPaths.DEFAULT_LIBRARY_DIR);
 		LibraryPaths.addOnlyVariantPaths(libExtens);
 		LinkedList<String> libraries=LibraryPaths.listLibraryFiles(LibraryPaths.LIBRARIES_DIR, libExtens);
 		LinkedList components=getComponents();
 		// components already bound to a model by their reader (KiCad 6, Eagle) are not bound again
 		success=true;
 		// A single component without a section is enough to start the library scan.
 		for(LibraryComponent pcomp:(LinkedList<LibraryComponent>)components)
 			if(pcomp.section==null)
 				success=false;
 		if(success)
 			return;
 		for(String path:libraries)
 		{
 			LinkedList<String> lines = null;
 			// A library file that cannot be opened leaves lines null and is skipped.
 			try{lines=TextUtils.readPathLines(path);}catch(FileNotFoundException e){
 				
 			}
 			int lineIndex=-1;
 			int compIndex=-1;
 			if(lines!=null)
 			{
 				for(String line:lines)
 				{
 					lineIndex++;
 					// compIndex marks where the current declaration begins and is passed to
 					// attachModel; the tag test then runs on the text after "<Component".
 					if(line.contains("<Component"))
 					{
 						compIndex=lineIndex;
 						line=TextUtils.substringAfter("<Component", line, true);
 					}
 					// Formats without a case here, such as EAGLE, read the files without attaching
 					// anything.
 					switch(type)
 					{
 					case QUCS:
 					{
 						if(line.contains(LibraryComponent2.openTag(FormatTag.qucs_sch.ordinal())))
 						{
 							LinkedList modelNames=LibraryComponent2.extractModelNames(lines, lineIndex, path);
 							if(modelNames!=null)
 							for(String modelname:(LinkedList<String>)modelNames)
 							{
 								attachModel(modelname,lines,compIndex,components,path);
 							}
 							
 							success=true;
 							for(LibraryComponent pcomp:(LinkedList<LibraryComponent>)components)
 							{
 								if(pcomp.section==null)
 								{
 									success=false;
 									break;
 								}
 							}
 							if(success)
 								return;
 						}
 					}break;
 					
 					case EESCHEMA_6:
 					case EESCHEMA_5:
 					{
 						if(line.contains(LibraryComponent2.openTag(FormatTag.eeschema_sch.ordinal())))
 						{
 							
 							LinkedList modelNames=LibraryComponent2.extractModelNames(lines, lineIndex, path);
 							// A tag with no model names produces a warning that gives the library
 							// path and the declaration's first line, and the scan continues.
 							if(modelNames==null || modelNames.size()==0){
 								MessageDialog.display("Component and modelname and descriptor \"L\" are missing in"
 										+ "the component library at path:\n"+path+"\n"
 									+ "for the component described in lines starting at line "+compIndex, "Missing descriptor or missing description", 2,
										     new File(path));
 							}
 							else
 							for(String modelname:(LinkedList<String>)modelNames)
 							{
 								attachModel(modelname,lines,compIndex,components,path);
 							}
 							
 							success=true;
 							for(LibraryComponent pcomp:(LinkedList<LibraryComponent>)components)
 							{
 								if(pcomp.section==null)
 								{
 									success=false;
 									break;
 								}
 							}
 							if(success)
 								return;
 						}
 					}break;
 					
 					}
 				}
 			}
 		}
 		
 		
 		if(success == false && type!=SchematicFormat.EESCHEMA_5)
 		{
 			SchematicFormat fallback=SchematicFormat.EESCHEMA_6;
		}
 		// Eagle schematics skip the chooser; for other formats, every library component still
 		// without a section is offered in ModelChooserDialog, and non-library components are
 		// dropped by the ClassCastException guard.
 		if(success==false && type != SchematicFormat.EAGLE)
 		{
 			
 			LinkedList choices=new LinkedList();
    	for(SchematicComponent comp:(LinkedList<SchematicComponent>)components)
    	{
	    		try{
	    			LibraryComponent complib=(LibraryComponent)comp;
	    			if(complib.section==null)choices.add(comp);
	    			}
	    			catch(ClassCastException ee)
	    			{
	    				// not a library component
	    			}
    	}
    
			 ModelChooserDialog mcd=new ModelChooserDialog(choices);
			 mcd.setVisible(true);
			
			String errors="";
			 // After the dialog, the first choice still without a section closes the project and
			 // throws, so the method ends there.
			 for(SchematicComponent comp:(LinkedList<SchematicComponent>)choices)
    	{
	    	try{
	    			LibraryComponent complib=(LibraryComponent)comp;
	    			
	    			if(complib.section==null)
	    			{
	    				MessageDialog.display(("Component "+ comp.name+" modelname "+ comp.getModel()+" HAS NO MODEL IN LIB"),"ERROR", 0);
	    				errors+="\n"+comp.name;
	    				ProjectController.closeProject(false);
	    				throw new NullPointerException();
	    			}
	    		}
	    		catch(ClassCastException ee)
	    		{
	    			MessageDialog.display(("Component "+ comp.name+"of type '"+comp.getKind()+"', modelname "+ comp.getModel()+", HAS NO MODEL IN LIB"),"ERROR", 0);
	    			ProjectController.closeProject(false);
	    			throw ee;
	    		}
    	}
			
			if(!errors.isEmpty())
			{
				MessageDialog.display("the following used components can not be found in library:"+errors,"Missing models in library", 0);
			}
			else
				{
						MessageDialog.display(new byte[]{81, 8, 16, 17, 95, 12, 19, 26, 27, 16, 18, 95, 13, 22, 26, 23, 11, 95, 26, 9, 30, 23, 95, 12, 11, 17, 26, 17, 16, 15, 18, 16, 28, 95, 19, 19, 62}); // All components have their models now.
				}
      }
 	}
	/**
	 * Turns the wire section of the raw lines into Wire objects held in this sheet's wire list; a
	 * format with no case here is reported, clears file and throws.
	 */
	private void parseWires()
	{
		ArrayList wires = null;

		if(file!=null)
		{
			this.wires=new LinkedList();
			switch(type)
			{
			case QUCS:{
				String startMarker="<Wires>";
				String endMarker="</Wires>";
				ArrayList startIndices=new ArrayList();
				ArrayList endIndices=new ArrayList();
				
				TextUtils.collectMarkerIndices(lines,startMarker,endMarker, startIndices, endIndices);
				
				TextUtils.checkMarkerPairs(startIndices, endIndices, file);
				
				wires = extractBlocks(lines, startMarker, endMarker, startIndices, endIndices);
			}break;
			// Older Eeschema: a header line that starts with "Wire " and ends with " Line" marks
			// the next line as wire coordinates. For example, the header "Wire Wire Line" followed
			// by "1000 2000 1500 2000" adds that second line.
			case EESCHEMA_5:{
				String startMarker="Wire ";
				String endMarker=" Line";
				wires=new ArrayList();
					boolean startOkay=false;
					for(String line:(LinkedList<String>)lines)
					{
						if(startOkay)wires.add(line);
						// The flag is computed after the add, so it applies to the following line
						// rather than to the header itself.
						startOkay=line.startsWith(startMarker) && line.endsWith(endMarker);
						
					}
			}break;
			// The constructor returns before reaching this step for the newer Eeschema format,
			// which its own reader handles.
			case EESCHEMA_6:throw new IllegalArgumentException();
			
			default:
				System.err.println("Can not find Components because this type of Schematic file is unknown");
				byte guiLanguage=Settings.getLanguageCode(LanguageKey.guiLang);
				MessageDialog.display(ByteTable.decode(ByteTable.tableH,guiLanguage),ByteTable.decode(ByteTable.tableC,guiLanguage),0, file);
				file=null;// to exit here
				throw new IllegalArgumentException("can not find components");
			}
			if(wires.size()==0)MessageDialog.display(new byte[]{81, 12, 26, 13, 22, 8, 95, 16, 17, 95, 12, 30, 23, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 26, 23, 43},new byte[]{12, 26, 13, 22, 8, 95, 16, 17}, 2); // The schematic has no wires. / no wires
			for(String wire : (ArrayList<String>)wires)
			{
				// The same sheet is passed as both arguments of the Wire constructor.
				this.wires.add(new Wire(wire,this, this));
			}
		}
	}
	
	
	
	/**
	 * Joins labels across all sheets by adding invisible wires named "invwire_"+label name. A
	 * hierarchical label ('h') is wired to every matching pin of its sheet's parent symbol; any
	 * other label is wired to each later label it matches. Each label is then recorded as
	 * connected or unconnected, and a final check throws IllegalAccessError unless every label
	 * sits in exactly one of the two lists.
	 */
	public final void connectLabels()
	{
		LinkedList hierarchicalLabels=collectLabels();
		LinkedList connected = new LinkedList();
		LinkedList unconnecteds = new LinkedList();
		
		for(int f=0;f<hierarchicalLabels.size();f++)
		{
			SchematicLabel first=(SchematicLabel)hierarchicalLabels.get(f);
			boolean found=false;
			// Labels matched by an earlier label are skipped, so a group of same-named labels is
			// wired as a star from the first one: for A, B and C, the wires are A–B and A–C.
			if(connected.contains(first)||unconnecteds.contains(first))continue;
			if(first.getKind()=='h')
			{
				Terminal correspond=null;
				// The wire is added to the label's own sheet, and the pin of the parent symbol
				// records the wire's far pin as a connection.
				SubSheet sheet= first.getLibrary().parentSheet;
				if(sheet != null)
				{
					for(Terminal second2:sheet.getPins())
					{
						if(first.matchesConnection(second2))
						{
							Wire temp=new Wire(first.position.unscaledX,first.position.unscaledY,first.getLibrary(),second2.position.unscaledX,second2.position.unscaledY,sheet.getLibrary(),"invwire_"+first.name);
							first.getLibrary().wires.add(temp);
							second2.connections.add(temp.getPins()[1]);
							// A second matching pin still receives its wire, but the user is
							// warned.
							if(correspond == null)
								correspond=second2;
							else
							{
								MessageDialog.display("hierarchical label "+first.name+""+first.position.unscaledX+"|"+first.position.unscaledY+") is"
								+"\nconnected to more than one connection in the sheet named"
								+"\n"+sheet.name+""+sheet.position.unscaledX+"|"+sheet.position.unscaledY+")",
			"Warning: hierarical label connected to multiple connections", 2);
							}
						}
					}
				}
				else
				{
					MessageDialog.display("hierarchical label "+first.name+""+first.position.unscaledX+"|"+first.position.unscaledY+") can not be"
							+"\nconnected, because there is no hierarcy above that labels schematic","Warning: hierarical label in first hierarchy",2);
				}
			}
			else
			for(int s=f+1;s<hierarchicalLabels.size();s++)
			{
				SchematicLabel second=(SchematicLabel)hierarchicalLabels.get(s);
				if(first.matchesLabel(second))
				{
					found=true;
					connected.add(second);
					Wire temp=new Wire(first.position.unscaledX,first.position.unscaledY,first.getLibrary(),second.position.unscaledX,second.position.unscaledY,second.getLibrary(),"invwire_"+first.name);
					first.getLibrary().wires.add(temp);
				}
			}
			
			// found is set only in the plain-label branch, so hierarchical labels always end up in
			// the unconnected list, which is used here only for the count check.
			if(found)
				connected.add(first);
			else
				unconnecteds.add(first);
			
			
		}
		{
			boolean failed=false;
			if(hierarchicalLabels.size() != connected.size()+unconnecteds.size())
			{
				failed=true;
				{
					System.err.println("total="+hierarchicalLabels.size()+" connd="+connected.size()+" single="+unconnecteds.size());
				}
			}
			for(SchematicLabel label:(LinkedList<SchematicLabel>)hierarchicalLabels)
			{
				int count=0;
				if(unconnecteds.contains(label))count++;
				if(connected.contains(label))count++;
				if(count!=1)
				{
					failed=true;
					System.err.println(" label "+label.name+" is found "+count+" times!");
				}
			}
			if(failed)
				throw new IllegalAccessError();
		}
	}

	
	/**
	 * For each wire that has no net yet, a new Net is started. Later wires touching it are added,
	 * and then every wire found is itself used as a probe until nothing new turns up. A final pass
	 * over the shared net list calls connectWire on each ordered pair of wires in a net, with no
	 * net and no queue, so only the endpoint linking and the warning take effect.
	 */
	public final void mergeNodes()// finds out which wires in the schematic are connected together at any number of connections and collects them in one net.
	{
		if(nodes==null)nodes=new LinkedList();
		
		
		LinkedList unexploredWires=new LinkedList();// of wires
		
		LinkedList wires=collectWires(true);// of wires
		
		
		for(int a=0;a<wires.size();a++)
		{
			Wire first=(Wire)wires.get(a);
			// A wire whose netLabel is already set is not used to start another net.
			if(first.netLabel!=null)continue;
			
			
			Net net=new Net();
			net.addWire(first);
			for(int b=a+1;b<wires.size();b++)
			{		
				Wire second=(Wire)wires.get(b);
				connectWire(first, net, second, unexploredWires);
			}// connect segments one aftereachother:
			// unexploredWires works as a first-in, first-out queue. For example, if W1 touches W2
			// and W2 touches W3 but W1 does not touch W3, the first scan finds W2, and W3 is found
			// when W2 is taken from the queue.
			while(!unexploredWires.isEmpty())
			{
				Wire connectTo=(Wire)unexploredWires.getFirst();
				
				for(int b=a+1;b < wires.size();b++)
				{		
					Wire second=(Wire)wires.get(b);
					// Unlike the first scan, the queued scan skips wires that already belong to a
					// net.
					if(second.netLabel!=null)continue;
					connectWire(connectTo, net, second, unexploredWires);
				}
				unexploredWires.removeFirst();
			}
			
		}	
		{
			for(Iterator it=nodes.iterator();it.hasNext();)
			{
				Net net=(Net)it.next();
				{
					for(Wire first:(LinkedList<Wire>)net.wires)
						for(Wire second:(LinkedList<Wire>)net.wires)
						{
							if(first!=second)
							connectWire(first,null,second,null);
						}
				}
			}
		}
	}
	/**
	 * Links every external pin to exactly one registered FixedCurve with the same label, replacing
	 * the pin with a new linked FixedCurve. No match, or more than one, is reported and throws.
	 * Registry entries that no pin used are then listed in a warning.
	 */
	public final void resolveDistantConnections()
	{
		// Without a registry there are no distant connections to resolve.
		if(FixedCurve.registry==null)
			return;
		

		// useCounters follows the registry's order: entry i counts how many pins were linked to
		// registry element i.
		int[] useCounters=new int[FixedCurve.registry.size()];
		{
			LinkedList comps=this.collectComponents(true);
			for(LibraryComponent q:(LinkedList<LibraryComponent>)comps)
			{
				if(q==null || q.getPins()==null)
					continue;
				for(Terminal p:q.getPins())
				{
					if(!p.isExternal())continue;
					FixedCurve correspond=null;
					
					int index=-1;
					{
						for(FixedCurve candidate:(LinkedList<FixedCurve>)FixedCurve.registry)
						{
							index++;
							// The labels must match exactly, case included; the first match is
							// kept and a second one aborts.
							if(candidate.getLabel().contentEquals(p.getLabel()))
							{
								if(correspond == null)
								{
									correspond = candidate;
									useCounters[index]++;
								}
								else
								{
									MessageDialog.display(
									"The distant connection "+p.label+" from"+p.component.name+" has more than one potential sources:"
									+"\n 1st: "+correspond.label+""+correspond.position.getScaledX()+""+correspond.position.getScaledY()
									+""+candidate.label+""+candidate.position.getScaledX()+""+candidate.position.getScaledY()
									+"\n\nPlease correct the library of that distant connection, or remove "+"\n"+"the wrong/unnecessary component from  the circuit.",
									"Ambigous distant connection",0,
									new File(ByteTextBuilder.sectionHeader(true)+"alib_DistantConnection.html"));
									throw new NullPointerException(
								  "Error: Ambiguous distant connection named "+	p.label
								  +" has multiple potentially matching sources. Can not identify the correct one.");
								}
							}
						}
					}
					if(correspond==null)
					{
						MessageDialog.display(
								"The distant connection "+p.label+" from "+p.component.name+" has no potential sources."
								+"\n\nPlease correct the library of that distant connection, or add the component which"
								+"\nprovides the distant connection to the circuit."
								,"No identified distant connection",0,
								new File(ByteTextBuilder.sectionHeader(true)+"alib_DistantConnection.html"));
								throw new NullPointerException(
									"Error: Not identified distant connection named "+	p.label);
					}
					
					int subIndex=-1;
					// Finds the pin's position by identity, so that the replacement lands in the
					// same slot.
					for(int q2=0;q2<q.getPins().length;q2++)
					{
						if(p==q.getPins()[q2])
						{
							subIndex=q2;
							break;
						}
					}
						if(subIndex<0)
						{
									MessageDialog.display("INTERNAL ERROR","",0);
									throw new NullPointerException(
										  "Error: conn_idx = "+subIndex+" no matching connection found");
						}
					
					
					// The new FixedCurve is tied to the source curve and the component's sheet,
					// and replaces the pin in the array returned by getPins.
					FixedCurve linked=new FixedCurve(correspond, q.getLibrary());
					q.getPins()[subIndex]=linked;
				}
			}
			
			String unused="";
			for(int q=0;q<useCounters.length;q++)
			{
				if(useCounters[q]>0)
					continue;
				FixedCurve unusedCurve=(FixedCurve)FixedCurve.registry.get(q);
				unused+="    "+unusedCurve.label+""+unusedCurve.coordinateKey()+" from component "+unusedCurve.component.name+"\n";
			}
			if(!unused.isEmpty())
			{
				MessageDialog.display("Warning: There is one or more unused distant connection in the circuit described at:\n"
					+file.getAbsolutePath()
					+"\n the unused distant connections are:"+unused
					+"\nThis is a sign that you may have forgotten to add a component that uses this distant connection"
					,"Unused distant connection. Please check your circuit for missing components",2,new File(ByteTextBuilder.sectionHeader(true)+"alib_DistantConnection.html"));
			}
		}
	}
	
	/**
	 * For each label with at least one pin, every wire of the label's sheet that touches the first
	 * pin as a segment has its net renamed to "node_"+trimmed label name, but only for labels of
	 * kind 'g' with a non-blank name. A label whose pin has no connections is then tried against
	 * every other pin of the same sheet with connectNear, and if it is still unconnected the user
	 * is warned.
	 */
	public final void nameNodesFromLabels()
	{
		LinkedList singleLabels=collectLabels();
		for(int s=0;s<singleLabels.size();s++)
		{
			final SchematicLabel label=(SchematicLabel)singleLabels.get(s);
			if(label.getPins().length > 0)
			{
			for(Wire edge:(LinkedList<Wire>)label.getLibrary().wires)
			{
				if(Terminal.connectToSegment(label.getPins()[0],edge) && label.getKind() == 'g')
				{
					if(!TextUtils.isNullOrBlank(label.name))
						edge.netLabel.name="node_"+label.name.trim();
				}
			}
			
			
			if(label.getPins()[0].connections.size() == 0)
			{
				for(SchematicComponent other:(ArrayList<SchematicComponent>)label.getLibrary().components)
				{
					if(other!=label)
						for(Terminal pin:other.getPins())
						{
							Terminal.connectNear(label.getPins()[0], pin);
						}
				}
			}
			label.getPins()[0].connections.size();
			
			if(label.getPins()[0].connections.size() == 0)
			{
				MessageDialog.display(
				"Warning: the label "+label.name+""+label.position.unscaledX+"|"+label.position.unscaledY+") is not connected.\n"
				+"you need to connect it to an end of a wire, not to the center of it.\n",
				"warning: unconnected label "+label.name);
			}
			}
		}
	}
	/**
	 * Treats every component that returns function names as a flag, which must have exactly one
	 * pin. The first wire touching that pin has its net named after the flag's first function
	 * name; if an earlier flag of the same name named another net, that net's wires are copied
	 * into this one and the old net leaves sourceNets and the shared list. A flag touching no wire
	 * but another component's pin gets a point wire at its position in a net of that name; a flag
	 * touching neither produces a warning.
	 */
	public final void processFlags()
	{
		LinkedList sourceNets=new LinkedList();
		LinkedList comps=this.getComponents();
		for(LibraryComponent p:(LinkedList<LibraryComponent>)comps)
		{
			
			String[] flagNames=p.getFunctionNames();
			if(flagNames!=null)// yes, there is a flag component:
			{
				Terminal flagCon=p.getPins()[0];
				if(p.getPins().length!=1)
				{
					MessageDialog.display(	"Flag component named "+p.name+" of model "
					+p.getModel()
					+"\nhas "+p.getPins().length+" connections\n"
					+"But Flags must have exact one connection.\n"
					+"Please correct that in your library.",
					"Error in Library: wrong number of connections for flag",0);
					
					throw new IndexOutOfBoundsException();
				}
				boolean connected=false;
				for(Wire wire:(LinkedList<Wire>)collectWires(true))
				{
					if(Terminal.connectToSegment(flagCon, wire))
					{
						// A net that already carries a different name means two different flags
						// meet, and this aborts.
						if(wire.netLabel.name!=null&&!wire.netLabel.name.equals(flagNames[0]))
						{
							MessageDialog.display(
							"Two different flags are connected to each other! This is not allowed!"
					+"\n"+		"These two flags are "+flagNames[0]+" and "+wire.netLabel.name
					+"\n"+		"Please correct your schematic. See point "+flagCon.coordinateKey(
					)
	,
					  "Flags are conneted in a wrong way", 0);
	
							throw new IllegalArgumentException();
						}
	
						// sourceNets holds one net per flag name. For example, GND on net A
						// followed by GND on net B copies A's wires into B, names B "GND", puts B
						// in A's place in sourceNets and removes A from the shared list.
						Net net = findNodeByName(sourceNets,flagNames[0]);
						
						if(net==null)
						{
							wire.netLabel.name=flagNames[0];
							sourceNets.add(wire.netLabel);
						}
						else
						{
							boolean mustWarnSamePositions=false;
							// add all wires of the other net
							for(Wire otherWire:(LinkedList<Wire>)net.wires)
							{
								// A wire of the found net that is already present means the same
								// flag sits on this net twice; the user is warned once per flag.
								if(!wire.netLabel.wires.contains(otherWire))
								{
									wire.netLabel.addWire(otherWire);
								}
								else
								{
									if(!mustWarnSamePositions)
									{
										mustWarnSamePositions=true;
										MessageDialog.display("It does not make sense to put the same"
												+" flag more than one time at a node"
+"\n"+"see the flag at: ("+flagCon.position.getScaledX()+" | "+flagCon.position.getScaledY()+")",
"Same flag twice at same node", 2);
									}
								}
							}
							if(net!=wire.netLabel)// the same flag on another net: that net is merged into this one
							{
								wire.netLabel.name=flagNames[0];
								sourceNets.set(sourceNets.indexOf(net),wire.netLabel);
								nodes.remove(net);
							}
						}
						
						connected=true;
						break;
					}
				}// finished test for connected to a wire.
				
				if(!connected)
				{
					// no wire at the flag, but a component pin: add a point wire at the flag position.
					SchematicComponent found=findConnectedComponent(p,flagCon);
					if(found!=null)
					{
						Net net = findNodeByName(sourceNets,flagNames[0]);
						if(net==null)
						{
							net=new Net();sourceNets.add(net);
							net.name=flagNames[0];
						}
						
						net.addWire(new Wire(flagCon.position.unscaledX, flagCon.position.unscaledY, this));
						connected=true;
					}
				}
				
				if(!connected) 
				{
					MessageDialog.display("The flag "+p.name+" is not connected ", "Warning", 2);
				}
			}
		}
		
	}
	
	/**
	 * Gives every unnamed net in the shared list a name. A wire name that passes the match test
	 * becomes the candidate, and it is accepted only if no other net already uses it; a clash
	 * aborts with a message. Otherwise the net is named "node_"+current counter. The counter
	 * advances for every net, so nets [unnamed, named, unnamed] starting at 1 get node_1 and
	 * node_3.
	 */
	public static void nameNodes()
	{
		LinkedList c=nodes;
		
		
		
		{ for(Iterator it=c.iterator();it.hasNext();)
			{
				Net net=(Net)it.next();
				if(net.name==null)
				// find a name:
				{
					String likely=null;
					for(Wire edge:(LinkedList<Wire>)net.wires)
					{
						String wireName=edge.name;
						if(wireName!=null)
						{
							if(wireName.matches(""))
							{	likely=wireName;
								break;
							}
						}
					}
					// see, whether it is different from all others:
					if(likely!=null)
					{
						
						boolean ok=true;
						for(Iterator it2=c.iterator();it2.hasNext();)
						{
							Net bc2=(Net)it2.next();
							if(bc2.name!=null)
							{
								if(bc2.name!=null && likely.contentEquals(bc2.name))
								{
									ok=false; 
									MessageDialog.display("One wire is named \""+likely
											+"\" but this name is also given to a node.\n"+
											"Please select an other name for that wire.", "Illegal name for a wire.",0);
									throw new IllegalArgumentException();
								}
							}
						}
						if(ok)
						{
							net.name=likely;
							
						}
						}else{	net.name="node_"+(nodeCounter);}
				}
				nodeCounter++;
			}
		}
		{
			// Counts nets for which isGroundNet is true, and warns when there are none.
			int countGround=0;
			for(Net g:(LinkedList<Net>)c)
			{
				if(g.isGroundNet())
					countGround++;
			}
			if(countGround==0)MessageDialog.display(new byte[]{81, 59, 49, 56, 95, 13, 16, 95, 79, 95, 11, 26, 17, 95, 26, 17, 16, 95, 26, 18, 30, 17, 95, 69, 11, 26, 17, 95, 27, 17, 10, 16, 13, 24, 95, 16, 17, 95, 12, 22, 95, 26, 13, 26, 23, 43},new byte[]{11, 26, 17, 95, 27, 17, 10, 16, 13, 24, 95, 16, 17},new byte[]{}); // There is no ground net: name one net 0 or GND. / no ground net
		}
		
	}
	/**
	 * Every library component in the tree checks its connections against the shared net list of
	 * all sheets.
	 */
	public final void assignNodes()
	{
		LinkedList c=collectComponents(true);
		LinkedList allNodes=Schematic.nodes;// nodes of all sheets
		
		for(LibraryComponent currentComponent:(LinkedList<LibraryComponent>)c)
		{
			currentComponent.checkConnections(allNodes);
			currentComponent.getPins();
		}
	}
	/**
	 * Removes components whose pin array is null, and those with zero pins unless the
	 * KEEP_ZERO_CONN setting is on, and recurses into sub-sheets first. Removal waits until the
	 * loop is over, because removing from an ArrayList while iterating it with for-each throws
	 * ConcurrentModificationException. The nogos are removed from each sheet, since the same list
	 * is passed down the recursion.
	 */
	public final void removeUnconnected(LinkedList nogos)
	{
		// post processing: remove not connected elements
		LinkedList purge=new LinkedList();
		boolean rejectZeros=!Settings.getBooleanSetting(SettingKey.KEEP_ZERO_CONN);
		for(SchematicComponent comp:(ArrayList<SchematicComponent>)components)
		{
			if(comp.getPins() ==null)
			{purge.add(comp);
			}
			else if(rejectZeros && comp.getPins().length == 0)// components without connections are kept only by the keep zero conns setting
			{
				purge.add(comp);
			}
			if(comp.isSource())
			{
				//recursion:
				((SubSheet)comp).schematic.removeUnconnected(nogos);
			}
		}
		for(SchematicComponent comp:(LinkedList<SchematicComponent>)purge)
		{
			components.remove(comp);
		}
		
		// if the nogos are given, remove them from there:
		if(nogos!=null)
		for(SchematicComponent comp:(LinkedList<SchematicComponent>)nogos)
		{
			components.remove(comp);
		}
	}
	
	/**
	 * Adds one to the static counter for each multi-pin component and recurses into sub-sheets;
	 * running it twice without resetCounters counts everything twice.
	 */
	public final void countSkipped()
	{
		for(SchematicComponent comp:(ArrayList<SchematicComponent>)components)
		{
			if(comp.isMultiPin())
			{
				skippedCount++;
			}
			else
			if(comp.isSource())
			{
				((SubSheet)comp).schematic.countSkipped();
			}
		}
	}
	
	/**
	 * Joins the lines of each section, from its start index up to but not including its end index,
	 * with no separator, removes both markers, splits on '>', and strips the first '<' and the
	 * surrounding blanks of each piece. For example, "<Components><R R1 1><C C1 1>" becomes "R R1
	 * 1" and "C C1 1".
	 */
	private ArrayList extractBlocks(LinkedList list, String startMarker,
			String endMarker, ArrayList startIndices, ArrayList endIndices)
	{
		if(file==null)return null;
		ArrayList stringBlocks=new ArrayList();
		for(int startIndex=0;startIndex<startIndices.size();startIndex++)
		{
			StringBuilder joined=new StringBuilder("");
			for(int search=(Integer)startIndices.get(startIndex);
					search<(Integer)endIndices.get(startIndex); search++)
			{		
				String line=(String)list.get(search);
				joined.append(line);
			}
			String body=joined.toString().replace(startMarker,"").replace(endMarker,"");
			// String.split drops trailing empty strings, but an empty section still yields one
			// empty piece, so the warning below fires only when there is no marker pair at all.
			String blocks[]=body.split(">");
			for(int t=0;t<blocks.length;t++)
			{
				stringBlocks.add(blocks[t].replaceFirst("<","").trim());
			}
		}
		if(stringBlocks.size()==0)
		{
			System.err.println("Did not find any Statements!");
			byte guiLanguage=Settings.getLanguageCode(LanguageKey.guiLang);
			MessageDialog.display(ByteTable.decode(ByteTable.tableH,guiLanguage),ByteTable.decode(ByteTable.tableC,guiLanguage),0, file);
			file=null;// to exit here
			
		}
		return(stringBlocks);
	}
	/**
	 * Joins each block from its start line through its end line inclusive, one line per row, and
	 * trims the result, so a component text begins with "$Comp" and ends with "$EndComp", which
	 * the sub-sheet test in parseComponents depends on.
	 */
	private ArrayList extractLines(LinkedList list, ArrayList startIndices, ArrayList endIndices)
	{
		if(file==null)return null;
		ArrayList components=new ArrayList();
		for(int startIndex=0;startIndex<startIndices.size();startIndex++)
		{
			StringBuilder joined=new StringBuilder("");
			
			for(int search=(Integer)(startIndices.get(startIndex));
					search<=(Integer)(endIndices.get(startIndex)); search++)
			{
				String line=(String)list.get(search);
				
				{
					joined.append(line+"\n");
				}
			}
			components.add(joined.toString().trim());
		}
		return(components);
	}
	
	
	/**
	 * Loads a model into every multi-pin component whose model name matches modelname once ':' is
	 * replaced by '_' and quotes are stripped on both sides. The library representation is built
	 * from the declaration at index only on the first match and reused for the rest; a component
	 * that already has a section produces a warning instead.
	 */
	private void attachModel(String modelname, LinkedList lines, int index, LinkedList components1, String path)
	{
		LibraryComponent2 libRep = null;// only create a library representation if needed.
		String matchName=TextUtils.stripQuotes(modelname.replace(":","_"));
		for(SchematicComponent mComp:(LinkedList<SchematicComponent>)components1)
		{
			if(!mComp.isMultiPin())continue;
			LibraryComponent compo=(LibraryComponent)mComp;
			String compModel=TextUtils.stripQuotes(compo.getModel().replace(":","_"));
			if(compModel.contentEquals(matchName))
			{
				if(libRep==null)
				{
					libRep=LibraryComponent2.createFromDeclaration(modelname, lines, index, this, path);
				}
				
				if(compo.section==null)// only first model will be used if one library file defines various models with the same name.
				{
					compo.load(libRep);
				}
				else
				{
					MessageDialog.display(
						"Warning: The model "+modelname+" exists more than one time in the component library."
						+"\nSo the component "+compo.name+" can be defined in a not expected way."
								+ "Please correct the library, so that the model just exists exactly one time only."
								, "Ambiguous definition of "+modelname, 2);
				}
			}
		}
	}
	/**
	 * Tests all four end pairs of the two wires with connectNear and counts the hits. Any hit adds
	 * second to the net and to the queue when those are given. More than one hit, for example two
	 * wires whose ends lie on the same two points, produces a warning; an L-shaped join such as
	 * (0,0)–(10,0) with (10,0)–(10,5) counts 1.
	 */
	private static void connectWire(Wire first, Net net, Wire second, LinkedList unexploredWires)
	{
		int count=0;
		for(int oo=0;oo<2;oo++)
			for(int kk=0;kk<2;kk++)
			{
				if(Terminal.connectNear(first.getPins()[oo], second.getPins()[kk]))
				{
					count++;
				}
			}
		if(count>0)
		{
			if(net!=null)net.addWire(second);
			if(unexploredWires!=null)unexploredWires.add(second);
			if(count>1)
			{
				MessageDialog.display(
				"Two wires are connected directly to each other at more than one connection.\n"+
				"this does not make sense.\n"+
				"See at point ("+second.getPins()[0].position.getScaledX()+""+second.getPins()[0].position.getScaledY()+")"+
				"Or at point  ("+second.getPins()[1].position.getScaledX()+""+second.getPins()[1].position.getScaledY()+")"
				,
				"Weird wiring", 2);
			}
		}
	}
	/**
	 * Returns the first component of this sheet, without recursing, that has a pin near probe,
	 * leaving skipped out; null if there is none.
	 */
	public final SchematicComponent findConnectedComponent(SchematicComponent skipped, Terminal probe)
	{
		for(SchematicComponent test:(ArrayList<SchematicComponent>)components)
		{
			if(test==skipped)continue;
			for(Terminal t:test.getPins())
				if(Terminal.connectNear(probe,t))return(test);
		}
		return null;
	}
	/**
	 * Returns the library components of all sheets whose SPICE text, with comments removed and
	 * trimmed, is accepted by ComponentFilter.
	 */
	public final LinkedList getComponentsMatching(String modelName)// returns the matching LibraryComponent elements
	{
		if(modelName.startsWith(""))
		{
			LinkedList candidates=collectComponents(true);
			LinkedList matching=new LinkedList();
			for(LibraryComponent comp:(LinkedList<LibraryComponent>)candidates)
			{
				String test=TextUtils.stripComments(comp.spiceText);
				test=test.trim();
				if(ComponentFilter.accepts(test))
					matching.add(comp);
			}
			return(matching);
		}
		throw new IllegalArgumentException();
	}
	/**
	 * Exact, case-sensitive match on the net name; the first net that matches is returned.
	 */
	private static Net findNodeByName(LinkedList nets, String name)
	{
		for(Iterator it=nets.iterator();it.hasNext();)
		{
			Net bc=(Net)it.next();
			if(name.contentEquals(bc.name))
				return(bc);
		}
		return(null);
	}
	
	public final LinkedList getComponents()
	{
		return(collectComponents(true));
	}
	/**
	 * Flattens the tree into a list of library components: multi-pin components are taken,
	 * sub-sheets are searched recursively, labels (isHidden) are skipped, and anything else aborts
	 * with a message.
	 */
	final LinkedList collectComponents(boolean top)
	{
		if(top && parentSheet==null)
		{
			AppState.getCurrentProject();
		}
		LinkedList collected=new LinkedList();
		for(SchematicComponent comp:(ArrayList<SchematicComponent>)components)
		{
			if(comp.isMultiPin())
			{
				collected.add((LibraryComponent)comp);
			}
			else
			if(comp.isSource())
			{
				collected.addAll(((SubSheet)comp).schematic.collectComponents(false));
			}
			else if(!comp.isHidden())
			{
				MessageDialog.display("cant find out type of component named "+comp.name);
				throw new IllegalArgumentException("not known component type '"+comp.getKind()+"' for component"+comp.name);
			}
		}
		return(collected);
	}
	/**
	 * Returns this sheet (when top is true) followed by all of its descendant sheets, each
	 * sub-sheet listed before its own children.
	 */
	public final LinkedList collectSheets(boolean top)
	{
		LinkedList sheets=new LinkedList();
		if(top)
			sheets.add(this);
		for(SchematicComponent sheet:(ArrayList<SchematicComponent>)components)
		{
			if(sheet.isSource())
				sheets.addAll(((SubSheet)sheet).schematic.collectSheets(true));
		}
		return(sheets);
	}
	/**
	 * Collects wires from this sheet and, recursively, from every sub-sheet; with includeSubSheets
	 * false only wires whose ownsTerminals is set are taken, at every level. Wires already in the
	 * result are not added twice.
	 */
	public final LinkedList collectWires(boolean includeSubSheets)
	{
		LinkedList result;
		
		{
			result=new LinkedList();
			// add only the wires, which belong to the sheet.
			if(!includeSubSheets)
			{
				for(Wire w:(LinkedList<Wire>)this.wires)
				{
					if(w.ownsTerminals)
					result.add(w);
				}
			}
			else
			{
				result.addAll(this.wires);
			}
		}
		for(SchematicComponent sheet:(ArrayList<SchematicComponent>)components)
		{
			if(sheet.isSource())
			{
				LinkedList subWires=((SubSheet)sheet).schematic.collectWires(includeSubSheets);
				LinkedList newWires=new LinkedList();
				// add only wires which aren't there already
				for(Wire w:(LinkedList<Wire>)subWires)
				{
					if(!result.contains(w))
						newWires.add(w);
				}
				result.addAll(newWires);
			}
		}
		return(result);
	}
	/**
	 * Collects components of kind 'f' from this sheet and all sub-sheets.
	 */
	public final LinkedList collectPorts()// returns all Librarycomponent elements
	{
		LinkedList collected=new LinkedList();
		for(SchematicComponent comp:(ArrayList<SchematicComponent>)components)
		{
			if(comp.getKind()== 'f')
			{
				collected.add((LibraryComponent)comp);
			}
			else
			if(comp.isSource())
			{
				collected.addAll(((SubSheet)comp).schematic.collectPorts());
			}
		}
		return(collected);
	}
	
	/**
	 * Collects every component marked isHidden, cast to SchematicLabel, from this sheet and all
	 * sub-sheets; connectLabels and nameNodesFromLabels work on this list.
	 */
	public final LinkedList collectLabels()
	{
		LinkedList collected=new LinkedList();
		for(SchematicComponent comp:(ArrayList<SchematicComponent>)components)
		{
			if(comp.isHidden())
			{
				collected.add((SchematicLabel)comp);
			}
			else
			if(comp.isSource())
			{
				collected.addAll(((SubSheet)comp).schematic.collectLabels());
			}
		}
		return(collected);
	}
	
	
}
