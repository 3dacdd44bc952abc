package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import app.schematic.LibraryComponent2;
import app.schematic.LibraryPaths;
import app.schematic.TextUtils;

/**
 * this class displays a list of all possible models from a certain library in a ComboBox<br>
 * 
 * For more information, see ModelChooserDialog.
 * <li> {@link #names} several labels, or tags, which refer to one Model<br>
 * <li> {@link #indexes} integer indices which point to specific Models in their corresponding libraries<br>
 * <li> {@link #paths} Filepaths to their libraries.
 * 
 * Below the combo box and its two buttons, every section of the model is shown in its own text area.
 */
public abstract class ModelPanel extends JPanel {

	/**
	 * possible names (aliases or tags) of provided Components from the File at {@link #getSourcePath}
	 */
	Vector names = new Vector();
	/**
	 * possible indices of provided Components from the File at {@link #getSourcePath}
	 */
	private Vector indexes = new Vector();
	/**
	 * possible file paths of provided Components from the File at {@link #getSourcePath}.
	 * corresponds to the element in the {@link #indexes} vector at each position.
	 */
	private Vector paths = new Vector();
	protected JComboBox modelCombo;
	protected JTextArea[]	textAreas;
	JButton setModelButton,
		totalTextButton;
	/**
	 * the enveloping frame
	 */
	ModelChooserDialog owner;
	
	final Dimension panelSize = ComponentFormatter.buttonSize,
	fieldSize = ComponentFormatter.areaSize;
	protected final SpringLayout layout;
	/**
	 * path to the file containing the possible models for the panel.
	 * If this is a directory, the whole contents is searched and models are possibly added.
	 */
	protected abstract String getSourcePath();
	/**
	 * Listens for mouse events of the buttons defined in {@link #setModelButton} and {@link #totalTextButton}
	 */
	private ModelTabListener buttonListener;
	/**
	 * preferred size of each text pane
	 */
	private Dimension preferredSize;
	private final int rowHeight = 4 + panelSize.height + 100;

	/**
	 * initializes the attributes of ModelPanel
	 * 
	 * @param owner the enveloping dialog
	 */
	public ModelPanel(ModelChooserDialog owner)
	{
		super();
		
		this.owner = owner;
		this.layout = new SpringLayout();
		this.setLayout(this.layout);	
		
		this.buttonListener = new ModelTabListener(this);
		if(getSourcePath() != null)
			this.loadFrom(new File(getSourcePath()));
		this.rebuildCombo();
		Dimension buttonSize = new Dimension(this.panelSize.width, 30);
		this.setModelButton = new JButton("set Model");
		this.setModelButton.setPreferredSize(buttonSize);
		this.setModelButton.addMouseListener(buttonListener);
		this.add(setModelButton);
		this.totalTextButton = new JButton("totalText");
		this.totalTextButton.setPreferredSize(buttonSize);
		this.totalTextButton.addMouseListener(buttonListener);
		this.add(totalTextButton);
		layout.putConstraint(SpringLayout.NORTH, modelCombo, 2, SpringLayout.NORTH, this);
		layout.putConstraint(SpringLayout.WEST, modelCombo, 2, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.SOUTH, setModelButton, 0, SpringLayout.SOUTH, modelCombo);
		layout.putConstraint(SpringLayout.WEST, setModelButton, 2, SpringLayout.EAST, modelCombo);
		layout.putConstraint(SpringLayout.SOUTH, totalTextButton, 0, SpringLayout.SOUTH, setModelButton);
		layout.putConstraint(SpringLayout.WEST, totalTextButton, 2, SpringLayout.EAST, setModelButton);
		// set default panel size
		this.preferredSize = new Dimension(300,100);	
		// create the JTextAreas in their JPanels
		this.textAreas = ComponentFormatter.createTextAreas(layout, this, preferredSize, modelCombo);

		int width = owner.getWidth() - owner.listWidth -10,
		height = 6 + modelCombo.getHeight();
		// the drawn entries must all be accounted for
		int rows = 11;
		this.setPreferredSize(new Dimension(width, height+(rows*rowHeight)+50));
	    // the default selection
		modelCombo.addItem("please select a Model");
		modelCombo.setSelectedItem("please select a Model");	
	}

	/**
	 * load all things needed for this ModelPanel :<br>
	 * if the given file is a directory, the files listed under {@link #getSourcePath()} are searched for models,
	 * otherwise only the given file.
	 * the found elements are appended to the name, index and path vectors.
	 * 
	 * @param selectedFile a filepath to a file or a directory, from which to load all components
	 */
	protected final void loadFrom(File selectedFile) {
		LinkedList files;
		
		if(getSourcePath() != null && selectedFile.isDirectory())
		{
			files = LibraryPaths.listLibraryFiles(getSourcePath(), null);
			LibraryComponent2.collectComponents(names, indexes, paths, files);
		}
		else if(selectedFile.isFile())
		{
			files = new LinkedList();
			files.add(selectedFile.getAbsolutePath());
			LibraryComponent2.collectComponents(names, indexes, paths, files);
		}
	}
	/**
	 * removes the placeholder entry if models are present, adds it if the combo is empty,
	 * and shows the first entry
	 */
	protected final void resetCombo()
	{
		if(modelCombo.getItemCount() > 1)
			modelCombo.removeItem("please select a Model");
		else if (modelCombo.getItemCount() <= 0)
			modelCombo.addItem("please select a Model");
		showModel(0);
	}

	/**
	 * replaces the combo box by a new one listing the current {@link #names}
	 */
	protected final void rebuildCombo() {
		if(this.modelCombo != null)
			remove(this.modelCombo);
		this.modelCombo = new JComboBox(names);
		this.modelCombo.setPreferredSize(new Dimension(200, 30));
		this.modelCombo.addActionListener(new ComboSelectionListener(this));
		add(this.modelCombo);
	}	

	/**
	 * Copies the whole Definition of a model to the text areas, from which it can then be copied to a definition file.
	 * 
	 * @param i index of the model in the combo box
	 * @throws IllegalArgumentException if the library file of the model was not found
	 */
	void showModel(int i) {
		String path;
		if(modelCombo.getItemAt(i) == "please select a Model")
		{
			setTextAreasEditable(false);
			setModelButton.setVisible(false);
		}
		else
		{
			path = (String) paths.get(i);
			int from = (Integer) indexes.get(i);
			String[] library = null;
			try{
				library = LibraryComponent2.decodeAll(TextUtils.readPathLines(path));
			}
			catch(FileNotFoundException e)
			{
				MessageDialog.display("did not find the file at the following path:\n"+path, "please add that file", JOptionPane.ERROR_MESSAGE);
				throw new IllegalArgumentException();
			}
			int to = LibraryComponent2.findComponentEnd(library, from);
			String section;
			for(int j=0; j<11; j++)
			{
				section = LibraryComponent2.findSection(null, LibraryComponent2.sectionNames[j], library, from, to);
				textAreas[j].setText(section);
			}
			setTextAreasEditable(true);
			setModelButton.setVisible(true);
		}
	}
	/**
	 * makes all text areas editable with a white background, or read-only with the default background
	 * @param shouldBeEditable
	 */
	public final void setTextAreasEditable(boolean shouldBeEditable) {
		for(JTextArea each : this.textAreas)
		{
			each.setEditable(shouldBeEditable);
			if(shouldBeEditable)
				each.setBackground(Color.WHITE);
			else
				each.setBackground(null);
		}
	}	
}
