/*
 * Shows one image in a JLabel child of this container, loaded either from a path or from a
 * SchematicCanvas. updateIcon swaps in a new label and reports whether its pixel size differs from
 * the old one. On a size change, showImage rebuilds the main window's scroll pane around this
 * panel, attaches a MouseHandler and may start a TooltipThread. If the size is unchanged it only
 * revalidates and repaints. All state shared with the window goes through AppState.mainWindow.
 */
package app.schematic;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public final class ImagePanel extends Container {
    
    /**
     * Null until the first image is set, so the first update always counts as a size change.
     */
    JLabel imageLabel = null;


    public final void loadImage(String imagePathString) {

        ImageIcon icon;

        try {
            icon = new ImageIcon(imagePathString);
        }
        catch (Exception e) {
            System.err.println("missing image file at path:\n" + imagePathString);
            icon = null;
        }
    
        updateIcon(icon);
        
        validate();
        repaint();
    }

    /**
        Substitui a imagem nesse Componente pela do SchematicCanvas passado.
    */
    public final void showImage(SchematicCanvas sc) {

        // An image of the same size, say 800x600 replacing 800x600, keeps the existing scroll pane
        // and its listeners.
        if (updateIcon(new ImageIcon(sc))) {

            // Tamanho mudou: recriar o painel de rolagem em volta deste componente.
            AppState.mainWindow.contentPane.remove(AppState.mainWindow.imageScroll);
            AppState.mainWindow.imageScroll = new JScrollPane(this, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            AppState.mainWindow.contentPane.add(AppState.mainWindow.imageScroll, BorderLayout.CENTER);

            AppState.mainWindow.refresh();

            // The handler goes on the freshly created pane after the old pane was removed, so only
            // the visible pane holds a handler bound to this label and canvas.
            AppState.mainWindow.imageScroll.addMouseListener(new MouseHandler(imageLabel, sc));

            AppState.mainWindow.contentPane.validate();
            AppState.mainWindow.contentPane.repaint();
            
            
            // A new TooltipThread starts on every size change while hovering is enabled.
            if (AppState.hoveringEnabled) {
                (AppState.hoverThread = new TooltipThread()).start();
            }
        }
        else {
            validate();
            repaint();
        }
    }

    private boolean updateIcon(ImageIcon icon) {

        JLabel iicon = null;

        try {
            iicon = new JLabel(icon);
        }
        catch (Exception e) {
            iicon = new JLabel(e.getLocalizedMessage());
        }

        // The size is set explicitly from the icon, so the comparison below sees the image's pixel
        // size rather than the zero size of a label not yet laid out.
        Dimension component_size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
        iicon.setPreferredSize(component_size);
        iicon.setSize(component_size);

        boolean changedSize;
        // The panel's own preferred and actual size change only when the new label's size differs
        // from the old label's.
        if (changedSize = imageLabel == null || (iicon.getHeight() != imageLabel.getHeight()) || (iicon.getWidth() != imageLabel.getWidth())) {

            setPreferredSize(iicon.getSize());

            setSize(component_size);
        }
        // Removing the old label first keeps the panel at one child at most.
        if (imageLabel != null) remove(imageLabel);
        imageLabel = iicon;

        add(imageLabel);
        
        return changedSize;
    }
}
