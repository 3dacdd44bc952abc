package app.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

public class MainFrame extends JFrame implements ModelView {

	public final Container mainPane;
	private JScrollPane scrollPane;
	public final SpringLayout mainLayout;
	private BorderLayout borderLayout;
	public final Container footerPane;
	public final SpringLayout footerLayout;	

	public MainFrame()
	{
		this(defaultSize);
	}
	private MainFrame(Dimension preferredSize)
	{
		mainPane = new Container();
		scrollPane = new JScrollPane(mainPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		mainLayout = new SpringLayout();
		borderLayout = new BorderLayout();		
		footerPane = new Container();
		footerLayout = new SpringLayout();		

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setSize(preferredSize);
		WindowUtils.setFrameIcon(this);
		WindowUtils.centerOnParent(this);
		
		Container contentPane = getContentPane();
		contentPane.setLayout(borderLayout);
		mainPane.setLayout(mainLayout);		
		contentPane.add(scrollPane, BorderLayout.CENTER);
		footerPane.setLayout(footerLayout);
		contentPane.add(footerPane, BorderLayout.SOUTH);
	}	
	
}
