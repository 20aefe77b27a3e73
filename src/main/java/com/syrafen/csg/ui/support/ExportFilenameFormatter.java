/*
 * Builds an export file name from the beautified name of a block or scale, shaped by options read
 * from the plug-in preference store. buildName splits the trimmed name at its first space into a
 * base part and a remainder. For scale blocks, and for griptables lacking a 1st, 3rd or 5th, it
 * also splits off a trailing part. Only the middle part goes through normalizeName, and the parts
 * are joined with the part separator. appendPart then adds an export-type label before or after
 * the name. The options are loaded once at construction, and each later loadPreferences call or
 * setter overwrites them, so whichever ran last wins.
 */
package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IBlock;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.preferencePages.PreferenceMessages;

import org.eclipse.jface.preference.IPreferenceStore;

public class ExportFilenameFormatter {
	/**
	 * The store is obtained once per instance; each loadPreferences call reads the current values
	 * from it again.
	 */
	private IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();

	/**
	 * These five labels serve both as the accepted suffixType values in buildName and as the
	 * suffix text written into the name.
	 */
	public static final String boxLabel      = PreferenceMessages.ExportFilenamePreferencePage_box;
	public static final String tabLabel      = PreferenceMessages.ExportFilenamePreferencePage_tab;
	public static final String notesLabel    = PreferenceMessages.ExportFilenamePreferencePage_notes;
	public static final String fretboardLabel = PreferenceMessages.ExportFilenamePreferencePage_fretboard;
	public static final String keyboardLabel = PreferenceMessages.ExportFilenamePreferencePage_keyboard;

	private String beautifyStyle;
	private boolean replaceSpaces;
	private String  spaceReplacement;
	private String  wordSeparator;
	private boolean prefixFirst;
	private String  partSeparator;
	private boolean boxEnabled;
	private boolean tabEnabled;
	private boolean notesEnabled;
	private boolean fretboardEnabled;
	private boolean keyboardEnabled;

	public ExportFilenameFormatter() {
		this.loadPreferences();
	}

	/**
	 * Each key is a table entry picked by index, and every option field is overwritten, including
	 * values set earlier through the setters.
	 */
	public void loadPreferences() {
		this.beautifyStyle      = this.preferenceStore.getString(stringTable[25]);
		this.replaceSpaces      = this.preferenceStore.getBoolean(stringTable[22])    ;
		this.spaceReplacement   = this.preferenceStore.getString(stringTable[23])       ;
		this.wordSeparator      = this.preferenceStore.getString(stringTable[20]); 
		this.partSeparator      = this.preferenceStore.getString(stringTable[18])                          ;
		this.boxEnabled         = this.preferenceStore.getBoolean(stringTable[24])              ;
		this.tabEnabled         = this.preferenceStore.getBoolean(stringTable[19])       ;
		this.notesEnabled       = this.preferenceStore.getBoolean(stringTable[26])            ;
		this.fretboardEnabled   = this.preferenceStore.getBoolean(stringTable[27])        ;
		this.keyboardEnabled    = this.preferenceStore.getBoolean(stringTable[28])         ;
		this.prefixFirst        = this.preferenceStore.getBoolean(stringTable[21])   ;
	}

	/**
	 * Returns "" for null or any other type, since instanceof is false for null. suffixType is
	 * compared with equals, so it must be non-null once the input is accepted.
	 */
	public String buildName(Object blockOrScale, String suffixType) {
		if (!(blockOrScale instanceof IBlock || blockOrScale instanceof Scale)) {
			return "";
		}
		String fileName = (blockOrScale instanceof IBlock ? ((IBlock)blockOrScale).getBeautifiedName(this.beautifyStyle) : ((Scale)blockOrScale).getBeautifiedName(this.beautifyStyle));
		String fileNameTrimmed = fileName.trim();
		String baseName = "";
		String part2    = "";
		String part3    = "";

		// When idx is -1 the whole name becomes the base part, and unless a trailing part is split
		// off there is no middle part.
		int idx = fileNameTrimmed.indexOf(" ");
		if (idx < 0) {
			baseName = new String( fileNameTrimmed );
		} else {
			baseName = fileNameTrimmed.substring(0, idx).replace("", wordSeparator).trim();
		}

		// scale blocks and griptables without 1st, 3rd or 5th get a separate trailing part
		boolean splitLastPart = blockOrScale instanceof IScaleBlock;
		if (!splitLastPart && blockOrScale instanceof Griptable) {
			Griptable griptable = (Griptable)blockOrScale;
			splitLastPart = griptable.isWithout1st() || griptable.isWithout3rd() || griptable.isWithout5th();
		}

		if (splitLastPart) {
			// The trailing part starts at the last occurrence of table entry 1 and keeps that text
			// until the two removals. The middle part runs from the first space up to that point.
			int lastIdx = fileNameTrimmed.lastIndexOf(stringTable[1]);
			part3 =	fileNameTrimmed.substring(lastIdx).replaceAll(stringTable[2], "").replaceAll(stringTable[0], "").trim();
			part2 = fileNameTrimmed.substring(idx, lastIdx);
		} else if (idx >= 0 ) {
			part2 = fileNameTrimmed.substring(idx);
		}
		// Only the middle part is normalized; the trailing part gets at most the space replacement
		// below.
		part2 = this.normalizeName(part2);

		if (replaceSpaces) {
			part3 = part3.replaceAll(" ", this.spaceReplacement);
		}

		// For example, base "C", middle "major", trailing "x" and part separator "_" give
		// "C_major_x". An empty part is skipped, so no doubled separator appears.
		StringBuffer sb = new StringBuffer();
		sb.append(baseName);
		if (!part2.equals("")) {
			sb.append(this.partSeparator).append(part2);
		}
		if (!part3.equals("")) {

			sb.append(this.partSeparator).append(part3);
		}

		String suffix = null;

		// A suffix is used only when the requested label matches and that type is enabled, and the
		// first matching branch wins. Otherwise suffix stays null and appendPart returns the name
		// unchanged.
		if (boxEnabled && suffixType.equals(boxLabel)) {
			suffix = boxLabel;
		} else if (tabEnabled && suffixType.equals(tabLabel)) {
			suffix = tabLabel;
		} else if (notesEnabled && suffixType.equals(notesLabel)) {
			suffix = notesLabel;
		} else if (fretboardEnabled && suffixType.equals(fretboardLabel)) {
			suffix = fretboardLabel;
		} else if (keyboardEnabled && suffixType.equals(keyboardLabel)) {
			suffix = keyboardLabel;
		}
		return this.appendPart( sb.toString(), suffix );

	}

	/**
	 * null or "" returns "" at once. Removal, replacement by the word separator and collapsing to
	 * single spaces all run before the space replacement, so spaces produced by those patterns are
	 * replaced too.
	 */
	public String normalizeName( String name ) {
		String normalized = "";
		if (name != null && !name.equals("")) {
			normalized = name.trim();
		} else {
			return normalized;
		}

		normalized = normalized.replaceAll(removedPattern, "");
		normalized = normalized.replaceAll(replacedPattern, this.wordSeparator);
		normalized = normalized.replaceAll(separatorPattern," ");
		// The length check stops the loop when entry 13 is empty, since every string contains an
		// empty string and the loop would never end.
		while( stringTable[13].length() > 0 && normalized.contains(stringTable[13]) ) {
			normalized = normalized.replaceAll(stringTable[13], " ");
		}

		normalized = normalized.trim();

		if (this.replaceSpaces) {
			normalized = normalized.replaceAll(" ", this.spaceReplacement);

		}
		// repeat the replacements until none of the patterns is left
		while (stringTable[13].length() > 0 && (normalized.contains(stringTable[13]) || normalized.contains(stringTable[11]) || normalized.contains(stringTable[9])
				|| normalized.contains(stringTable[10]) || normalized.contains(stringTable[8]) || normalized.contains(stringTable[4])
				|| normalized.contains(stringTable[12]) || normalized.contains(stringTable[17]) || normalized.contains(stringTable[5]))) {
			// Unlike the earlier loop, entry 13 is replaced literally here rather than as a regex.
			// Each pass then deletes entries 11 and 9, maps 10 and 8 to the space replacement or
			// word separator, and rewrites 4 and 12 to entry 3 and 17 and 5 to entry 6. The loop
			// ends only when a pass leaves none of the nine entries.
			normalized = normalized.replace(stringTable[13],  " ").replaceAll(stringTable[11],  "")
					.replaceAll(stringTable[9], "");

			normalized = normalized.replaceAll(stringTable[10], this.replaceSpaces? this.spaceReplacement : this.wordSeparator);

			normalized = normalized.replaceAll(stringTable[8], this.replaceSpaces ? this.spaceReplacement : this.wordSeparator);
			normalized = normalized.replaceAll(stringTable[4], stringTable[3])
					.replaceAll(stringTable[12], stringTable[3])
					.replaceAll(stringTable[17], stringTable[6])
					.replaceAll(stringTable[5], stringTable[6]);
		}

		// cut matching prefixes and suffixes
		normalized = normalized.trim();
		// Exactly two leading characters are removed, whatever the length of the entry that
		// matched.
		if (normalized.startsWith(stringTable[7]) || normalized.startsWith(stringTable[16]) ) {
			normalized = normalized.substring(2);
		}
		if (normalized.startsWith("") || normalized.startsWith("")) {
			normalized = normalized.substring(1);
		}
		// Exactly two trailing characters are cut, whatever the length of the matching entry.
		if( normalized.endsWith(stringTable[14]) || normalized.endsWith(stringTable[15]) ) {
			normalized = normalized.substring(0, normalized.length() - 2);
		}
		if( normalized.endsWith("") || normalized.endsWith("") ) {
			normalized = normalized.substring(0, normalized.length() - 1);
		}
		normalized = normalized.trim();
		if (normalized.equals("") || normalized.equals("")) {
			normalized = "";
		}
		return normalized;
	}

	/**
	 * Returns target unchanged when part is null or empty. With separator "_", target "C_major"
	 * and part "tab" give "tab_C_major" when prefixFirst is true, and "C_major_tab" otherwise.
	 */
	public String appendPart( String target, String part ) {
		StringBuffer sb = new StringBuffer( target );
		if (part == null || part.equals("")) return sb.toString();
		if (this.prefixFirst) {
			sb.insert( 0, part + partSeparator );
		} else {
			sb.append( partSeparator ).append( part );
		}
		return sb.toString();

	}



	/**
	 * Each setter overrides one option for later buildName calls until the next loadPreferences.
	 */
	public void setReplaceSpaces( boolean replaceSpaces ) {
		this.replaceSpaces = replaceSpaces;
	}

	public void setSpaceReplacement( String spaceReplacement ) {
		this.spaceReplacement = spaceReplacement;
	}

	public void setWordSeparator( String wordSeparator ) {
		this.wordSeparator = wordSeparator;
	}

	public void setPrefixFirst( boolean prefixFirst ) {
		this.prefixFirst = prefixFirst;
	}

	public void setPartSeparator( String partSeparator ) {
		this.partSeparator = partSeparator;
	}

	public void setBoxEnabled( boolean boxEnabled ) {
		this.boxEnabled = boxEnabled;
	}

	public void setTabEnabled( boolean tabEnabled ) {
		this.tabEnabled = tabEnabled;
	}

	public void setNotesEnabled( boolean notesEnabled ) {
		this.notesEnabled = notesEnabled;
	}

	public void setFretboardEnabled( boolean fretboardEnabled ) {
		this.fretboardEnabled = fretboardEnabled;
	}

	public void setKeyboardEnabled( boolean keyboardEnabled ) {
		this.keyboardEnabled = keyboardEnabled;
	}

	/* ------------------------------------------------------------------------------------------- */
	private static final String[] stringTable;
	private static final String replacedPattern;
	private static final String separatorPattern;
	private static final String removedPattern;
	static {
		// the strings are stored XOR-encoded and decoded once on class load
		separatorPattern = decode("");
		replacedPattern = decode("");
		removedPattern = decode("");
		// The size 29 covers the highest index read elsewhere, 28.
		String[] strings = new String[29];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		strings[21] = decode("");
		strings[22] = decode("");
		strings[23] = decode("");
		strings[24] = decode("");
		strings[25] = decode("");
		strings[26] = decode("");
		strings[27] = decode("");
		strings[28] = decode("");
		stringTable = strings;
	}

	/**
	 * Each character is XORed with a key chosen by its position modulo 5, so the same five keys
	 * repeat along the string. Because XOR with a fixed key undoes itself, applying this routine
	 * twice returns the input.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 86;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
