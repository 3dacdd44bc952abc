/*
 * Reads the S-expression text of a KiCad schematic. The constructor splits the text into lists:
 * the lib_symbols block into symbol definitions, then wires, sheets, placed symbols, symbol
 * instance paths and labels, each block cut out of unparsedText as it is taken. prepare creates a
 * LibraryComponent for every placed symbol, matching it with its library definition, its unit
 * sub-symbols and its instance path, and then adds the sheets and labels as components. apply
 * turns each wire block into a Wire on the schematic. Because extraction shrinks the shared
 * unparsedText, the order of the extractBlocks calls decides which blocks each heading can still
 * find.
 */
package app.schematic;

import app.ui.MessageDialog;
import java.util.LinkedList;

/**
 * this class parses SExpression text of a schematic of KiCad.
 */
public final class EeschemaReader extends TextTransformer {


    /* the model data   */


    /**
     * the full symbol descriptions contained in the schematic
     */
    private LinkedList libSymbols;

    /**
     * contains the wires of a schematic
     */
    private LinkedList wires;

    /**
     * labels
     */
    private LinkedList labels;

    /**
     * contains the sheets of a schematic
     */
    private LinkedList sheets;

    /**
     * The (path groups from every symbol_instances block; prepare matches one against each
     * symbol's uuid.
     */
    private LinkedList instancePaths;

    /**
     * The placed symbol blocks, taken with the heading "(symbol " whose trailing space keeps it
     * from matching "(symbol_instances".
     */
    private LinkedList symbolBlocks;


    /**
     * The schematic text with lib_symbols and every block extracted so far removed; extractBlocks
     * reads and shrinks it.
     */
    private String unparsedText = null;


    public EeschemaReader(Schematic doc)
    {
        super(doc);


        // The lib_symbols group is cut out first, so the symbol definitions nested in it are never
        // taken as placed symbols by the later "(symbol " extraction.
        String txt = TextUtils.extractBalancedGroup("()", "(lib_symbols", this.text, true);
        this.unparsedText =this.text.replace(txt, "");

        {
            this.libSymbols = new LinkedList();
            String unparsedLibSymbolText = txt;
            String symbolText = "";
            while (symbolText != null)
            {

                if (!TextUtils.isNullOrBlank(symbolText =
                           TextUtils.extractBracketGroupInclusive("()",
                           "(symbol",
                                   unparsedLibSymbolText)))
                {
                    // Removing each definition from the working copy lets the next call return the
                    // following one; the loop ends when the extraction returns null.
                    unparsedLibSymbolText =unparsedLibSymbolText.replace(symbolText,"");
                    this.libSymbols.add(symbolText);
                }
            }
        }

        // Junction and sheet_instance blocks are extracted only to remove them, and their results
        // are dropped; sheet_instance goes before the "(sheet" search, since "(sheet" is also the
        // start of "(sheet_instance".
        this.extractBlocks("()", "(junction");
        this.wires = this.extractBlocks("()", "(wire");
        this.extractBlocks("()", "(sheet_instance");
        this.sheets = this.extractBlocks("()", "(sheet");
        this.symbolBlocks = this.extractBlocks("()", "(symbol ");

        for (Object cmp : this.symbolBlocks)
        {
        }
        LinkedList symbolInstances = this.extractBlocks("()", "(symbol_instances");
        this.instancePaths = new LinkedList();

        // Each path group is removed from the local copy so the next extraction finds the
        // following one.
        for (String symbolInstanceCopy : (LinkedList<String>) symbolInstances)
        {
            String path = "";

            while (path != null)
            {
                if ((path = TextUtils.extractBracketGroup("(path",
                            symbolInstanceCopy)) != null) {
                    symbolInstanceCopy =
                        symbolInstanceCopy.replace(path, "");
                    this.instancePaths.add(path);
                }
            }
        }

        // The four label kinds are gathered into one list, and addLabels later turns each entry
        // into a SchematicLabel.
        this.labels = this.extractBlocks("()", "(global_label");
        this.labels.addAll(this.extractBlocks("()", "(hierarchical_label"));
        this.labels.addAll(this.extractBlocks("()", "(label"));
        this.labels.addAll(this.extractBlocks("()", "(text"));

    }

    /**
     * create components from the  symbolBlocks of the model document.
     */
    @Override
    final void
    prepare()
    {
        boolean warningWasShown = false;

        for (String block : (LinkedList<String>) this.symbolBlocks)
        {
            String symbolText;
            if (!TextUtils.isNullOrBlank(symbolText = block))
            {
                LibraryComponent part = new LibraryComponent(symbolText, this.source);

                this.source.components.add(part);
                // The short model name is the part after the first colon, e.g. a model lib:R gives
                // R; a model without a colon throws here.
                String model = part.getModel().trim().split(":")[1];
                String libText = null;
                String unitText = null;

                for (String libSymbol : (LinkedList<String>) this.libSymbols)
                {
                    // The first library definition whose quote-stripped name equals the full model
                    // is used, and the search stops there.
                    if (TextUtils.stripQuotes(TextTransformer.extractWord("(symbol", libSymbol))
                            .contentEquals(part.getModel()))
                    {
                        libText = libSymbol;
                        unitText = "";
                        String unit = "";

                        // move the unit sub-symbols from the library text into unitText
                        while (unit != null) {
                            if (!TextUtils.isNullOrBlank(unit =
                                    TextUtils.extractBalancedGroup("()",
                                            new StringBuilder("(symbol \"")
                                                    .append(model).toString(),
                                            libText, true))) {
                                // Each unit group starts with "(symbol \"" plus the short model
                                // name; taking it out of libText leaves the definition without its
                                // units while unitText collects them in order.
                                libText = libText.replace(unit, "");
                                unitText = new StringBuilder(
                                        String.valueOf(unitText))
                                        .append(unit).toString();
                            }
                        }

                        // When no unit is found, null rather than blank text is passed on to
                        // loadLibraryEntry.
                        if (TextUtils.isBlank(unitText)) {
                            unitText = null;
                        }

                        break;
                    }
                }

                // The symbol's uuid and each path are both reduced with keepHexDigits, so they are
                // compared in the same form.
                String unitNumberText = TextUtils.keepHexDigits(TextTransformer.extractWord("(uuid", symbolText));
                String unitInstanceText = null;
                if (this.instancePaths != null && this.instancePaths.size() > 0) {

                    for (String instancePath : (LinkedList<String>) this.instancePaths) {
                        // A null path is reported along with every path in the list and then
                        // skipped.
                        if (instancePath == null) {
                            String missingText = new StringBuilder("missing uuid of ")
                                    .append(part.name).append("")
                                    .toString();
                            for (String path : (LinkedList<String>) this.instancePaths) {
                                missingText = new StringBuilder(String.valueOf(missingText))
                                        .append("\n").append(path).toString();
                            }
                            MessageDialog.display(
                                    new StringBuilder(
                                            "missing instance section for ")
                                                    .append(part.name).toString(),
                                    missingText,
                                    2);
                            continue;
                        }

                        String uuid;
                        if ((uuid = TextUtils.keepHexDigits(TextTransformer
                                .extractWord("path", instancePath))).contentEquals(unitNumberText)) {
                            // The instance text passed to parseSymbolText is the matching path
                            // group with its uuid text removed.
                            unitInstanceText = instancePath.replace(uuid, "");
                            break;
                        }
                    }
                }


                // Without instance text the parameters stay unset; warningWasShown takes the
                // answer of confirm, so the warning repeats for later parts only while the answer
                // is false.
                if (!TextUtils.isNullOrBlank(unitInstanceText)) {
                    part.parseSymbolText(unitInstanceText, unitNumberText);
                } else if (!warningWasShown) {
                    warningWasShown =
                            MessageDialog.confirm(new StringBuilder("missing " +
                                            "symbol " +
                                            "instance for ").
                                            append(part.name).toString(),
                                    "Warning: missing " +
                                            "parameters");
                }

                // The arguments are in the order name, definition, symbol text, library id,
                // library data; the stripped definition serves as both definition and library
                // data, and the short model name serves as library id.
                part.load(
                        LibraryComponent2.loadLibraryEntry
                                (part.getModel(),
                                        libText,
                                        unitText, model, libText, this.source));

                String pinBlock;
                String pinText;
                pinText = pinBlock = "";

                while (pinBlock != null) {
                    if ((pinBlock = TextUtils.extractBracketGroup("(pin",
                            symbolText)) != null) {
                        pinText = new StringBuilder(String.valueOf(pinText))
                                .append(TextUtils.collapseWhitespace(pinBlock))
                                .append("\n").toString();
                        symbolText = symbolText.replace(pinBlock, "");
                    }
                }
            }
        }

        // Sheets and then labels are added after every symbol, so they follow the symbols in the
        // component list.
        this.addSheets();
        this.addLabels();
    }

    private void
    addLabels()
    {
        for (String label : (LinkedList<String>) this.labels)
        {
            SchematicLabel schematicLabel = new SchematicLabel(label, this.source);
            this.source.components.add(schematicLabel);
        }
    }

    private void
    addSheets()
    {
        for (String sheet : (LinkedList<String>) this.sheets)
        {
            SubSheet subSheet = new SubSheet(sheet, this.source);
            this.source.components.add(subSheet);
        }
    }

    @Override
    final void
    apply()
    {
        // Unlike the Eagle reader, each wire goes straight into source.wires rather than through
        // addWire.
        for (String entry : (LinkedList<String>) this.wires)
        {
            String wireBlock;
            if (!TextUtils.isNullOrBlank(wireBlock = entry))
            {
                Wire wire = new Wire(wireBlock, this.source, this.source);
                this.source.wires.add(wire);
            }
        }
    }

    /**
     * extracts all bracket groups that start with the heading sequence
     * and removes them from the unparsed text.
     *
     * @return the extracted blocks
     */
    private LinkedList
    extractBlocks(String brackets, String headingSequence)
    {
        LinkedList blocks = new LinkedList();

        String block = "";
        while (block != null)
        {
            if (!TextUtils.isNullOrBlank(block = TextUtils.extractBracketGroupInclusive(
                    brackets, headingSequence, this.unparsedText)))
            {
                blocks.add(block);
                // Removing the block lets the next call find the next one; replace removes every
                // identical copy, so a duplicate block is collected once.
                this.unparsedText = this.unparsedText.replace(block, "");
            }
        }

        return blocks;
    }
}
