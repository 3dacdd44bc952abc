/*
 * Base frame with a single tab pane that fills its content area; subclasses add and select tabs
 * through the two methods.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public abstract class TabbedFrame extends JFrame {
    private static Dimension defaultSize = new Dimension(800, 600);
    private final BorderLayout layout = new BorderLayout();
    private JTabbedPane tabs = new JTabbedPane();

    protected TabbedFrame(String frameName, Dimension preferredSize){
        setTitle(frameName);
        // A null size falls back to 800 by 600.
        if( preferredSize == null ){
            preferredSize = defaultSize;
        }
        setSize(preferredSize);
        WindowUtils.setFrameIcon(this);
        WindowUtils.centerOnParent(this);
        getContentPane().setLayout(layout);
        getContentPane().add(this.tabs,BorderLayout.CENTER);
    }

    public final void addTab(String name, Component component){
        this.tabs.addTab(name, component);
    }

    /**
     * An index of -1 clears the selection; any other index must refer to a tab already added, or
     * JTabbedPane throws.
     */
    public final void selectTab(int index){
        this.tabs.setSelectedIndex(index);
    }

}
