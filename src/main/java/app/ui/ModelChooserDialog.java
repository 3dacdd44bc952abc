/*
 * Modal dialog that lets the user assign models to a list of components. The components list and
 * the parallel componentViews list are both indexed by selectedIndex. select rewrites the info tab
 * from the chosen component and recolors the views, and the list panel, button panel and tabs each
 * receive this dialog to call back into it. Closing goes through CloseListener, and closeWindow
 * asks for confirmation while any component still lacks a section.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import app.schematic.HoverHighlighter;
import app.schematic.LibraryComponent;
import app.schematic.Settings;

/**
 * Lets the user choose models for a list of components.
 * 
 * left side: scrollable list of the components
 * center: tabs with information about the selected component
 * and with ways to set its model
 */

public final class ModelChooserDialog extends JDialog {

    private static Dimension preferredSize = new Dimension(800, 600);
    /**
     * Width of the left list: two cells plus 14 pixels, e.g. 214 for 100-pixel cells.
     */
    final int listWidth;
    final Dimension cellSize = ComponentFormatter.buttonSize;
    private final JTabbedPane tabs;
    private final ModelLabelsPanel list;
    /**
     * One slot per component, sized in the constructor.
     */
    final JButton[] modelButtons;
    final JLabel[] modelLabels;
    private ComponentInfoPanel infoPanel;
    final ModelListener selectListener;
    private final CloseListener windowListener;
    /**
     * Stays -1 until the constructor calls select(0).
     */
    int selectedIndex = -1;
    LinkedList components;// component list
    /**
     * Views in the same order as components; getSelectedView relies on the matching index.
     */
    LinkedList componentViews = new LinkedList();

    public final LibraryComponent getSelected() {
        // Throws IndexOutOfBoundsException while selectedIndex is -1 or past the end of the list.
        return (LibraryComponent) components.get(selectedIndex);
    }

    public final JComponent getSelectedView() {
        return (JComponent) componentViews.get(selectedIndex);
    }

    public ModelChooserDialog(final LinkedList components) {
        this.components = components;
        final BorderLayout layout = new BorderLayout();
        this.selectListener = new ModelListener(this);
        this.windowListener = new CloseListener(this);
        // The native frame is replaced by a FRAME decoration drawn by the look and feel.
        this.setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
        this.addWindowListener(windowListener);
        // The window does not close by itself; closing requests reach CloseListener instead.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.setTitle("Model-chooser");
        this.setModal(true);
        WindowUtils.setDialogIcon(this);
        this.getContentPane().setLayout(layout);
        setPreferredSize(preferredSize);
        this.setSize(preferredSize);
        this.modelButtons = new JButton[this.components.size()];
        this.modelLabels = new JLabel[this.components.size()];

        list = new ModelLabelsPanel(this, this.components);
        listWidth = 4 + (2 * this.cellSize.width) + 10;
        // Tall enough for one row more than there are components, each row being the cell height
        // plus 2; e.g. 5 components with 30-pixel cells give 192.
        list.setPreferredSize(
                new Dimension(listWidth, (this.components.size() + 1) * (this.cellSize.height + 2)));
        final JScrollPane listScrollPane = new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.getContentPane().add(listScrollPane, BorderLayout.WEST);
        final ButtonPanel buttons = new ButtonPanel(this);
        this.getContentPane().add(buttons, BorderLayout.SOUTH);
        this.tabs = new JTabbedPane();

        final ComponentFileTab componentFileTab = new ComponentFileTab(this);
        final NewComponentTab newComponentTab = new NewComponentTab(this);
        final FileSelectTab selectTab = new FileSelectTab(this);
        // infoPanel must exist before select(0), which fills it; select(0) also needs a non-empty
        // component list.
        this.infoPanel = new ComponentInfoPanel(this);
        this.select(0);
        final JScrollPane fileTabScrollPane = new JScrollPane(componentFileTab, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        final JScrollPane newTabScrollPane = new JScrollPane(newComponentTab, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        final JScrollPane selectTabScrollPane = new JScrollPane(selectTab, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.tabs.addTab("Component Info", this.infoPanel);
        this.tabs.addTab("default Model", fileTabScrollPane);
        this.tabs.addTab("new Model", newTabScrollPane);
        this.tabs.addTab("other Model", selectTabScrollPane);
        this.getContentPane().add(this.tabs, BorderLayout.CENTER);
    }

    /*
     * select component by index, fill Info-Panel with its data
     * and highlight its view
     */
    final void select(final int index) {
        // Everything below reads the component through selectedIndex, so it is set first.
        this.selectedIndex = index;
        this.infoPanel.removeAll();
        final SpringLayout layout = new SpringLayout();
        this.infoPanel.setLayout(layout);
        final LibraryComponent c = this.infoPanel.dialog.getSelected();
        final StringBuilder infoText = new StringBuilder();
        infoText.append("Component-Name  = " + c.name + "\n");
        infoText.append("Component-Model = " + c.getModel() + "\n");
        infoText.append("Position = (" + c.position.unscaledX + " | " + c.position.unscaledY + ")" + "\n");
        // Rotation is stored in quarter turns, so 3 shows as 270 degrees.
        int angle = 90 * c.getRotation();
        infoText.append("Rotation = " + angle + " degrees"
                + "\n");
        final String mirrored = c.mirrored ? "Yes" : "No";
        infoText.append("mirrored at X-Axis? " + mirrored + "\n");
        // The values block appears only when there is at least one value.
        if (c.getValues() != null && c.getValues().length > 0) {
            infoText.append("\n");
            infoText.append("additional Values:" + "\n");
            for (String v : c.getValues()) {
                infoText.append("    " + v + "\n");
            }
        }
        final JTextArea text = new JTextArea(infoText.toString());
        layout.putConstraint("North", text, 2, "North", this.infoPanel);
        layout.putConstraint("West", text, 2, "West", this.infoPanel);
        text.setLineWrap(true);
        text.setPreferredSize(new Dimension(600, 400));
        text.setEditable(false);
        // A null background makes the area take its parent's color.
        text.setBackground(null);
        this.infoPanel.add(text);

        // The removeAll and the new layout take effect on screen only after revalidate and
        // repaint.
        this.infoPanel.revalidate();
        this.infoPanel.repaint();
        // Views are compared by identity: the selected one gets the accent color, and the others
        // lose their highlight.
        for (final JComponent view : (LinkedList<JComponent>) this.componentViews) {
            if (view == this.getSelectedView()) {
                view.setBackground(Settings.accentColor);
                continue;
            }
            HoverHighlighter.unhighlight(view);
        }
    }

    final boolean allModelsSet() {
        for (final LibraryComponent component : (LinkedList<LibraryComponent>) this.components) {
        	// A null section counts as no model; an empty list counts as all set.
        	if (component.section==null) {
        		return false;
        	}
        }
        return true;
    }

    /*
     * close the dialog; asks first if not all components have a model
     */
    final void closeWindow() {
        final boolean allSet = this.allModelsSet();
        int confirmed = 0;
        if (!allSet) {
            // A temporary JFrame owns the question so that it carries the application icon, and it
            // is disposed right after the answer.
            final JFrame frame = new JFrame();
            WindowUtils.setFrameIcon(frame);
            WindowUtils.centerOnParent(frame);
            if (JOptionPane.showOptionDialog(frame,
                    "Not all components have their models set yet. Do you really want to close?",
                    "Do you really want to close this window?", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION) {
                confirmed = 1;
            }
            frame.dispose();
        }
        // Any answer but Yes, including closing the question, keeps the dialog open.
        if (!allSet && confirmed == 0) {
            this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            return;
        }
        this.dispose();
    }
}
