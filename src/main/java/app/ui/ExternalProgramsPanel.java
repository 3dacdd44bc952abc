/*
 * Shows and maintains the links to two external executables, coded 'n' and 'f' throughout; each
 * has an editable path field and a coloured status field. The constructor fills each path field
 * from its link file, or optionally from a bundled copy under the working directory. buildLayout
 * then places both blocks into the caller's SpringLayout panel. Click listeners call selectProgram
 * to pick a file and saveNgspicePath or saveFfmpegPath to write the field's text; both save
 * methods go through writePathLink, which ends in updateStatus. isProgramReady reads only the
 * status colour, so it depends on updateStatus having run.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import app.schematic.ByteTable;
import app.schematic.ByteTextBuilder;
import app.schematic.EncodedStrings2;
import app.schematic.FileUtils;
import app.schematic.LanguageKey;
import app.schematic.Settings;
import app.schematic.ShellHelper;
import app.schematic.TextUtils;

public final class ExternalProgramsPanel {
	/**
	 * Paths of the bundled executables relative to the working directory. tryDefaultPath and
	 * selectProgram resolve them against user.dir, and tryDefaultPath recognises them by
	 * reference, not by contents.
	 */
	static final String FFMPEG_PATH = 
			new String ("external_programs".concat(FileUtils.fileSeparator)
				.concat("FFmpeg").concat(FileUtils.fileSeparator)
					.concat("bin").concat(FileUtils.fileSeparator)
						.concat("ffmpeg.exe"));
	static final String NGSPICE_PATH = 
			new String ("external_programs".concat(FileUtils.fileSeparator)
				.concat("NGspice").concat(FileUtils.fileSeparator)
					.concat("bin").concat(FileUtils.fileSeparator)
						.concat("ngspice_con.exe"));
	/**
	 * Package-visible so that the click listeners can read the text to save.
	 */
	final JTextField ngspicePathField;
	final JTextField ffmpegPathField;
	/**
	 * The background colour set by updateStatus is the only state that isProgramReady looks at.
	 */
	private final PathTextField ffmpegStatus;
	private final PathTextField ngspiceStatus;

	public ExternalProgramsPanel(final byte languageCode,final boolean tryDefaults) {
		new EncodedStrings2();
		Dimension fieldSize=BaseFrame.fieldSize;
		this.ngspicePathField=new PathTextField("",true);
		this.ngspiceStatus=new PathTextField("");
		String ngspicePath=null,ffmpegPath=null;
		// A null from fileFromBytes makes getAbsolutePath throw NullPointerException, and the
		// catch treats that as "no linked file". With tryDefaults set, the bundled executable is
		// used instead. tryDefaultPath also writes that path as the link and refreshes the status
		// while it runs.
		try {
			ngspicePath=SpiceUtil.fileFromBytes(ByteTextBuilder.ngspiceFileName).getAbsolutePath();
		}catch (NullPointerException npex) {
			//no linked file: optionally fall back to the bundled executable
			String defaultPath;
			// tryDefaultPath returns null when the bundled file is absent, so the blank check
			// fails and ngspicePath stays null.
			if (tryDefaults&&!TextUtils.isNullOrBlank(defaultPath=tryDefaultPath(NGSPICE_PATH))){
				ngspicePath=defaultPath;
			}
		}
		// Still no path: the field shows a text from ByteTable.tableK for the given language.
		if (ngspicePath==null) {
			ngspicePath=ByteTable.decode(ByteTable.tableK,languageCode);
		}
		this.ngspicePathField.setText(ngspicePath);
		this.ngspicePathField.setPreferredSize(fieldSize);
		this.ngspicePathField.setToolTipText(
			Component2.unscramble(EncodedStrings.ngspicePathTips[languageCode]));
		this.ngspiceStatus.setPreferredSize(fieldSize);
		//ffmpeg relevant section
		this.ffmpegPathField=new PathTextField("",true);
		this.ffmpegStatus=new PathTextField("");
		try {
			ffmpegPath=SpiceUtil.fileFromBytes(ByteTextBuilder.ffmpegFileName).getAbsolutePath();
		}catch (NullPointerException npex) {
			String defaultPath;
			// The 'f' fallback also needs ShellHelper.isWindows, so on other systems only an
			// existing link fills this field.
			if (tryDefaults&&ShellHelper.isWindows()&&!TextUtils
					.isNullOrBlank(defaultPath=tryDefaultPath(FFMPEG_PATH))){
				ffmpegPath=defaultPath;
			}
		}
		if (ffmpegPath==null) {
			ffmpegPath=ByteTable.decode(ByteTable.tableK,languageCode);
		}
		this.ffmpegPathField.setText(ffmpegPath);
		this.ffmpegPathField.setPreferredSize(fieldSize);
		this.ffmpegPathField.setToolTipText(
				Component2.unscramble(EncodedStrings.ffmpegPathTips[languageCode]));
		this.ffmpegStatus.setPreferredSize(fieldSize);
	}//end of constructor

	/**
	 * Lays out two blocks, 'n' then 'f'. Each block has a title label with two link buttons to its
	 * right, then a select and a save label with the path field to their right, then a status
	 * field. consumedHeight adds one height per row plus the gaps; only the save label is counted
	 * because select sits beside it. For example, 20 px labels, 30 px buttons and 20 px status
	 * fields give 22+30+22+16+22+32+22 = 166. Returns the 'f' status field.
	 */
	public final PathTextField buildLayout(Container panel,SpringLayout panelLayout) {
		int consumedHeight=0;
		Dimension maximumLabelSize=BaseFrame.labelSize;
		Dimension dirButtonSize=BaseFrame.iconSize;
		Dimension downloadSize=BaseFrame.buttonSize;
		// One listener per block; it tells save and select apart by their label text.
		NgspiceActionListener ngspiceActionListener=new NgspiceActionListener(this);
		JLabel ngspiceIntroLabel=new JLabel(new String("NGspice:"));
		ngspiceIntroLabel.setPreferredSize(maximumLabelSize);
		consumedHeight=consumedHeight+ngspiceIntroLabel.getPreferredSize().height
				+2;
		SpiceUtil.pinTopLeftDefault(ngspiceIntroLabel,panel,panelLayout);
		LinkButton downloadButton=placeLinkButton(panel, panelLayout, ngspiceIntroLabel, 
				new LinkButton(new String("https://sourceforge.net/projects/ngspice/files/ng-spice-rework/"),
						new String("download")));
		LinkButton homepageButton=placeLinkButton(panel, panelLayout, downloadButton, 
				new LinkButton(new String("www.ngspice.sourceforge.net"),new String("homepage")));
		HoverLabel selectFileButton=new HoverLabel(new String("select"));
		LinkButton.setDirIcon(selectFileButton);
		selectFileButton.addMouseListener(ngspiceActionListener);
		selectFileButton.setPreferredSize(downloadSize);
		SpiceUtil.attachBelow(selectFileButton,ngspiceIntroLabel,panel,panelLayout);
		HoverLabel saveFileButton=new HoverLabel(new String("save"));
		LinkButton.setSaveIcon(saveFileButton);
		saveFileButton.addMouseListener(ngspiceActionListener);
		saveFileButton.setPreferredSize(downloadSize);
		consumedHeight=consumedHeight+saveFileButton.getPreferredSize().height;
		SpiceUtil.attachRight(saveFileButton,selectFileButton,panel,panelLayout);
		//now costruct the box where you can write your path:
		panelLayout.putConstraint(SpringLayout.EAST,ngspicePathField,-2,
				SpringLayout.EAST,panel);
		// The path field's east edge was tied 2 px inside the panel just above; this call places
		// it beside the save label.
		SpiceUtil.attachRight(ngspicePathField,saveFileButton,panel,panelLayout);
		//now print status message underneath:
		consumedHeight=consumedHeight+ngspiceStatus.getPreferredSize().height+2;
		SpiceUtil.attachBelow(ngspiceStatus,selectFileButton,panel,panelLayout);
		panelLayout.putConstraint(SpringLayout.EAST,ngspiceStatus,-2,
				SpringLayout.EAST,panel);
		// Colours the status now that the field is in the panel, based on the link file as it
		// stands.
		updateStatus('n');
		
		// Matches the 16 px offset used when placing the 'f' title label below the 'n' status.
		consumedHeight=consumedHeight+16;
		//now build composition down here that can do ffmpeg:
		FfmpegActionListener ffmpegActionListener=new FfmpegActionListener(this);
		JLabel ffmpegIntroLabel=new JLabel(new String("FFmpeg:"));
		ffmpegIntroLabel.setPreferredSize(maximumLabelSize);
		consumedHeight=consumedHeight+ffmpegIntroLabel.getPreferredSize().height
				+2;
		SpiceUtil.attachBelowOffset(ffmpegIntroLabel,ngspiceStatus,panel,panelLayout,16);
		downloadButton=placeLinkButton(panel, panelLayout, ffmpegIntroLabel, 
				new LinkButton(new String("https://ffmpeg.org/download.html"),new String("download")));
		homepageButton=placeLinkButton(panel, panelLayout, downloadButton, 
				new LinkButton(new String("https://ffmpeg.org"),new String("homepage")));
		selectFileButton=new HoverLabel(new String("select"));
		LinkButton.setDirIcon(selectFileButton);
		selectFileButton.addMouseListener(ffmpegActionListener);
		selectFileButton.setPreferredSize(downloadSize);
		SpiceUtil.attachBelow(selectFileButton,ffmpegIntroLabel,panel,panelLayout);
		saveFileButton=new HoverLabel(new String("save"));
		LinkButton.setSaveIcon(saveFileButton);
		saveFileButton.addMouseListener(ffmpegActionListener);
		saveFileButton.setPreferredSize(downloadSize);
		consumedHeight=consumedHeight+saveFileButton.getPreferredSize().height+
				2;
		SpiceUtil.attachRight(saveFileButton,selectFileButton,panel,panelLayout);
		//now costruct the box where you can write your path:
		panelLayout.putConstraint(SpringLayout.EAST,ffmpegPathField,-2,
				SpringLayout.EAST,panel);
		SpiceUtil.attachRight(ffmpegPathField,saveFileButton,panel,panelLayout);
		//now print status message underneath:
		consumedHeight=consumedHeight+ffmpegStatus.getPreferredSize().height+2;
		SpiceUtil.attachBelow(ffmpegStatus,selectFileButton,panel,panelLayout);
		panelLayout.putConstraint(SpringLayout.EAST,ffmpegStatus,-2,
				SpringLayout.EAST,panel);
		updateStatus('f');				
		//set the preferred size from the summed heights
		panel.setPreferredSize(new Dimension(300,consumedHeight));
		return ffmpegStatus;
	}//end of method buildLayout	
	
	/**
	 * Returns true only when the chosen status field's background is Color.GREEN. updateStatus
	 * sets green when the program is reported installed, or when a linked file has the expected
	 * name and no whitespace. Yellow, red and the lime mismatch colour all give false. Any char
	 * other than 'f' or 'n' throws.
	 */
	public final boolean isProgramReady(final char program) {
		PathTextField target;
		if ('f'==program){
			target=this.ffmpegStatus;
		}else if ('n'==program){
			target=this.ngspiceStatus;
		}else {
			throw new IllegalArgumentException("is not okay c="+program);
		}
		if (target.getBackground()==Color.GREEN) {
			return true;
		}
		return false;
	}//end of method isProgramReady
	
	/**
	 * Resolves the relative path against user.dir. When that resolves to an existing file, it puts
	 * the absolute path into the matching field, saves it as the link with mode 's', refreshes
	 * that status and returns the path; otherwise it returns null. Only the two constant objects
	 * are accepted, compared by reference, so an equal string built elsewhere throws.
	 */
	private String tryDefaultPath(final String relativePath) {
		File projectDir;
		projectDir=new File(System.getProperty("user.dir")+
				FileUtils.fileSeparator+relativePath);
		if (projectDir.isFile()) {
			if (relativePath==NGSPICE_PATH||relativePath==ExternalProgramsPanel.FFMPEG_PATH) {
				;
			}else {
				throw new IllegalArgumentException("illegal path="+relativePath);
			}
			if (relativePath==NGSPICE_PATH) {
				ngspicePathField.setText(projectDir.getAbsolutePath());
				saveNgspicePath(projectDir.getAbsolutePath(),'s');
				updateStatus('n');
			}else if (relativePath==ExternalProgramsPanel.FFMPEG_PATH) {
				ffmpegPathField.setText(projectDir.getAbsolutePath());
				saveFfmpegPath(projectDir.getAbsolutePath(), 's');
				updateStatus('f');
			}else {
				throw new IllegalArgumentException("illegal path="+relativePath);
			}
			return projectDir.getAbsolutePath();
		}
		return null;
	}//end of method tryDefaultPath
	
	/**
	 * Picks the link file, the expected executable name and the installed check for 'n' or 'f',
	 * then sets colour, text and tooltip on that status field.
	 */
	final void updateStatus(final char program) {
		File prog;
		String progName;
		boolean hasProg;
		PathTextField status;
		byte languageCode=Settings.getLanguageCode(LanguageKey.guiLang);
		if ('n'==program) {
			prog=SpiceUtil.fileFromBytes(ByteTextBuilder.ngspiceFileName);
			progName=new String ("ngspice_con.exe");
			hasProg=SpiceUtil.hasNgspice();
			status=ngspiceStatus;
		}else if ('f'==program) {
			prog=SpiceUtil.fileFromBytes(ByteTextBuilder.ffmpegFileName);
			progName=new String ("ffmpeg.exe");
			hasProg=SpiceUtil.hasFfmpeg();
			status=ffmpegStatus;
		}else {
			throw new IllegalArgumentException(String.valueOf(program));
		}
		// Without a usable linked file, the colour depends only on the installed check: green or
		// red.
		if (prog==null||!prog.isFile()) {
			if (hasProg) {
				status.setBackground(Color.GREEN);
				status.setForeground(Color.BLACK);
				status.setText("needed program is installed on this computer.");
				status.setToolTipText(Component2
					.unscramble(EncodedStrings.programFoundTips[languageCode]));
			}else {
				Color color=Color.RED;
				status.setBackground(color);
				status.setForeground(SpiceUtil.contrastOf(color));
				status.setText("needed program not found. Please download and link it.");
				status.setToolTipText(Component2
						.unscramble(EncodedStrings.programMissingTips[languageCode]));
			}
			return;
		}
		// Lower-casing only the path is enough because both expected names are written in lower
		// case. A linked path ending in the expected name is green, or yellow when it contains
		// whitespace; any other linked file falls to the lime branch, with the expected name in
		// the tooltip.
		if (prog.getAbsolutePath().toLowerCase().endsWith(progName)) {
			Color color;
			if (TextUtils.containsWhitespace(prog.getAbsolutePath())) {
				color=Color.YELLOW;
				//insert warning about whitespace risk
				status.setText(	"file contains whitespace, running it"
						+" might fail: "
						+prog.getAbsolutePath());
				status.setToolTipText("please move the external folder to"
						+" a directory that contains no whitespace.");
			}else {
				color=Color.GREEN;
				status.setText(	"file has been found, and will be used: "
						+prog.getAbsolutePath());
				status.setToolTipText(null);
			}
			status.setBackground(color);
			status.setForeground(Color.BLACK);
		}else {
			Color colorValue=
					new Color(180,220,50);
			status.setBackground(colorValue);
			status.setForeground(
				SpiceUtil.contrastOf(colorValue));
			status.setText("file has been found, and will be used,"
					+" but is a different one than expected: "
					+prog.getAbsolutePath());
			status.setToolTipText("expected file would be "+progName);
		}
	}//end of method updateStatus
	
	
	
	/**
	 * Passes the program char to writePathLink; the listeners use mode 'a' and tryDefaultPath uses
	 * mode 's'.
	 */
	void saveNgspicePath(final String text,final char mode) {
	writePathLink('n',text,mode);
	}//end of method saveNgspicePath
	
	final void saveFfmpegPath(final String text,final char mode){
		writePathLink('f',text,mode);
	}//end of method saveFfmpegPath
	
	/**
	 * Writes the path text into the program's link file, then refreshes that program's status. A
	 * blank text, after a confirmation, resets an existing link file to a single comment line. A
	 * non-blank text is handled by what it names: an existing file is written as given with the
	 * mode, a directory is searched for the expected executable, and anything else is written only
	 * after a second confirmation.
	 */
	private void writePathLink(final char prog,String path,
			final char mode) {
		boolean hasOkay;
		File pathLinkFile,linkedFile;
		String progExecutableName;
		JTextField field;
		if ('n'==prog){
			pathLinkFile=new File(
					ByteTextBuilder.bytesToString(ByteTextBuilder.ngspiceFileName));
			linkedFile=SpiceUtil.fileFromBytes(ByteTextBuilder.ngspiceFileName);
			progExecutableName = "ngspice_con.exe".toLowerCase().trim();
			field=this.ngspicePathField;
		}else if ('f'==prog){
			pathLinkFile=new File(
					ByteTextBuilder.bytesToString(ByteTextBuilder.ffmpegFileName));
			linkedFile=SpiceUtil.fileFromBytes(ByteTextBuilder.ffmpegFileName);
			progExecutableName = "ffmpeg.exe".toLowerCase().trim();
			field=this.ffmpegPathField;
		}else {
			throw new IllegalArgumentException("unknown prog c1"+prog);
		}
		byte languageCode=Settings.getLanguageCode(LanguageKey.guiLang);
		final String abortedTitle = new String ("Automatic writing aborted");
		//--prepare confirmation argument we might need:
		String confirmText=new String ("do you really want to erase the link?");
		if (linkedFile!=null) {
			confirmText=confirmText+linkedFile.getAbsolutePath();
		}//end if
		//now let's try to prepare our title we might need:
		String title = new String ("confirmation to erase");
		if (TextUtils.isNullOrBlank(path)) {
			if (pathLinkFile.isFile()) {
				int choice=OptionDialogs.ask(confirmText,title);
				// A choice of 0 goes ahead with the reset; if no link file exists, the blank case
				// does nothing at all.
				if (choice==0) {
					//okay to reset the link
					hasOkay=FileUtils.writeTextMode(
						((new String ("//you can set the path or run command "))+
						(" in the following line\n")),pathLinkFile,mode);
					if (!hasOkay) {
						MessageDialog.display(new String 
								("You need to delete the text in the following file manually:\n")+
								pathLinkFile.getAbsolutePath(),
								"Automatic deletion failed",JOptionPane.ERROR_MESSAGE,pathLinkFile);
					}
				}//end if confirmed
			}//end if confirmable
		}else {
			// Only the existence checks use the slash-converted path; the text written in the file
			// branch is path as entered.
			File selected=new File(FileUtils.toSlashes(path));
			boolean hasError=false;
			if (selected.isFile()) {
				//okay, let's replace the current contents of the file
				hasOkay=FileUtils.writeTextMode(path,pathLinkFile,mode);
			}else if (selected.isDirectory()) {
				//look for the expected executable in there:
				Iterator iterator=FileUtils.listFiles((byte)2, 
						selected).iterator();
				// Starts as failed, so a directory with no match ends in the warning below. The
				// first listed file whose lower-cased path ends with the executable name is
				// written without the mode and also replaces the field's text.
				hasError=true;hasOkay=false;
				while (iterator.hasNext()) {
					File iterFile=(File)iterator.next();
					if (iterFile.getAbsolutePath().toLowerCase().endsWith(progExecutableName)) {
						hasError=false;
						hasOkay=FileUtils.writeText(iterFile.getAbsolutePath(), pathLinkFile);
						field.setText(iterFile.getAbsolutePath());
						break;
					}
				}//end for each item
			}else {
				confirmText="the given text,"+path+" does not specify a valid file.\n";
				//now ask the user whether to write the text anyway:
				confirmText=confirmText+" Do you really want to set this as path to NGSpice?";
				title="Are you sure?";
				// Only a choice of 0 means "write anyway"; any other answer counts as an error and
				// leaves hasOkay false.
				hasError=OptionDialogs.ask(confirmText,title)!=0;
				hasOkay=false;
				//now replace existing text:
				if (!hasError) {
					hasOkay=FileUtils.writeText(path, pathLinkFile);
				}
			}
			// Every non-blank case that wrote nothing ends here, including a declined
			// confirmation, and shows a warning naming the target file.
			if (!hasOkay) {
				//let's warn this person that we have not written this text:
				confirmText=new String ("Did NOT write the text:\n")
				+path+"\n into the following file:\n"
				+ pathLinkFile.getAbsolutePath() 
				+"\n but you might want to do so manually.";
				MessageDialog.display(confirmText, abortedTitle,JOptionPane.WARNING_MESSAGE,
						pathLinkFile,400,200);
			}
		}//end if resetting path link
		// Runs on every path through the method, including after the reset branch or a declined
		// confirmation.
		updateStatus(prog);
	}//end of method writePathLink
	
	/**
	 * Opens a DirectoryLocator that preselects the bundled executable under user.dir if it exists,
	 * or else the working directory; a failure there only prints a message. A chosen file's path
	 * goes into the field but is not saved; saving happens when the save label is clicked. A
	 * chosen non-file shows an error.
	 */
	void selectProgram(final char program){
		String execFileSimple,execFileRelative;
		JTextField field;
		if ('n'==program) {
			execFileSimple= new String("ngspice_con");
			execFileRelative=NGSPICE_PATH;
			field=this.ngspicePathField;
		}else if ('f'==program) {
			execFileSimple=new String("ffmpeg");
			execFileRelative=FFMPEG_PATH;
			field=this.ffmpegPathField;
		}else {
			throw new IllegalArgumentException("can not select param:"+program);
		}
		//instantiate selector form to choose source from
		DirectoryLocator chooser=new DirectoryLocator();
		String selectText=new String ("can not pre-select directory automatically because:\n");
		try {
			File defaultTarget=new File(System.getProperty("user.dir")+
					FileUtils.fileSeparator+execFileRelative);
			if (defaultTarget.isFile()) {
				chooser.select(defaultTarget);
			}else {
				chooser.changeDirectory(new File(System.getProperty("user.dir")));
			}//end if valid target file
		}catch (final Exception ex) {
			selectText=selectText+ex.getMessage();
			System.err.println(selectText);
		}
		//set title based on current os:
		if (ShellHelper.isWindows()) {
			chooser.setTitle("please select "+execFileSimple);
		}else {
			// Off Windows, the title shows FileUtils.baseName of the simple name.
			chooser.setTitle("please select "+FileUtils.baseName(execFileSimple));
		}
		File selected;
		chooser.setVisible(true);
		// selected is read right after setVisible(true); null means no choice was made, and then
		// nothing changes.
		if ((selected=chooser.selected)!=null) {
			if (selected.isFile()) {
				field.setText(selected.getAbsolutePath());
				return;
			}else {
				//show warning message for this possible mistake
				MessageDialog.display("is not a correct file:"
				+selected.getAbsolutePath(),"can not set",
					JOptionPane.ERROR_MESSAGE,selected);
			}//end if file choosable
		}//end if any choice made
	}//end of method selectProgram
	
	/**
	 * Gives a link button the standard button size, attaches it to the right of the given
	 * component and returns it, so the next button can be placed beside it.
	 */
	private LinkButton placeLinkButton(Container panel,SpringLayout layout,
			Component leftOf,LinkButton button) {
		button.setPreferredSize(BaseFrame.buttonSize);
		SpiceUtil.attachRight(button,leftOf,panel,layout);
		return button;
	}//end of method placeLinkButton
	
	
}//end of class ExternalProgramsPanel
