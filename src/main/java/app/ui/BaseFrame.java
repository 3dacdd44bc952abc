package app.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

/**
 * Base of the dialogs: a scrolled main pane in the centre and a footer for the buttons.
 * The subclasses name the panes differently; the aliases refer to the same objects.
 */
public class BaseFrame extends JDialog implements ModelView {

	public final Container mainPane;
	private JScrollPane scrollPane;
	public final SpringLayout mainLayout;
	protected final BorderLayout baseLayout;
	public final Container footerPane;
	public final SpringLayout footerLayout;	

	/** aliases of the main pane and its layout */
	public final Container contentPane, mainPanel, listPanel;
	public final SpringLayout layout, springLayout, listLayout;
	/** aliases of the footer and its layout */
	public final Container buttonPanel, buttonPane;
	public final SpringLayout buttonLayout;

	public BaseFrame()
	{
		this(defaultSize);
	}
	public BaseFrame(int width, int height)
	{
		this(new Dimension(width, height));
	}
	public BaseFrame(Dimension preferredSize)
	{
		contentPane = mainPanel = listPanel = mainPane = new Container();
		scrollPane = new JScrollPane(mainPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		layout = springLayout = listLayout = mainLayout = new SpringLayout();
		baseLayout = new BorderLayout();		
		buttonPanel = buttonPane = footerPane = new Container();
		buttonLayout = footerLayout = new SpringLayout();		

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setSize(preferredSize);
		WindowUtils.setDialogIcon(this);
		WindowUtils.centerOnParent(this);
		
		Container pane = getContentPane();
		pane.setLayout(baseLayout);
		mainPane.setLayout(mainLayout);		
		pane.add(scrollPane, BorderLayout.CENTER);
		footerPane.setLayout(footerLayout);
		pane.add(footerPane, BorderLayout.SOUTH);
	}	
	
}
