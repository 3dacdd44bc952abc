package app.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Base of the small dialogs.
 * <li> without arguments: an empty dialog whose subclass lays out the content pane itself
 *  and ends it with {@link #addButtons(SpringLayout)};
 * <li> with a size: a scrolled main pane {@link #contentPane} and a footer {@link #buttonPanel},
 *  as in {@link BaseFrame}.
 */
public class BaseDialog extends JDialog implements ModelView {
	/** size of the dialogs with a row of fields */
	public static final Dimension DIALOG_SIZE = new Dimension(580, 360);
	/** size of a name field in a row of the dialogs (hides the window size of {@link ModelView}) */
	public static final Dimension defaultSize = new Dimension(160, 24);

	/** the input fields of the dialog, for its listeners */
	public JTextField[] fields;

	/** main pane and footer; only made by {@link #BaseDialog(Dimension)} */
	protected Container contentPane, buttonPanel;
	/**
	 * layout arranges contentPane and buttonLayout arranges buttonPanel; like those panes, both
	 * stay null after the no-argument constructor.
	 */
	protected SpringLayout layout, buttonLayout;

	/**
	 * Leaves contentPane, buttonPanel and both layouts null, so the subclass must lay out
	 * getContentPane() itself.
	 */
	public BaseDialog() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/**
	 * The panes and layouts are made before setSize, and centering comes after it, so the dialog
	 * is centered with its final size.
	 */
	public BaseDialog(final Dimension size) {
		this();
		contentPane = new Container();
		contentPane.setLayout(layout = new SpringLayout());
		buttonPanel = new Container();
		buttonPanel.setLayout(buttonLayout = new SpringLayout());
		final Container pane = getContentPane();
		pane.setLayout(new BorderLayout());
		// Only the main pane scrolls; the footer sits in SOUTH and stays visible.
		pane.add(new JScrollPane(contentPane), BorderLayout.CENTER);
		pane.add(buttonPanel, BorderLayout.SOUTH);
		setSize(size);
		WindowUtils.setDialogIcon(this);
		WindowUtils.centerOnParent(this);
	}

	/**
	 * adds a "close" and a "help" button (drawing functions page) below the last field
	 * to the content pane laid out by the given layout.
	 * @return the two buttons, close first
	 */
	protected final Container[] addButtons(final SpringLayout layout) {
		// Works on the window's own content pane, not on contentPane, so it suits dialogs built
		// with the no-argument constructor.
		final Container pane = getContentPane();
		// One listener serves both buttons and tells them apart itself.
		final HelpCloseListener listener = new HelpCloseListener(this);
		final JButton closeButton = new JButton("close");
		LinkButton.setCloseIcon(closeButton);
		closeButton.addMouseListener(listener);
		final JButton helpButton = new JButton("help");
		LinkButton.setDocIcon(helpButton);
		helpButton.addMouseListener(listener);
		// fields must be set and non-empty, otherwise this throws; the buttons go under its last
		// entry.
		SpiceUtil.attachBelowAtLeft(closeButton, fields[fields.length - 1], pane, layout);
		SpiceUtil.attachRight(helpButton, closeButton, pane, layout);
		return new Container[] {closeButton, helpButton};
	}
}
