/*
 * Builds a replacement netlist line that sets an AC magnitude for a library component, using the
 * text a user typed into a field. Only the .ac entry of AnalysisDialog.analysisCommands is
 * handled; any other index throws IllegalArgumentException. The component's SPICE text supplies
 * the element name and two node names, and both nodes must exist among the schematic's nets before
 * the line is built.
 */
package app.schematic;

import app.ui.AnalysisDialog;
import app.ui.MessageDialog;
import java.awt.Color;

import javax.swing.JTextField;

public final class NetlistLineEditor{
    public SchematicComponent component;
    String netlistLine; /* copy of changed netlist line */

    public NetlistLineEditor(final SchematicComponent comp, final int analysisIndex, final JTextField input){
        String analysisOptionName;
        analysisOptionName = AnalysisDialog.analysisCommands[analysisIndex];
        if(analysisOptionName.contentEquals(".tran")){
            throw new IllegalArgumentException(); // this class will not handle that analysis type
        }else if(analysisOptionName.contentEquals(".ac")){
            LibraryComponent libraryComponent = (LibraryComponent) comp;
            // After spaces are collapsed and comments stripped, the tokens are element name, first
            // node and second node; fewer than three tokens throws ArrayIndexOutOfBoundsException.
            String[] split = TextUtils.stripComments(TextUtils.collapseSpaces(libraryComponent.spiceText).trim()).split(" ");
            String elemName = split[0];
            boolean nodeFound1 = false;
            boolean nodeFound2 = false;
            String node1Name = split[1];
            String node2Name = split[2];
            for(Net net: (java.util.List<Net>) Schematic.getNodes()){
                if(net.name.contentEquals(node1Name)) nodeFound1 = true;
                if(net.name.contentEquals(node2Name)) nodeFound2 = true;
                if(nodeFound1 && nodeFound2) break;
            }
            // When either node is missing, only a warning is shown and netlistLine stays null,
            // while component is still set below.
            if(!(nodeFound1 && nodeFound2)){
                MessageDialog.display("warning: nodes not found", "Warning", 2);
            }else{
                String userInput = TextUtils.normalizeNumber(input.getText());
                input.setBackground(Color.WHITE);
                // Integer parsing is tried first so whole numbers keep no decimal part: "5" stays
                // "5", "2.50" goes through float and becomes "2.5", and "abc" turns the field red
                // and falls back to "1".
                try{
                    int natural = Integer.parseInt(userInput);
                    userInput = String.valueOf(natural);
                }catch(NumberFormatException exc0){
                    try{
                        float real = Float.parseFloat(userInput);
                        userInput = String.valueOf(real);
                    }catch(NumberFormatException exc1){
                        input.setBackground(Color.RED);
                        userInput = "1";
                    }
                }
                netlistLine = elemName + " " + node1Name +
                    " " + node2Name + " ac " +
                    userInput;
                System.out.println(netlistLine);
            }
            component = comp;
        }else{ // analysisIndex not listed
            throw new IllegalArgumentException();
        }
    }
}
