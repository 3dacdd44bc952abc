/*
 * Keeps a most-recent-first list of schematic paths in a static field, stores it in a text file
 * and mirrors it in the main window's recent-files menu. setVisible loads the list from that file
 * and adds a submenu with one item per path. addRecentFile moves a path to the front, rewrites the
 * file and appends a menu item unless a top-level item already carries that path. Every item opens
 * its path through RecentFileActionListener.
 */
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

	/**
	 * Null until setVisible reads the file or addRecentFile builds a list, so callers of
	 * getRecentFiles must handle null.
	 */
	private static LinkedList<String> recentFiles=null;

	public static LinkedList<String> getRecentFiles(){
		return recentFiles;
	}

	/**
	 * The new path goes first and older paths follow in order, without duplicates; copying stops
	 * once the size reaches the MAX_NR_RECENT_FILES setting, so with a limit of 3, adding e to [a,
	 * b, c, d] gives [e, a, b].
	 */
	public final boolean addRecentFile(final File targetFile){
		String fName=targetFile.getAbsolutePath();
		LinkedList<String> newList=new LinkedList<String>();
		newList.add(fName);
		if(recentFiles!=null){
			for(String path:recentFiles){
				if(!fName.contentEquals(path)){
					newList.add(path);
					if(newList.size()>=Settings.getByteSetting(ComplexKind.MAX_NR_RECENT_FILES)){
						break;
					};
				};
			};
		};
		recentFiles=newList;
		// Because of the &&, the menu is only updated when the file was written.
		return saveRecentFiles() && addRecentMenuItem(targetFile.getAbsolutePath());
	}

	private final static boolean saveRecentFiles(){
		final StringBuilder text=new StringBuilder();
		try{
			for(String fName:recentFiles){
				// Paths whose files no longer exist are left out of the saved file but stay in the
				// list in memory.
				if((new File(fName)).isFile()){
					text.append(fName);
					text.append("\n");
				};
			};
			return FileUtils.writeTextSilently(text.toString(), ByteTextBuilder.bytesToString(ByteTextBuilder.recentFilesFileName));
		} catch(Exception E){
			return false;
		}
	}

	private final boolean addRecentMenuItem(String fName){
		try{
			boolean fileExistsInMenu=false;
			final JMenu menu=AppState.mainWindow.recentMenu;
			for(int i0=0;i0<menu.getItemCount();i0++){
				final JMenuItem item=menu.getItem(i0);
				// getItem gives null for components that are not menu items, such as separators,
				// so those are skipped.
				if(item==null){continue;}; // the separator
				if(fName.contentEquals(item.getText())){
					fileExistsInMenu=true;
					break;
				};
			};
			if(!fileExistsInMenu){
				JMenuItem item=menu.add(new JMenuItem(fName));
				RecentFileActionListener RFAL=new RecentFileActionListener();
				PlainStyle.applyPlainStyle(item);
				item.addActionListener(RFAL);
			};
			return true;
		} catch(Exception E){
			return false;
		}
	}    

	@Override
	public final void setVisible(boolean doIt){
		try{
			// Any exception while reading the file or building the menu is swallowed, and the menu
			// is then left without recent entries.
			recentFiles=TextUtils.readPathLines(ByteTextBuilder.bytesToString(ByteTextBuilder.recentFilesFileName));

			final JMenu recentMenu=AppState.mainWindow.recentMenu;
			// One listener serves all items, since it reads the path from each item's action
			// command, which is the item text here.
			RecentFileActionListener RFAL=new RecentFileActionListener();

			final byte langCode=Settings.getLanguageCode(LanguageKey.guiLang);

			if(recentFiles!=null && recentFiles.size()>0 && recentMenu!=null){
				recentMenu.addSeparator();
				final JMenu submenu=new JMenu(Component2.unscramble(EncodedStrings.recentFilesLabel[langCode]));
				LinkButton.setTimeIcon(submenu);
				PlainStyle.applyPlainStyle(submenu);
				recentMenu.add(submenu);
				for(String fName:recentFiles){
					JMenuItem item=submenu.add(new JMenuItem(fName));
					PlainStyle.applyPlainStyle(item);
					item.addActionListener(RFAL);
				};
			};
		} catch(Exception E){
		};
	}    
}
