package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.SpringLayout;

import app.schematic.LibraryPaths;

/**
 * tab "other Model" of the {@link ModelChooserDialog}: offers the models of a library file chosen by the user.
 */
final class FileSelectTab extends ModelPanel implements ActionListener {

	/** the chosen library file, null before the first choice */
	private String path;

	FileSelectTab(ModelChooserDialog owner) {
		super(owner);
		JButton fileButton = new JButton("select file");
		LinkButton.setDirIcon(fileButton);
		fileButton.addActionListener(this);
		add(fileButton);
		layout.putConstraint(SpringLayout.SOUTH, fileButton, 0, SpringLayout.SOUTH, totalTextButton);
		layout.putConstraint(SpringLayout.WEST, fileButton, 2, SpringLayout.EAST, totalTextButton);
	}

	@Override
	protected String getSourcePath() {
		return path;
	}

	/** lets the user choose a library file and adds its models to the combo box */
	@Override
	public final void actionPerformed(ActionEvent e) {
		File file = FileChooser.showDialog(LibraryPaths.LIBRARIES_DIR, new ExtensionFileFilter(".alib"), (byte) 2, (byte) 5);
		if (file == null)
			return;
		path = file.getAbsolutePath();
		loadFrom(file);
		resetCombo();
	}
}
