/*
 * Turns each library component into Spice netlist text and creates one Collector per pin that says
 * which simulation variables and signs give that pin's current. Callers pass components to
 * buildText, then call resolveVariables with the simulation result to turn names into indices.
 * After that, findCollector hands the matching Collector to Branch. Blank components and unique
 * flags get collectors fixed to zero.
 */
package app.schematic;

import java.util.LinkedList;

import javax.swing.JOptionPane;

import app.ui.Component2;
import app.ui.MessageDialog;

/**
 * Builds a netlist and the relations to Collector objects.
 */
public final class NetlistBuilder {

	/**
	 * Every Collector created so far, in creation order; resolveVariables and findCollector scan
	 * this list.
	 */
	private LinkedList<Collector> records = new LinkedList<>();
	
	public final String buildText(LibraryComponent comp) {
		String s = buildComponent(comp);
		// A null text means the component adds nothing to the netlist.
		if (s == null)
			return "";
		else
			return s + "\n"; 
	}
	
	
	private String buildComponent(LibraryComponent comp) {
		
		// A flag whose flag word another project component shares gets neither text nor
		// collectors, so Branch finds no collector for its pins.
		if (comp.getKind() == 'f') {

			if (isSingleFlag(comp)) {
				return registerRecords(comp);
			} else {
				return null; // already known
			}

		} else if (TextUtils.isNullOrBlank(comp.spiceText)) {

			return registerRecords(comp);
		}
		
		// case: other category with nonempty spicetext
		
		final char compLetter = comp.spiceText.split(" ")[0].toLowerCase().charAt(0);
		// The kind comes from the first character of spiceText's first word, lower-cased.
		final SourceKind kind = SourceKind.fromCode(compLetter);
		final byte[] influence = kind.influence;
		final String script = kind.template;

		// One collector per pin is registered now; the builders below fill in its variable names
		// and influences.
		Collector[] collectors = new Collector[comp.getPins().length];
		for (int i = 0; i < comp.getPins().length; i++) {
			Collector rec = new Collector();
			records.add(rec);
			collectors[i] = rec;
			rec.connection = comp.getPins()[i];
		}
		

		// Letter 'x' and kinds without influence or template get measurement sources spliced into
		// their text. Other kinds read their current from the element's own variables.
		if (compLetter == 'x') {
			
			return buildSpiceText(comp, collectors, 'x');
			
		} else if (influence == SourceKind.NONE || script == "") {

			return buildSpiceText(comp, collectors, compLetter);
			
		} else {
			// Two-pin parts share one variable named by the first token. Parts with more pins get
			// one variable per pin, named by pin label, 'ß' and that token.
			if (comp.getPins().length == 2) {
				assignInfluences(comp, collectors, influence);
				return buildDirect(comp, collectors, kind);
			} else {
				assignInfluences(comp, collectors, influence);
				return buildDerived(comp, collectors, kind);
			}
		}
	}
	
	
	
	
	
	
	//text helper methods
	
	static String[] zeroVarNames = new String[] { "ZERO" };

	/**
	 * For each line starting with the given letter, rewrites the first pin nodes to internal nodes
	 * and adds a zero-volt source per pin so each pin current is saved. Example: comp R with pins
	 * p and n and line "R1 a b 1k" becomes "R1 node_intern_R_p node_intern_R_n 1k". It also gains
	 * "vmeas_R_p a node_intern_R_p dc 0" and ".save i(vmeas_R_p)".
	 */
	private static String buildSpiceText(LibraryComponent comp, Collector[] collectors, char letter) {
		
		String lines = comp.spiceText.trim();
		String[] assl = lines.split("\n");
		String[] connTo = new String[comp.getPins().length];			// these are the connected wires
		String[] connFrom = new String[comp.getPins().length];		// these are the set pins to watch there
		
		for(String s : assl) {
			
			if (s.isEmpty())
				continue;
			char let = s.charAt(0);
			if (let >= 'A' && let <= 'Z') {
				let += ('a' - 'A');
			}
			
			if (let != letter) 
				continue;
								
			
			// A "//" at position 0 is not stripped, because only indices above 0 count.
			int comIdx = s.indexOf("//");
			if (comIdx > 0) {
				s = s.substring(0, comIdx).trim();
			}
			
			final String[] words = s.split(" ");
			StringBuilder strFrom = new StringBuilder(words[0]);
			StringBuilder strTo = new StringBuilder(words[0]);
			
			
			try {
				for(int i = 0; i<connFrom.length; i++) {
					connTo[i] = words[i+1];
					connFrom[i] = "node_intern_" + comp.name + "_" + comp.getPins()[i].getLabel();
					strFrom.append(" ");
					strFrom.append(connTo[i]);
					strTo.append(" ");
					strTo.append(connFrom[i]);
				}
			}catch(IndexOutOfBoundsException e) {
				
				MessageDialog.display("missing connection arguments in the following line:\n"+s+"to match component "+comp.name, 
						"Please correct your library", JOptionPane.ERROR_MESSAGE);
			}

			String to = strTo.toString();
			String from = strFrom.toString();
			
			// The replacement is a plain substring replace over the whole text, so a short prefix
			// can also match unrelated places.
			if (from.length() < 6) {
				System.err.println("warning: replacing from-text \"" + from +"\" to \""+to+"\" " 
						+ "in spicetext \"" + lines + "\" is dangerous, because this from-text"
						+ " has only " + from.length() + " chars and"
						+ "and short texts are more likely to occur more than one time.");
			}
			
			if (lines.contains(from)) {
				lines = lines.replace(from, to);
			} else {
				System.err.println("from-text \""+from+"\" can not be replaced to \""+to+"\" "
						+ "in spicetext \"" + lines + "\" because it can not be found in that spicetext");
			}
			
			
			for(int i = 0; i<comp.getPins().length;i++) {				
				final String measName = "vmeas_" +comp.name+"_"+ comp.getPins()[i].label;
				final String intNode = connFrom[i];
				final String outNode = connTo[i];
				lines += "\n" + measName + " " + outNode + " " + intNode + " " + "dc 0";
				lines += "\n" + ".save i(" + measName +")";
				// Influence 1 takes the measured source current as the pin current unchanged.
				collectors[i].varNames = new String[] {measName};
				collectors[i].influences = new byte[] { 1 };
			}
		}
		return lines;
	}
	
	private static String buildDirect(LibraryComponent comp, Collector[] collectors, SourceKind kind) {
		String varName = TextUtils.firstNonEmptyToken(comp.spiceText);
		// All collectors share this one-element array.
		String[] varNames = new String[] {varName};
		for (int i = 0; i < collectors.length; i++) {
			collectors[i].varNames = varNames;
		}
		return comp.spiceText + "\n" + kind.format(comp);
	}

	private static String buildDerived(LibraryComponent comp, Collector[] collectors, SourceKind kind) {
		String baseName = TextUtils.firstNonEmptyToken(comp.spiceText);
		for (int i = 0; i < collectors.length; i++) {
			String newName = comp.getPins()[i].getLabel() + 'ß' + baseName;
			collectors[i].varNames = new String[] { newName };
		}
		return comp.spiceText + "\n" + kind.format(comp);
	}
	
	
	/**
	 * ZERO names make Collector.evaluate return 0 for these pins without any result lookup. Null
	 * is returned so no text is emitted.
	 */
	private String registerRecords(LibraryComponent comp) {
		for(Terminal c : comp.getPins()) {
			Collector rec = new Collector();
			rec.connection = c;
			rec.varNames =zeroVarNames;
			records.add(rec);
		}
		return null;
	}
	
	/**
	 * Pin i takes property[i]; pins beyond the table reuse property[0] only if all entries are
	 * equal. Otherwise, including an empty table, a warning is shown and the influence becomes 0.
	 * Example: {1, -1} with three pins gives 1, -1 and 0 plus one warning.
	 */
	private static void assignInfluences(LibraryComponent comp, Collector[] collectors, byte[] property) {
		
		for (int i = 0; i < comp.getPins().length; i++) {
			byte[] infl;
			try {
				infl = new byte[] { property[i] };
			} catch (final IndexOutOfBoundsException e) {

				try {
					// for those components where all influences have the same number
					for (int j = 0; j < property.length; j++) {
						if (property[j] != property[0]) {
							throw new Exception();
						}
					}
					infl = new byte[] { property[0] };

				} catch (final Exception ins) {
					// for the case, that currents are not wellknown
					// such components are treated like a per-wire-influence of 0.
					final String msg = "Can not extract current of\n   component  " + comp.name + "\n   connection "
							+ comp.getPins()[i].label + "\n" + "and set its influence to wires' currents to zero.";
					MessageDialog.display(msg, "Connection influence not found",JOptionPane.WARNING_MESSAGE);
					infl = new byte[] { 0 };
				}
			}

			collectors[i].influences = infl;
		}
	}


	/**
	 * Looks up each collector's names in the result. A missing vmeas_ name containing "_[" and "]"
	 * is retried under a rebuilt "[...]ß..." name, and the stored name changes only if that lookup
	 * succeeds. Otherwise the negative index stays.
	 */
	final void resolveVariables(SpiceResult result) {
		for(Collector col: records) {
			col.varIndices = new int[col.varNames.length];					
			for (int i = 0; i < col.varIndices.length; i++) {
				col.varIndices[i] = result.findVariable(col.varNames[i]);	
				if(col.varIndices[i] < 0) {
					if(col.varNames[i].startsWith("vmeas_")
							&& col.varNames[i].contains("_[") 
							&& col.varNames[i].contains("]")) {
						
						String refName = TextUtils.findTextInLine("_[", "]", col.varNames[i]);
						String curName = TextUtils.findTextInLine("vmeas_", "_[", col.varNames[i]);
						String namString = "[" + refName + "]ß" + curName;
						
						col.varIndices[i] = result.findVariable(namString);
						if(col.varIndices[i] >= 0) {
							col.varNames[i] = namString;
						}
						
					}
				}
			}
		}
	}
	
	/**
	 * True when no other project component carries the same flag word; components whose flag word
	 * is null are skipped.
	 */
	private static boolean isSingleFlag(LibraryComponent flag) {
		
		if (flag.getKind() != 'f')
			throw new IllegalArgumentException("cant test for single flag, when the comp to test is not flag");

		String word = flag.getFlagWord();

		for (LibraryComponent sh : (LinkedList<LibraryComponent>) AppState.getCurrentProject().getComponents()) {
			if (sh != flag) {
				String other = sh.getFlagWord();
				if (other != null && other.contentEquals(word))
					return false;
			}
		}
		return true;
	}

	public final Collector findCollector(Terminal pin) {

		// Hidden and source components get null here, which makes the Branch constructor throw
		// NotYetConnectedException for their pins.
		if (pin.component.isHidden() || pin.component.isSource()) {
			return null;
		}

		// Matches by identity of the Terminal object.
		for (Collector rec : records) {
			if (rec.connection == pin) {
				return rec;
			}
		}

		Component2 sh = pin.component;
		System.err.println("can not find collector for connection " + pin.label + " of " + sh.name);
		return null;
	}

}
