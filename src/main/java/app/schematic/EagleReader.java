/*
 * Reads the XML text of an Eagle schematic. prepare turns each instance element into a
 * LibraryComponent by following text lookups: instance to part by name, part to library by urn,
 * then to the deviceset, and to the symbol of either the named gate or the deviceset. apply then
 * parses every net block and adds its wires to the schematic. All lookups are plain substring
 * matches done by findAttribute and attributeValue, not by an XML parser. Any instance whose
 * lookup or loading throws is skipped, and only the first such failure shows a dialog.
 */
package app.schematic;

import app.ui.MessageDialog;
import java.util.LinkedList;

/**
 * this class parses the XML text of a schematic of Eagle EDA.
 */
public final class EagleReader extends TextTransformer {


    public EagleReader(Schematic doc) {
        super(doc);
    }


    @Override
    final void
    prepare() {
        // Each list holds the text of the child entries of the named container; instances are
        // passed "/>" as their closing text, libraries and parts null.
        LinkedList libraries = TextUtils.extractTagBlocks(this.text, "libraries", "library", null);
        LinkedList parts = TextUtils.extractTagBlocks(this.text, "parts", "part", null);
        LinkedList instances = TextUtils.extractTagBlocks(this.text, "instances", "instance", "/>");
        boolean warningWasShown = false;

        for (String instance : (LinkedList<String>) instances) {
            try {

                // A missing part attribute makes attributeValue throw; an unmatched part makes
                // findAttribute return null, and the next attributeValue call then fails on it.
                // Both land in the outer catch, which skips the instance.
                String partData = findAttribute("name", attributeValue("part", instance), parts);

                // The component text joins the instance and part entries, so attributes of both
                // are parsed into one component.
                LibraryComponent part = new LibraryComponent(new StringBuilder("<instance ").append(instance).append("\n<part ").append(partData).toString(), this.source);

                // The part's library_urn is matched against each library's urn, and the library's
                // name becomes the library id.
                String libraryData = findAttribute("urn", attributeValue("library_urn", partData), libraries);
                String libraryId = attributeValue("name", libraryData);
                LinkedList devicesets = TextUtils.extractTagBlocks(libraryData, "devicesets", "deviceset", null);
                String devicesetName = attributeValue("deviceset", partData);
                String devicesetData = findAttribute("name", devicesetName, devicesets);
                LinkedList gates = TextUtils.extractTagBlocks(devicesetData, "gates", "gate", null);
                LinkedList symbols = TextUtils.extractTagBlocks(libraryData, "symbols", "symbol", null);

                String symbolParams;
                // several gates: the symbol of the instance's gate is used, if it names one
                if (gates.size() != 1 && !TextUtils.isNullOrBlank(symbolParams = part.getPropertyValue("[gate]")))
                {
                    symbolParams = attributeValue("symbol", findAttribute("name", symbolParams, gates));
                }
                else
                {
                    // With exactly one gate, or no gate property on the instance, the symbol comes
                    // from the deviceset's own symbol attribute.
                    symbolParams = attributeValue("symbol", devicesetData);
                }

                String symbol = findAttribute("name", symbolParams, symbols);
                // The component is added before parsing and removed again if parsing or loading
                // throws, so a failed instance leaves nothing in the list; the rethrow hands the
                // failure to the outer handler.
                try {
                    this.source.components.add(part);
                    part.parseAttributes(partData);
                    part.load(LibraryComponent2.loadLibraryEntry(devicesetName, devicesetData, symbol, libraryId, libraryData, this.source));
                } catch (Exception e) {
                   e.printStackTrace();
                   this.source.components.remove(part);
                   throw e;
                }

            } catch (Exception e) {
                // Only the first failure of this call shows the dialog; later failed instances are
                // skipped silently.
                if (!warningWasShown) {
                    MessageDialog.display("malformed component text");
                }

                warningWasShown = true;
            }
        }
    }

    @Override
    public final void
    apply() {

        // Each net block becomes a Net, whose wires are passed one by one to addWire.
        for (String entry : (LinkedList<String>) TextUtils.extractTagBlocks(this.text, "nets", "net", null)) {
            Net net = new Net(entry, this.source);

            for (Wire wire : (LinkedList<Wire>) net.wires) {
                this.source.addWire(wire);
            }
        }
    }

    /**
     * return the entry, containing the text attribute="value".
     * The first lines of the entries are searched first, then the whole entries.
     *
     * @return the first matching entry or null
     */
    private static String findAttribute(String attribute, String value, LinkedList collection) {
        // Builds the search text, e.g. attribute name and value U1 give name="U1". Entries whose
        // first line carries it win over entries that only contain it in a nested line; in each
        // pass the first match is kept. Returns null for an empty list or no match.
        String s = new StringBuilder(String.valueOf(attribute)).append("=\"").append(value).append("\"").toString();
        String instance = null;

        for (String s2 : (LinkedList<String>) collection) {
            if (s2.trim().split("\n")[0].contains(s) && instance
                    == null) {
                instance = s2;
            }
        }

        if (instance == null) {
            for (String s2 : (LinkedList<String>) collection) {
                if (s2.contains(s) && instance == null) {
                    instance = s2;
                }
            }

        }

        return instance;
    }

    /**
     * return the value of the xml attribute in the entry;
     * throws IllegalArgumentException if the attribute is missing
     *
     * @return the content as string
     */
    private static String attributeValue(String attribute, String entry) {
        // Example: attribute part in the entry part="U1" gate="A" leaves U1" gate="A" after the
        // marker, and the text before the next quote, U1, is returned. It throws when the marker
        // or a closing quote is absent.
        String markerText = new StringBuilder(String.valueOf(attribute)).append("=\"").toString();
        String value;
        if (entry.contains(markerText) && (value = TextUtils.substringAfter(markerText, entry, false)).contains("\"")) {
            return TextUtils.substringBefore("\"", value, false);
        } else {
            throw new IllegalArgumentException();
        }
    }


}
