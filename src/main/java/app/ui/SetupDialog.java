/*
 * Opens a 640 by 300 window that holds the external programs panel and two buttons, one opening
 * the documentation and one closing the window. The panel is built with tryDefaults false, so
 * unlinked programs are not replaced by bundled copies here. Button labels come from ByteTable for
 * the current language, and SetupDialogListener matches clicks against the same decoded texts.
 */
package app.ui;

import java.awt.Dimension;

import javax.swing.JButton;

import app.schematic.ActionDispatcher;
import app.schematic.ByteTable;
import app.schematic.EncodedStrings;
import app.schematic.LanguageKey;
import app.schematic.Settings;

public final class SetupDialog extends BaseFrame{
	
	
	/**
	 * builds a window that shows and links the external programs.
	 * */
	public SetupDialog() {
		super(640,300);
		byte languageCode=Settings.getLanguageCode(LanguageKey.guiLang);
		this.setTitle(ActionDispatcher.decodeText(
				EncodedStrings.externalProgramsTitle));
		ExternalProgramsPanel programsPanel=new ExternalProgramsPanel(languageCode,false);
		programsPanel.buildLayout(contentPane, layout);
		SetupDialogListener actionListener=new SetupDialogListener(this);
		JButton showDocsButton=new JButton(
				ByteTable.decode(ByteTable.tableD,languageCode));
		LinkButton.setDocIcon(showDocsButton);
		showDocsButton.addMouseListener(actionListener);
		SpiceUtil.pinTopLeftDefault(showDocsButton,buttonPanel,buttonLayout);
		JButton closeButton=new JButton(
				ByteTable.decode(ByteTable.tableE,languageCode));
		LinkButton.setCloseIcon(closeButton);
		closeButton.addMouseListener(actionListener);
		SpiceUtil.attachRight(closeButton,showDocsButton,buttonPanel,buttonLayout);
		buttonPanel.setPreferredSize(new Dimension(
				(3*labelSize.width)+8,34));
	}//end of constructor
	
}//end of form SetupDialog
