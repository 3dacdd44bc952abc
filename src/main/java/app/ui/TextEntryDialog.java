package app.ui;

import javax.swing.JButton;
import javax.swing.SpringLayout;

/**
 * a popup-window to enter some text.
 * The user may type anything he wants.
 * 
 */
public class TextEntryDialog extends BaseFrame {
	/**
	 * the text field. The user types here.
	 */
	protected PathTextField textField;
	/**
	 * the ok-button. After pressing this the dialog
	 * is supposed to close gracefully.
	 */
	protected JButton okayButton;
	/**
	 * pressing on this button will erase the text and close the dialog automatically.
	 */
	protected JButton cancelButton;
	
	public final String getEnteredText()
	{
		return textField.getText();
	}
	
	/**
	 * Sets and lays out some default components:
	 * <li> a {@link TextEntryDialog#textField} with an editable {@link PathTextField}
	 * <li> an {@link TextEntryDialog#okayButton} with {@link LinkButton#setOkayIcon(JButton)}
	 * <li> a {@link TextEntryDialog#cancelButton} with {@link LinkButton#setCloseIcon(JButton)}
	 * 
	 * <br> Note:
	 * <li> the window is created with a size of 300 x 100
	 * <li> all Components are properly laid out.
	 * <li> no Tooltips are initialized.
	 */
	public TextEntryDialog()
	{
		super(300, 100);		
		this.setTitle("enter text");
		
		textField = new PathTextField("");
		textField.setEditable(true);
		SpiceUtil.pinTopLeftDefault(textField, mainPane, mainLayout);
		SpiceUtil.pinRightEdge(textField, mainPane, mainLayout, 2);
		mainLayout.putConstraint(SpringLayout.SOUTH, textField, -2, SpringLayout.SOUTH, mainPane);
		
		DialogButtonListener2 listener = new DialogButtonListener2(this);
		okayButton = new JButton("okay");
		okayButton.addMouseListener(listener);
		LinkButton.setOkayIcon(okayButton);
		SpiceUtil.pinTopLeftDefault(okayButton, footerPane, footerLayout);
		footerLayout.putConstraint(SpringLayout.SOUTH, okayButton, -2, SpringLayout.SOUTH, footerPane);
		cancelButton = new JButton("cancel");
		cancelButton.addMouseListener(listener);
		LinkButton.setCloseIcon(cancelButton);
		SpiceUtil.attachRight(cancelButton, okayButton, footerPane, footerLayout);
		footerLayout.putConstraint(SpringLayout.SOUTH, cancelButton, 0, SpringLayout.SOUTH, okayButton);
		
		footerPane.setPreferredSize(fallbackSize);
	}
}
