/*
 * Moves component libraries from a source location to a destination, keeping only the components
 * that the configured libraries reference. needsTransfer runs the two path fields through a fixed
 * chain of checks and asks the user before it goes on past a problem. transferLibraries then maps
 * each source library to an output file and filters it: copyLibraryDefinitions handles legacy .lib
 * text and filterLibrarySymbols handles .kicad_sym text. For eeschema libraries it also filters
 * the matching .dcm file. Both filters decide what to keep through findReferences, which scans the
 * files listed under LibraryPaths.LIBRARIES_DIR for component names. Progress and errors go
 * through logMessage to an optional StringBuilder log and an optional status field.
 */
package app.schematic;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import app.ui.DialogTexts;
import app.ui.Component2;
import app.ui.MessageDialog;
import app.ui.OptionDialogs;
import app.ui.PathField;
import app.ui.SpiceUtil;
import app.ui.WindowUtils;

/**
 * All members are static, so the class is used without an instance.
 */
public abstract class LibraryTransfer
{
	/**
	 * opens the help page on library import, ensures that the file for the library list exists, and otherwise intructs the user to create a list. 
	 */
	public static void ensureLibraryListFile()
	{
		final String listPath = LibraryPaths.LIBRARIES_LIST_FILE;
		File listFile=new File(listPath);
		
		// The help page is opened before the check, so it appears whether or not the list file
		// exists.
		FileUtils.openDocument("getting_started"+FileUtils.fileSeparator+"library_import.html");
		
		if(!listFile.isFile())
		{
			String msg="There should be a list of external libraries at:\n"
					+listPath+"\n"
					+",but that file does not exist at that place.\n"
					+"You can either copy the libraries into the folder:\n"
					+LibraryPaths.LIBRARIES_DIR
					+"\nor you can create a new, empty list.\n"
					+" Do you want to create and open a new list of external libraries?";
			// If reading WindowUtils.icon fails, ic stays null and JOptionPane falls back to its
			// default icon for ERROR_MESSAGE.
			ImageIcon ic=null;
			try
			{
				ic=WindowUtils.icon;
			}
			catch(Exception e)
			{
				System.err.println("cant cast icon of libhandling dialog");
			}
			int reply= JOptionPane.showOptionDialog(null,msg,"library-text file does not exist",JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE,ic,null,0);
			if(reply==JOptionPane.YES_OPTION)
			{
				// created becomes true only when createNewFile returns without throwing. An
				// IOException leaves it false and leads to the manual-creation dialog, which is
				// also given the parent folder.
				boolean created=false;
				try {
					listFile.createNewFile();
					created = true;
				} catch (IOException e) {}
				if(created==false)
				{MessageDialog.display("Creating the file automatically failed.\n You need to create a file with the following path manually:\n"+listPath+"\n", "could not create file automatically", 2, listFile.getParentFile());}
			}
		}
		// Checked again so that a file created just above is opened too; if the user declined or
		// creation failed, nothing is opened.
		if(listFile.isFile())
		{FileUtils.openFile(listFile);}
	}
	
	/**
	 * Returns true when every check passes, or when the user answers yes to the first check that
	 * fails. The checks stop at the first failure and run in this order: source field set,
	 * destination field set, source is a directory, source holds entries, every source entry is a
	 * library or .dcm, destination is a directory, destination is empty. optionIndex picks the
	 * text in each DialogTexts array, so it must be a valid index into all of them. An empty
	 * source folder is the only failure that refuses without a question.
	 */
	public static boolean needsTransfer(final byte optionIndex, final PathField sourceField, final PathField destField)
	{
		final String fromPath=sourceField.getPath();
		final String toPath=destField.getPath();
		
		File libSource = null;
		File libDest = null;
		boolean proceed=true;
		
		// A field counts as set when SpiceUtil.isGreenDominant reports its text field background
		// as mainly green; the path text is not inspected for this.
		final boolean filledSrc=SpiceUtil.isGreenDominant(sourceField.getTextField().getBackground());
		final boolean filledDest=SpiceUtil.isGreenDominant(destField.getTextField().getBackground());
		
		if(!filledSrc)
		{
			String msg = Component2.unscramble(DialogTexts.sourceNotSetMessages[optionIndex]);
			String quest = Component2.unscramble(DialogTexts.sourceQuestions[optionIndex]);
												
			int reply = OptionDialogs.ask(msg, quest);
			if(reply != JOptionPane.YES_OPTION)
			{
				proceed=false;
			}
			
		}
		else if(!filledDest)
		{
			String msg = Component2.unscramble(DialogTexts.destNotSetMessages[optionIndex]);
			String quest = Component2.unscramble(DialogTexts.destQuestions[optionIndex]);
												
			int reply = OptionDialogs.ask(msg, quest);
			if(reply != JOptionPane.YES_OPTION)
			{
				proceed=false;
			}
		}
		else
		{
			// The File objects are built only once both fields count as set; on the other branches
			// libSource and libDest stay null.
			libSource=new File(fromPath);
			libDest=new File(toPath);
			if(!libSource.isDirectory())
			{
				String msg = fromPath+Component2.unscramble(DialogTexts.sourceFileMessages[optionIndex]);
				String quest =  Component2.unscramble(DialogTexts.sourceQuestions[optionIndex]);
													
				int reply = OptionDialogs.ask(msg, quest);
				if(reply != JOptionPane.YES_OPTION)
				{
					proceed=false;
				}
				
			}
			else
			{
				final LinkedList<File> libraries=(LinkedList<File>)FileUtils.listFiles((byte)2, libSource);
				// An empty listing ends the check with a message and false, without asking the
				// user.
				if(libraries.size()==0)
				{
					final byte[] unscrambleBytes;
					// optionIndex 1 selects the first byte array for the message body, and any
					// other index selects the second; the title array is shared.
					if(optionIndex==1)
					{
						unscrambleBytes = new byte[]{
								81, 17, 22, 26, 12, 95, 12, 26, 19, 22, 25, 95, 29, 22, 19, 81,
								95, 27, 17, 10, 95, 12, 26, 19, 22, 25, 82, 18, 28, 27, 81, 95,
								11, 22, 18, 95, 13, 26, 17, 27, 13, 48, 95, 17, 22, 26, 95, 23,
								28, 16, 27, 26, 21, 95, 26, 11, 19, 19, 16, 12, 95, 12, 58, 117,
								95, 81, 13, 26, 17, 27, 13, 16, 95, 13, 26, 13, 26, 26, 19, 95,
								17, 22, 26, 95, 11, 12, 22, 95, 27, 30, 25, 47, 82, 19, 19, 26,
								10, 46, 95, 13, 26, 27, 95, 69, 13, 26, 19, 23, 26, 57};
					}
					else
					{
						unscrambleBytes = new byte[]{
								81, 12, 26, 19, 22, 25, 95, 29, 22, 19, 81, 95, 27, 17, 30, 95,
								12, 26, 19, 22, 25, 82, 18, 28, 27, 81, 95, 24, 17, 22, 17, 22,
								30, 11, 17, 16, 28, 95, 13, 26, 27, 19, 16, 25, 95, 30, 95, 26,
								29, 95, 27, 19, 10, 16, 23, 12, 95, 11, 22, 95, 11, 10, 61, 117,
								95, 13, 26, 27, 19, 16, 25, 95, 6, 11, 15, 18, 26, 95, 17, 30,
								95, 12, 26, 29, 22, 13, 28, 12, 26, 27, 95, 23, 11, 30, 15, 95,
								26, 28, 13, 10, 16, 12, 95, 69, 13, 16, 13, 13, 58};
					}
					final byte[] unscrambleTitle = {6,13,30,13,29,22,19,95,24,17,22,11,12,22,7,26,95,17,30,95,25,16,95,13,26,27,19,16,25,95,30,95,26,12,16,16,23,28,95,26,12,30,26,19,47};
					MessageDialog.display(unscrambleBytes, unscrambleTitle, 0);
					proceed=false;
				}
				else {
					String msg=null;
					// The scan stops at the first entry whose lower-cased path ends neither in one
					// of FileTypes.libraryExtensions nor in .dcm; that entry's path starts the
					// warning text.
					for(File lib: libraries)
					{
						String f=lib.getAbsolutePath().toLowerCase();
						if(!TextUtils.endsWithAny(f,FileTypes.libraryExtensions) && !f.endsWith(".dcm"))
						{
							msg=lib.getAbsolutePath();
							break;
						}
					}
					// The following branches form one chain, so a yes to the unknown-file question
					// returns true without running the destination checks.
					if(msg!=null)
					{
						msg += Component2.unscramble(DialogTexts.otherFileMessages[optionIndex]);
						String quest = Component2.unscramble(DialogTexts.libraryQuestions[optionIndex]);
						
						int reply = OptionDialogs.ask(msg, quest);
						if(reply != JOptionPane.YES_OPTION)
						{
							proceed=false;
						}
					}
					else if(!libDest.isDirectory())
					{
						String msgb = toPath+Component2.unscramble(DialogTexts.destNotDirectoryMessages[optionIndex]);
						String quest = Component2.unscramble(DialogTexts.libraryQuestions[optionIndex]);
											
						int reply = OptionDialogs.ask(msgb, quest);
						if(reply != JOptionPane.YES_OPTION)
						{
							proceed=false;
						}
					}
					else if(FileUtils.listFiles((byte)2, libDest).size() != 0)
					{
						String msgb = toPath+Component2.unscramble(DialogTexts.destNotEmptyMessages[optionIndex]);
						String quest = Component2.unscramble(DialogTexts.libraryQuestions[optionIndex]);
											
						int reply = OptionDialogs.ask(msgb, quest);
						if(reply != JOptionPane.YES_OPTION)
						{
							proceed=false;
						}
					} // if destination 
				}	// if libraries in source can be found
			} // if source is a directory
		} // if source and destination are set
			
		return proceed;
	}
	
	/**
	 * Keywords for findReferences: a line that names a component counts as a reference only if it
	 * also contains one of these. The trailing spaces in "L " and "ALIAS " require a space after
	 * the keyword.
	 */
	private static String[] searchTokens={"L ","ALIAS ","extends","symbol"}		;
	/**
	 * copies library files from a source file or directory into a destination file or directory. <br/>
	 * Only the components that are referenced in the listed libraries are kept.
	 * @param libfrom absolute path to the source file or directory
	 * @param libto absolute path to the destination file or dir
	 * @param toDirectory if set, every source file that is no kicad_sym library is processed as a legacy library
	 * @param field status field, may be null
	 * @param logger receives the log lines, may be null
	 * @return false if the transfer was aborted
	 */
	public static boolean transferLibraries(final String libfrom, final String libto, final boolean toDirectory, final JTextField field, final StringBuilder logger)
	{
		final JTextField rField = field;
		if(rField!=null)
		{
			// A null background clears any colour left on the status field from an earlier run
			// before the first message.
			rField.setBackground(null);
			rField.setText("start Process");
		}
		// When set, every source that is not kicad_sym goes through the legacy filter, even files
		// not recognised as eeschema libraries.
		final boolean TRANSFER_ALL_LIBRARIES=toDirectory;
				// The library list is read once here and handed to every findReferences call, so
				// all files and symbols are checked against the same listing.
				LinkedList  availableSourceLibs=LibraryPaths.listLibraryFiles(LibraryPaths.LIBRARIES_DIR, null);
		// A null source becomes the empty path, which is neither file nor directory and so ends in
		// the invalid-source error below.
		String slibfrom = (libfrom == null)? "": libfrom;
		final File inLib=new File(slibfrom);
			if(inLib.isFile()==false && inLib.isDirectory()==false)
			{
				String logMsg = "Error: invalid source "+slibfrom;
				MessageDialog.display(logMsg+"\nplease select a valid file or directory to choose from","missing library path",0);
				logMessage(logger, logMsg, rField, Color.red);
				return false;
			}
			LinkedList<File> sourceLibsList=new LinkedList<File>();
			// For a directory, only files ending in a library extension become sources; .dcm files
			// are found later through their library's base name.
			if(inLib.isFile()==false)
			{
				// collect the library files of the directory
				for(File f: (LinkedList<File>)FileUtils.listFiles((byte)2, inLib))
				{
					final String fName = f.getAbsolutePath().toLowerCase();
					if(TextUtils.endsWithAny(fName,FileTypes.libraryExtensions))
					{
						sourceLibsList.add(f);
					}
				}
			}
			else
			{ // only a one file is to be used as source
				sourceLibsList.add(inLib);
			}
			final String numberOflibFiles = "there are "+sourceLibsList.size()+"lib files to search from";
			
			logMessage(logger, numberOflibFiles, null,null);
			
			String slibto = (libto==null)? "(null)": libto;
			final File mLibDir=new File(slibto);
			// A missing destination is always created as a directory, so the one-file-to-one-file
			// mapping works only when the destination file already exists.
			if(mLibDir.exists()==false)
			{
				// create directory if it does not exist
				boolean dirOk = mLibDir.mkdirs();
				if(dirOk==false)
				{
					String logMsg = "failed to create a dir at: "+mLibDir;
					logMessage(logger,logMsg,rField,Color.red);
					return false;
				}
				else
				{
					String logMsg = "created new dir at: "+ mLibDir;
					logMessage(logger,logMsg,rField,null);
				}
				
			}
			final int numFiles=sourceLibsList.size();
			
			// There is one output slot per source file. In the file-to-file case numFiles is 1 and
			// slot 0 is the destination file itself.
			final File[] outLibFile=new File[numFiles];
			if(inLib.isFile()==true && mLibDir.isFile()==true)
			{
					// map one file to one file
					final String srcName = inLib.getName();
					final String destName = mLibDir.getName();
					final String srcPath = inLib.getAbsolutePath();
					final String destPath = mLibDir.getAbsolutePath();
					boolean match = srcName.contentEquals(destName);
					boolean same = srcPath.contentEquals(destPath);
					// Rejects differing names, and also equal paths, which would write the result
					// over the very source file.
					if(match==false || same)
					{
						String msg = "please select the same filename, but in different directories\nyou cannot transfer from "+srcName+" to "+destName;
						MessageDialog.display(msg, ByteTable.decode(ByteTable.tableC,(byte)0));
						String logMsg="error: non matching filenames "+srcName+" and "+destName;
						logMessage(logger,logMsg,rField,Color.red);
						return false;
					}
					outLibFile[0]=mLibDir;
				
			} 
			else // one or both are directories
			{
				// Reached for a directory into a directory and for a single source file into a
				// directory; only a directory source with a file destination is refused here.
				if(mLibDir.isDirectory() == false)
				{
					MessageDialog.display("you can not transfer libraries from a directory to a single file","Please select a directory to write the files into.");
					logMessage(logger, "error: can not transfer from directory into one file",rField,Color.red);
					return false;
				}// the output files take the names of the source files in the target dir
				int idx=-1;
				for(final File f: sourceLibsList)
				{
					//create all outfiles depending on the outDir
					idx++;
					// Each output keeps the source file name; for example, /src/parts.lib with
					// destination /out gives /out/parts.lib.
					outLibFile[idx]=new File(mLibDir.getAbsolutePath()+FileUtils.fileSeparator+f.getName());
				}
			}// end calculating outfiles
			final String outfilenumber =  "there are "+outLibFile.length +"lib files to write in";
			logMessage(logger, outfilenumber, rField,null);
			// Each .dcm output sits beside its library output with the same base name; it is
			// written only for eeschema libraries.
			final File[] outDcmFile=new File[outLibFile.length];
			for(int i=0;i<sourceLibsList.size();i++)
			{
				final File libFile=outLibFile[i];
				outDcmFile[i]=new File(libFile.getParentFile(),FileUtils.baseName(libFile.getName())+".dcm");
			}
			int idx=-1;
			for(final File src: sourceLibsList)
			{
				idx++;
				// copiedNames is new for each source file and is filled by copyLibraryDefinitions,
				// so the .dcm filter below sees only this library's kept components.
				final LinkedList<String> copiedNames=new LinkedList<String>();
				final File outLib=outLibFile[idx];
				String logMsg = "file_idx="+idx+" from="+src.getAbsolutePath()+" to="+outLib.getAbsolutePath();
				logMessage(logger,logMsg,null,null);
				final File outDcm=outDcmFile[idx];
				final String[] srcLines;
				final StringBuilder libText,dcmText;
				try {
					// An unreadable source aborts the whole transfer; output files written for
					// earlier sources stay in place.
					srcLines = TextUtils.readFileLinesArray(src);
				} catch (FileNotFoundException e)
				{
					
					reportUnreadableFile(src, field);
					String msg = "error: can not read file "+src.getAbsolutePath();
					logMessage(logger,msg,rField,Color.red);
					return false;
				}
				final int EESCHEMA_LIB_FILE=5;
				final int KICAD_SYM_FILE=6;
				final String ext = FileUtils.extensionOf(src.getName()).toLowerCase();
				// An empty file is type 0 and a .kicad_sym file is type 6. A .lib file whose first
				// line contains eeschema in any case is type 5, and anything else is 0. For
				// example, parts.lib starting with EESchema-LIBRARY gives 5.
				int type= srcLines.length==0? 0 : ext.contentEquals(".kicad_sym")? KICAD_SYM_FILE
						: ext.contentEquals(".lib")? (srcLines[0].toLowerCase().contains("eeschema")? EESCHEMA_LIB_FILE: 0) : 0;
				
				// This parses as (TRANSFER_ALL_LIBRARIES && type != 6) || type == 5. Eeschema
				// libraries are always filtered, and other non-kicad_sym files only when the flag
				// is set. With the flag off, a type 0 file produces no output.
				if(TRANSFER_ALL_LIBRARIES && type!=KICAD_SYM_FILE || type==EESCHEMA_LIB_FILE)
				{
					// create text builders at output
					libText=new StringBuilder();
					copyLibraryDefinitions(srcLines,libText,src,field,availableSourceLibs,copiedNames,logger);
					FileUtils.writeTextMode(libText.toString(), outLib, 'n');
				}
				if(type==KICAD_SYM_FILE)
				{
					// create text builders at output
					String txt = filterLibrarySymbols(srcLines,src,field,availableSourceLibs,logger);
					FileUtils.writeTextMode(txt, outLib, 'n');
				}
				// Runs after the library filter for the same file has filled copiedNames; putting
				// this block first would drop every .dcm entry.
				if(type==EESCHEMA_LIB_FILE)
				{
					logMessage(logger,"  write dcm file",null,null);
					dcmText=new StringBuilder();
					// The .dcm is read from the source folder, not the output folder, and a
					// missing .dcm aborts the whole transfer.
					File dcmFile=new File(src.getParentFile(),FileUtils.baseName(src.getName())+".dcm");// dcm files have the same base name as the library file
					final String[] dcmLines;
					StringBuilder cmpBuffer=null;
					String cmpName=null;
					try {
						dcmLines = TextUtils.readFileLinesArray(dcmFile);
					} catch (FileNotFoundException e)
					{
						reportUnreadableFile(dcmFile, field);
						String msg = "error: can not read file "+src.getAbsolutePath();
						logMessage(logger,msg,rField,Color.red);
						return false;
					}
					
					
					// for each line of the dcm file
					for(int j=0;j<dcmLines.length;j++)
					{
						
						String s=dcmLines[j];
						
						// Comment lines are written out at once, even inside a $CMP block, so they
						// end up ahead of that block's buffered text.
						if(s.startsWith("#"))
						{
							dcmText.append(s).append("\n");
						}
						else if(s.startsWith("$CMP "))
						{
							// A $CMP line opens a buffer for one entry; its second space-separated
							// field is the component name that is matched at $ENDCMP.
							cmpBuffer=new StringBuilder(s).append("\n");
							String[] p = s.split(" ");
							try{cmpName = p[1];}
							catch(IndexOutOfBoundsException e){reportMalformedLine(dcmFile,j,field);}
						}
						else if(s.startsWith("$ENDCMP"))
						{
							cmpBuffer.append(s).append("\n");
							// keep the entry only if its component was copied
							boolean found=false;
							// The key is rebuilt with makeLibraryKey from this library's base
							// name, so an entry for R in parts.lib matches the copied key parts:R,
							// ignoring case.
							for(String dname: copiedNames)
							{
								if(dname.equalsIgnoreCase(makeLibraryKey(src, cmpName)))
								{
									found = true;
									break;
								}
							}
							if(found)
							{
								dcmText.append(cmpBuffer.toString());
								String addMsg = "    add "+cmpName+" to "+outDcm.getAbsolutePath();
								logMessage(logger,addMsg, null, null);
							}
							else
							{
								String notFoundMsg = "    not found "+cmpName;
								logMessage(logger,notFoundMsg,null,null);
							}
							// Clearing both ends the entry, so lines up to the next $CMP are
							// copied unchanged.
							cmpName=null;
							cmpBuffer=null;
						}
						else
						{
							if(cmpBuffer==null){dcmText.append(s).append("\n");}
							else
							{
								cmpBuffer.append(s).append("\n");
							}
						}
					} // foreach line of the dcm file
			
					FileUtils.writeTextMode(dcmText.toString(), outDcm, 'n');
				} // end creating a .dcm file
				// Integer percentage after this file. With 4 files, idx 0 gives 100*1/4 = 25 and
				// idx 3 gives 100; the message counts from 0, so the first reads "0 of 4=25%".
				int percent=100*(idx+1)/outLibFile.length;
				final String msg = idx+" of "+outLibFile.length+"="+percent+"% done. Last file="+outLib.getName();
				logMessage(logger,msg,rField,null);
			}
		String logMsg = "process completed";
		// Completion marks the field green whenever the loop finishes, even if some files produced
		// no output.
		logMessage(logger,logMsg,field,Color.green);
		return true;
	}
	
	/**
	 * keeps the symbols of a kicad_sym library that are referenced in the listed libraries,
	 * and whose extended symbol is referenced as well
	 * @return the text of the filtered library
	 */
	private static String filterLibrarySymbols(String[] lines, File src, JTextField field, LinkedList availableSourceLibs, StringBuilder logger) {
		// The status text is captured once, so each update shows the original text plus the counts
		// of removed and kept symbols, e.g. "copying (r=2, a=5)".
		String fieldText = (field==null)? null: field.getText();
		TextBuilder kicadSymLib=new TextBuilder();
		// The first line is copied as the header and a closing bracket is added at the end, so the
		// output is the header, the kept symbol groups and a final ")".
		String header=lines[0];
		String rest;
		kicadSymLib.appendLine(header);
		
		try {
			// The whole file is read again as one string so that bracket groups can be cut out of
			// it.
			rest= TextUtils.readFileText(src);
		} catch (FileNotFoundException e) {
			rest=null;
			e.printStackTrace();
		}
		
		
		FileUtils.baseName(src.getName());
		String symbolBlock = "";
		String token = "(symbol";
		int deletedSymbols=0;
		int keptSymbols=0;
		while(symbolBlock!=null)
		{

			// Each pass takes the next bracket group starting with "(symbol" from the text that
			// remains.
			symbolBlock = TextUtils.extractBracketGroup(token, rest);
			
			if(symbolBlock==null)
			{
				// finished 
				break;
			}
			else
			{
				// String.replace removes every identical copy of the group, and the shrinking rest
				// is what moves the search on to the next group.
				rest = rest.replace(symbolBlock, "");
			}
			
			// The name after "(symbol" is searched as it stands, without the library prefix that
			// legacy keys get from makeLibraryKey.
			String symbolName = TextTransformer.extractWord(token, symbolBlock);
			symbolName = TextUtils.stripChars(symbolName, true, 'a');
			LinkedList<String> allNames=new LinkedList<String>();
			allNames.add(symbolName);
			
			
			
			// A symbol is dropped when no listed library line names it together with one of
			// searchTokens.
			String references =findReferences(allNames, availableSourceLibs, searchTokens);
			String extend=null;
			String extName =null;
			boolean extensionMissing=false;
			if(references==null)
			{
				deletedSymbols++;
				logMessage(logger,"remove "+symbolName+" because component not found",null,null);
			}
			else
			{
				// A referenced symbol that extends another is kept only if the extended symbol is
				// referenced too; a symbol without "(extends" is kept on its own reference.
				extend = TextUtils.extractBracketGroup("(extends", symbolBlock);
				LinkedList<String> esList;
				if(extend!=null)
				{
					extName = TextTransformer.extractWord("(extends", extend);

					esList=new LinkedList<String>();
					esList.add(extName);
					String sref = findReferences(esList,availableSourceLibs,searchTokens); // there has to be a reference
					if(sref==null)
					{
						extensionMissing=true;
					}
					else
					{
						logMessage(logger,"found extension "+extName+" for "+symbolName+":",null,null);
					}
				}
				if(extensionMissing)
				{
					deletedSymbols++;
					logMessage(logger,"remove "+symbolName+" because extension "+extName+" was not found",null,null);
				}
				else
				{
				
					keptSymbols++;
					// Kept groups are indented by two spaces and written in the order they are
					// found.
					kicadSymLib.appendLine("  "+symbolBlock);
					logMessage(logger,"keep "+symbolName,null,null);
				}
			}
			String statusMsg = fieldText+" (r="+deletedSymbols+", a="+keptSymbols+")";
			// The null logger sends these per-symbol counts only to the field, not to the log.
			logMessage(null,statusMsg,field,null);
		}
		
		return kicadSymLib.toString()+")\n";
			
	}
	
	/**
	 * copies the component definitions of a legacy library that are referenced in the listed libraries
	 * @param lines lines of the library file 
	 * @param libText target
	 * @param srcFile the library file
	 * @param field status field, may be null
	 * @param availableSourceLibs libs to search in
	 * @param copiedNames output of the names of the copied components
	 * @param logger receives the log lines, may be null
	 */
	private static void copyLibraryDefinitions(final String[] lines, StringBuilder libText, File srcFile,
															final JTextField field, LinkedList availableSourceLibs,LinkedList copiedNames,StringBuilder logger)
	{
		// Works as a line state machine. cmpBuffer is null between components and holds the
		// current DEF ... ENDDEF text while inside one. names holds that component's keys: the DEF
		// name first, then each alias.
		StringBuilder cmpBuffer=null;
		LinkedList names=null;
		for(int i=0;i<lines.length;i++)
		{
			String s=lines[i];
			// Comment lines go straight to the output, so a comment inside a definition is written
			// ahead of that definition's text.
			if(s.startsWith("#"))
			{
				libText.append(s).append("\n");
			}
			else if(s.startsWith("DEF"))
			{
				cmpBuffer=new StringBuilder(s).append("\n");
				String[] p = s.split(" ");
				try{
					names = new LinkedList();
					// Keys carry the library base name, so R in parts.lib is searched as parts:R.
					names.add(makeLibraryKey(srcFile, p[1]));
				}
				catch(IndexOutOfBoundsException e)
				{
					reportMalformedLine(srcFile, i, field);
					// the entry is still collected, without a name, so it is not copied
				}
			}
			else if(s.startsWith("ALIAS"))
			{
				cmpBuffer.append(s).append("\n");
				String[] p = s.split(" ");
				// Each word after ALIAS is one alias; index 0 is the keyword itself.
				for(int k=1;k<p.length;k++)
				{
					names.add(makeLibraryKey(srcFile, p[k]));
				}	
			}
			else if(s.startsWith("ENDDEF"))
			{
				cmpBuffer.append(s).append("\n");
				// One search covers the component and all its aliases. A null refname means no
				// name matched, and the whole definition is dropped.
				String refname = findReferences(names,availableSourceLibs,searchTokens);
				if(refname!=null)
				{
					String definition=cmpBuffer.toString();
					logMessage(logger,refname,null,null);
					// The DEF key is recorded whenever any name matched, even if only an alias was
					// referenced.
					copiedNames.add((String)names.getFirst());
					for(int k=1;k<names.size();k++)
					{
						String altname=(String)names.get(k);
						// An alias stays only if its key appears as a word in the reference text;
						// otherwise it is cut from the buffered definition.
						if(TextUtils.containsWord(refname,altname,true,null))
						{
							copiedNames.add(altname);	
						}
						else
						{
							logMessage(logger,"remove "+altname,null,null);
							definition = TextUtils.removeWord(altname, definition);
							// Besides the full key, the part after its colon is removed from the
							// definition as well.
							if(altname.contains(":"))
							{
								String truename = TextUtils.substringAfter(":", altname,false);
								definition = TextUtils.removeWord(truename, definition);
							}
							
						}
					}
					libText.append(definition);
				}
				// Clearing both ends the component, so lines up to the next DEF are copied
				// unchanged.
				cmpBuffer=null;
				names=null;
			}
			else
			{
				if(cmpBuffer==null){libText.append(s).append("\n");}
				else
				{
					cmpBuffer.append(s).append("\n");
				}
			}
		}
	}
	
	/**
	 * Appends msg to logger with exactly one trailing newline, and shows msg unchanged in the
	 * field with background bg. A null bg clears the colour, and either target may be null.
	 */
	private static void logMessage(StringBuilder logger, String msg, JTextField field, Color bg)
	{
		String lastmsg = msg.endsWith("\n")? msg: msg+"\n";
		if(logger!=null)
		{logger.append(lastmsg);}
		if(field != null){field.setText(msg);field.setBackground(bg);}
	}
	
	private static void reportMalformedLine(File f, int lineOffset, JTextField field)
	{
		int lineNumber=lineOffset+1;
		String logMsg = "malformed line "+(lineNumber)+" in "+f.getAbsolutePath();
		byte curLang = Settings.getLanguageCode(LanguageKey.guiLang);
		if(field!=null){
			field.setText(logMsg);
			field.setBackground(Color.yellow);
			}
			
			// The dialog title comes from ByteTable.tableF for the current GUI language code.
			String unscrambleBytes=ByteTable.decode(ByteTable.tableF,curLang);
			MessageDialog.display("malformed line "+(lineNumber)+" in "+f.getAbsolutePath()+" DEF line misses name of defined component",unscrambleBytes,2);
			
	}
	private static void reportUnreadableFile(File f, JTextField field)
	{
		byte curLang = Settings.getLanguageCode(LanguageKey.guiLang);
		String cantReadFile = "can not read "+f.getAbsolutePath();
		if(field != null){
			field.setText(cantReadFile);
			field.setBackground(Color.red);
		}
		
		// The dialog title comes from ByteTable.tableC for the current GUI language code, and the
		// unreadable file is passed along to the dialog.
		MessageDialog.display(cantReadFile,ByteTable.decode(ByteTable.tableC,curLang),64,f);
	}
	/**
	 * checks for references using default keywords
	 * @param symbolNames names to search for
	 * @param librarySearchPaths paths of the libraries to search in, null for the configured list
	 * @param keywords a matching line has to contain one of these, null accepts every line
	 * @return null if no reference was found, otherwise one line per found reference
	 */
	private static String findReferences(LinkedList symbolNames, LinkedList librarySearchPaths, String[] keywords)
	{
		String result="";
		// A null path list falls back to a fresh listing of LIBRARIES_DIR; the callers in this
		// class pass the listing made in transferLibraries.
		final LinkedList files = (librarySearchPaths==null)? LibraryPaths.listLibraryFiles(LibraryPaths.LIBRARIES_DIR, null) : librarySearchPaths;
		for(Object fo: files)
			{
			final String p=(String)fo;
			LinkedList llines=null;
			try {
				llines = TextUtils.readPathLines(p);
				int l=0;
				for(Object o: llines)
					{	
					l++;
					// Line comments are stripped first, so a name that appears only in a comment
					// does not count as a reference.
					final String line=TextUtils.stripLineComment((String)o);
					for(Object e: symbolNames)
						{
						// The first test splits the line on whitespace and colons, the second on
						// whitespace alone, and a match in either counts.
						boolean found=TextUtils.containsWord(line,(String)e,false,"[\\s:]+");
						found=found || TextUtils.containsWord(line,(String)e,false,"\\s+");// library keys keep their colon
						if(found)
							{
							boolean ok=false;
							// The keyword may sit anywhere on the line, and a null array accepts
							// every line that names the component.
							if(keywords!=null)
								{
								for(String s: keywords)
									{
									if(line.contains(s))
										{
										ok=true;break;
										}
									}
								}
							else
								{ok=true;}
							if(ok)
								{
								result+=(String)e+" in line "+l+" of "+p+"\n";
								}
							}
						}
					}
				}
			catch(FileNotFoundException e)
				{
				byte[] unscram={
						26,17,16,95,
						11, 7,26,17,
						95,11,30,95,
						12,26,10,17,
						22,11,17,16,
						28,95,27,17,
						30,95,26,19,
						22,25,95,26,
						17,16,95,
						12,15,22,20,
						12,95,12,12,
						26,28,16,13,47};
				// A missing listed file shows a dialog, and the search goes on with the next path.
				final String msg = "missing file at path: "+p;
				
				MessageDialog.display(msg,unscram);
				}
			}
		// An empty result means no reference and is returned as null, which is what every caller
		// tests for.
		if(TextUtils.isNullOrBlank(result))
			{
			return null;
			}
		return result;
	}
	/**
	 * @param f
	 * @param s
	 * @return basefile name plus colon plus s,
	 *  the colon is used for namespace things in  kicad libraries
	 */
	private static String makeLibraryKey(File f, String s)
	{
		// For a file with base name parts and s = R, the key is parts:R.
		return FileUtils.baseName(f.getName())+":"+s;
	}
}
