package app.schematic;

import java.awt.Frame;
import java.io.File;
import java.util.LinkedList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import app.ui.Component2;
import app.ui.EncodedStrings;
import app.ui.LinkButton;
import app.ui.PlainStyle;

/** 
* This class keeps the list of the recently opened schematic documents and fills the menu
* from which the user can open one of these documents.
*/
public final class RecentFilesFrame extends Frame {

	private static LinkedList<String> recentFiles=null;

	public static LinkedList<String> getRecentFiles(){
		return recentFiles;
	}

	public final boolean addRecentFile(final File targetFile){
		String fName=targetFile.getAbsolutePath();
		LinkedList<String> nuFiles=new LinkedList<String>();
		nuFiles.add(fName);
		if(recentFiles!=null){
			for(String O:recentFiles){
				if(!fName.contentEquals(O)){
					nuFiles.add(O);
					if(nuFiles.size()>=Settings.getByteSetting(ComplexKind.MAX_NR_RECENT_FILES)){
						break;
					};
				};
			};
		};
		recentFiles=nuFiles;
		if(saveRecentFiles() && addRecentMenuItem(targetFile.getAbsolutePath())){return true;} else {return false;}
	}

	private final static boolean saveRecentFiles(){
		final StringBuilder SB=new StringBuilder();
		try{
			for(String fName:recentFiles){
				if((new File(fName)).isFile()){
					SB.append(fName);
					SB.append("\n");
				};
			};
			return FileUtils.writeTextSilently(SB.toString(), ByteTextBuilder.bytesToString(ByteTextBuilder.recentFilesFileName));
		} catch(Exception E){
			return false;
		}
	}

	private final boolean addRecentMenuItem(String fName){
		try{
			boolean fileExistsInMenu=false;
			final JMenu M=AppState.mainWindow.recentMenu;
			for(int i0=0;i0<M.getItemCount();i0++){
				final JMenuItem J=M.getItem(i0);
				if(J==null){continue;}; // the separator
				if(fName.contentEquals(J.getText())){
					fileExistsInMenu=true;
					break;
				};
			};
			if(!fileExistsInMenu){
				JMenuItem J=M.add(new JMenuItem(fName));
				RecentFileActionListener RFAL=new RecentFileActionListener();
				PlainStyle.applyPlainStyle(J);
				J.addActionListener(RFAL);
			};
			return true;
		} catch(Exception E){
			return false;
		}
	}    

	@Override
	public final void setVisible(boolean doIt){
		try{
			recentFiles=TextUtils.readPathLines(ByteTextBuilder.bytesToString(ByteTextBuilder.recentFilesFileName));

			final JMenu recentMenu=AppState.mainWindow.recentMenu;
			RecentFileActionListener RFAL=new RecentFileActionListener();

			final byte langCode=Settings.getLanguageCode(LanguageKey.guiLang);

			if(recentFiles!=null && recentFiles.size()>0 && recentMenu!=null){
				recentMenu.addSeparator();
				final JMenu T=new JMenu(Component2.unscramble(EncodedStrings.encodedShortLabels[langCode]));
				LinkButton.setTimeIcon(T);
				PlainStyle.applyPlainStyle(T);
				recentMenu.add(T);
				for(String fName:recentFiles){
					JMenuItem J=T.add(new JMenuItem(fName));
					PlainStyle.applyPlainStyle(J);
					J.addActionListener(RFAL);
				};
			};
		} catch(Exception E){
		};
	}    
}
