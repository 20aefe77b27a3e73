/*
 * Fills the shared InstrumentList, ChordList and ScaleList singletons and writes their contents
 * back to disk. Instruments come from a user XML file under the workspace location read by
 * CatalogXml, else from a locale-specific XML resource in the plug-in bundle, else from objects
 * built in code. Chords and scales try the user file only when activated and
 * InstrumentSelection.ready is clear; otherwise, or on failure, they take the bundled resource
 * when activated and a few entries built in code when not. Paths, file names and keys come from
 * static fields that the static initializer fills before any method runs. clearUserFiles saves the
 * lists, then deletes a data directory's files.
 */
package com.syrafen.csg.ui.fretboard.selection;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.Unit;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.ListMessages;
import com.syrafen.csg.ui.actions.base.CatalogXml;
import com.syrafen.csg.ui.dialog.Messages;
import com.syrafen.csg.ui.filters.WbListenerFilter;
import com.syrafen.csg.ui.support.ActivationManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * All members are static and the public methods return nothing. Callers see results only through
 * the contents of InstrumentList, ChordList and ScaleList, which the loaders clear, replace or
 * extend in place.
 */
public class PresetLoader {

	/**
	 * Table of 144 strings read by fixed index throughout the class: resource path parts, file
	 * names, chord names, the second arguments of addInterval and comment fragments. It is
	 * assigned only after the static initializer has stored all 144 entries, so code that reads it
	 * never sees a partly filled array.
	 */
	static private String[] strings;

	static {
		// decode the string table
		String[] decodedStrings = new String[144];
		// Working buffer for one pass. It is transformed in place, interned, stored in a slot or
		// key field, and then reset before the next pass, so every pass starts from the same
		// input.
		String key = "";
		// Slot in decodedStrings that the next default or numbered case writes. Each of those
		// cases sets it to one past the slot it has just filled.
		int counterB = 0;
		// Starting at 143 makes the first three passes fill chordKey, scaleKey and instrumentKey
		// at stages 143, 144 and 145. Stage 145 then sets -1, which matches no case label, so the
		// next pass falls to default, writes slot 0 and moves on to stage 0.
		int stage = 143;
		// One pass per iteration, and every case ends with continue except stage 142, which breaks
		// out. Trace: 3 key passes, 1 default pass and 143 passes for stages 0 to 142 make 147
		// passes in all, and they write slots 0 to 143, filling every slot.
		label_stages: while (true) {
			char[] chars = key.toCharArray();
			int count = 0;
			// Each character is XORed with one of five constants chosen by its position modulo 5.
			// Positions 0, 5 and 10 share one constant, positions 1, 6 and 11 the next, and so on;
			// the cycle restarts on every pass because count starts again at 0.
			while (count < chars.length) {
				int current = chars[count];
				switch (count % 5) {
					case 0:
						current ^= 0x55;
						break;
					case 1:
						current ^= 0x3e;
						break;
					case 2:
						current ^= 0xc;
						break;
					case 3:
						current ^= 0x7f;
						break;
					default:
						current ^= 0x69;
				}
				// The int result is cast back to char. Each constant is below 0x80, so the XOR
				// only changes the low seven bits and the value stays within the char range.
				chars[count] = (char) current;
				count++;
			}
			// intern() makes equal results share one String instance. getDataFile and getListFor
			// compare category keys with ==, so those comparisons match only when callers pass
			// these same static field references.
			key = new String(chars).intern();
			// Each case stores key in a slot or a key field and names the stage for the next pass,
			// so the passes form a fixed chain. For example, stage n, for n from 0 to 141, writes
			// slot n + 1 and moves to stage n + 1.
			switch (stage) {
				default:
					// Reached only once, from stage -1 after the three keys have been set. It
					// fills slot 0 because counterB still holds its initial 0 at that point.
					decodedStrings[counterB] = key;
					counterB = 1;
					key = "";
					stage = 0;
					continue;
				case 0:
					decodedStrings[counterB] = key;
					counterB = 2;
					key = "";
					stage = 1;
					continue;
				case 1:
					decodedStrings[counterB] = key;
					counterB = 3;
					key = "";
					stage = 2;
					continue;
				case 2:
					decodedStrings[counterB] = key;
					counterB = 4;
					key = "";
					stage = 3;
					continue;
				case 3:
					decodedStrings[counterB] = key;
					counterB = 5;
					key = "";
					stage = 4;
					continue;
				case 4:
					decodedStrings[counterB] = key;
					counterB = 6;
					key = "";
					stage = 5;
					continue;
				case 5:
					decodedStrings[counterB] = key;
					counterB = 7;
					key = "";
					stage = 6;
					continue;
				case 6:
					decodedStrings[counterB] = key;
					counterB = 8;
					key = "";
					stage = 7;
					continue;
				case 7:
					decodedStrings[counterB] = key;
					counterB = 9;
					key = "";
					stage = 8;
					continue;
				case 8:
					decodedStrings[counterB] = key;
					counterB = 10;
					key = "";
					stage = 9;
					continue;
				case 9:
					decodedStrings[counterB] = key;
					counterB = 11;
					key = "";
					stage = 10;
					continue;
				case 10:
					decodedStrings[counterB] = key;
					counterB = 12;
					key = "";
					stage = 11;
					continue;
				case 11:
					decodedStrings[counterB] = key;
					counterB = 13;
					key = "";
					stage = 12;
					continue;
				case 12:
					decodedStrings[counterB] = key;
					counterB = 14;
					key = "";
					stage = 13;
					continue;
				case 13:
					decodedStrings[counterB] = key;
					counterB = 15;
					key = "";
					stage = 14;
					continue;
				case 14:
					decodedStrings[counterB] = key;
					counterB = 16;
					key = "";
					stage = 15;
					continue;
				case 15:
					decodedStrings[counterB] = key;
					counterB = 17;
					key = "";
					stage = 16;
					continue;
				case 16:
					decodedStrings[counterB] = key;
					counterB = 18;
					key = "";
					stage = 17;
					continue;
				case 17:
					decodedStrings[counterB] = key;
					counterB = 19;
					key = "";
					stage = 18;
					continue;
				case 18:
					decodedStrings[counterB] = key;
					counterB = 20;
					key = "";
					stage = 19;
					continue;
				case 19:
					decodedStrings[counterB] = key;
					counterB = 21;
					key = "";
					stage = 20;
					continue;
				case 20:
					decodedStrings[counterB] = key;
					counterB = 22;
					key = "";
					stage = 21;
					continue;
				case 21:
					decodedStrings[counterB] = key;
					counterB = 23;
					key = "";
					stage = 22;
					continue;
				case 22:
					decodedStrings[counterB] = key;
					counterB = 24;
					key = "";
					stage = 23;
					continue;
				case 23:
					decodedStrings[counterB] = key;
					counterB = 25;
					key = "";
					stage = 24;
					continue;
				case 24:
					decodedStrings[counterB] = key;
					counterB = 26;
					key = "";
					stage = 25;
					continue;
				case 25:
					decodedStrings[counterB] = key;
					counterB = 27;
					key = "";
					stage = 26;
					continue;
				case 26:
					decodedStrings[counterB] = key;
					counterB = 28;
					key = "";
					stage = 27;
					continue;
				case 27:
					decodedStrings[counterB] = key;
					counterB = 29;
					key = "";
					stage = 28;
					continue;
				case 28:
					decodedStrings[counterB] = key;
					counterB = 30;
					key = "";
					stage = 29;
					continue;
				case 29:
					decodedStrings[counterB] = key;
					counterB = 31;
					key = "";
					stage = 30;
					continue;
				case 30:
					decodedStrings[counterB] = key;
					counterB = 32;
					key = "";
					stage = 31;
					continue;
				case 31:
					decodedStrings[counterB] = key;
					counterB = 33;
					key = "";
					stage = 32;
					continue;
				case 32:
					decodedStrings[counterB] = key;
					counterB = 34;
					key = "";
					stage = 33;
					continue;
				case 33:
					decodedStrings[counterB] = key;
					counterB = 35;
					key = "";
					stage = 34;
					continue;
				case 34:
					decodedStrings[counterB] = key;
					counterB = 36;
					key = "";
					stage = 35;
					continue;
				case 35:
					decodedStrings[counterB] = key;
					counterB = 37;
					key = "";
					stage = 36;
					continue;
				case 36:
					decodedStrings[counterB] = key;
					counterB = 38;
					key = "";
					stage = 37;
					continue;
				case 37:
					decodedStrings[counterB] = key;
					counterB = 39;
					key = "";
					stage = 38;
					continue;
				case 38:
					decodedStrings[counterB] = key;
					counterB = 40;
					key = "";
					stage = 39;
					continue;
				case 39:
					decodedStrings[counterB] = key;
					counterB = 41;
					key = "";
					stage = 40;
					continue;
				case 40:
					decodedStrings[counterB] = key;
					counterB = 42;
					key = "";
					stage = 41;
					continue;
				case 41:
					decodedStrings[counterB] = key;
					counterB = 43;
					key = "";
					stage = 42;
					continue;
				case 42:
					decodedStrings[counterB] = key;
					counterB = 44;
					key = "";
					stage = 43;
					continue;
				case 43:
					decodedStrings[counterB] = key;
					counterB = 45;
					key = "";
					stage = 44;
					continue;
				case 44:
					decodedStrings[counterB] = key;
					counterB = 46;
					key = "";
					stage = 45;
					continue;
				case 45:
					decodedStrings[counterB] = key;
					counterB = 47;
					key = "";
					stage = 46;
					continue;
				case 46:
					decodedStrings[counterB] = key;
					counterB = 48;
					key = "";
					stage = 47;
					continue;
				case 47:
					decodedStrings[counterB] = key;
					counterB = 49;
					key = "";
					stage = 48;
					continue;
				case 48:
					decodedStrings[counterB] = key;
					counterB = 50;
					key = "";
					stage = 49;
					continue;
				case 49:
					decodedStrings[counterB] = key;
					counterB = 51;
					key = "";
					stage = 50;
					continue;
				case 50:
					decodedStrings[counterB] = key;
					counterB = 52;
					key = "";
					stage = 51;
					continue;
				case 51:
					decodedStrings[counterB] = key;
					counterB = 53;
					key = "";
					stage = 52;
					continue;
				case 52:
					decodedStrings[counterB] = key;
					counterB = 54;
					key = "";
					stage = 53;
					continue;
				case 53:
					decodedStrings[counterB] = key;
					counterB = 55;
					key = "";
					stage = 54;
					continue;
				case 54:
					decodedStrings[counterB] = key;
					counterB = 56;
					key = "";
					stage = 55;
					continue;
				case 55:
					decodedStrings[counterB] = key;
					counterB = 57;
					key = "";
					stage = 56;
					continue;
				case 56:
					decodedStrings[counterB] = key;
					counterB = 58;
					key = "";
					stage = 57;
					continue;
				case 57:
					decodedStrings[counterB] = key;
					counterB = 59;
					key = "";
					stage = 58;
					continue;
				case 58:
					decodedStrings[counterB] = key;
					counterB = 60;
					key = "";
					stage = 59;
					continue;
				case 59:
					decodedStrings[counterB] = key;
					counterB = 61;
					key = "";
					stage = 60;
					continue;
				case 60:
					decodedStrings[counterB] = key;
					counterB = 62;
					key = "";
					stage = 61;
					continue;
				case 61:
					decodedStrings[counterB] = key;
					counterB = 63;
					key = "";
					stage = 62;
					continue;
				case 62:
					decodedStrings[counterB] = key;
					counterB = 64;
					key = "";
					stage = 63;
					continue;
				case 63:
					decodedStrings[counterB] = key;
					counterB = 65;
					key = "";
					stage = 64;
					continue;
				case 64:
					decodedStrings[counterB] = key;
					counterB = 66;
					key = "";
					stage = 65;
					continue;
				case 65:
					decodedStrings[counterB] = key;
					counterB = 67;
					key = "";
					stage = 66;
					continue;
				case 66:
					decodedStrings[counterB] = key;
					counterB = 68;
					key = "";
					stage = 67;
					continue;
				case 67:
					decodedStrings[counterB] = key;
					counterB = 69;
					key = "";
					stage = 68;
					continue;
				case 68:
					decodedStrings[counterB] = key;
					counterB = 70;
					key = "";
					stage = 69;
					continue;
				case 69:
					decodedStrings[counterB] = key;
					counterB = 71;
					key = "";
					stage = 70;
					continue;
				case 70:
					decodedStrings[counterB] = key;
					counterB = 72;
					key = "";
					stage = 71;
					continue;
				case 71:
					decodedStrings[counterB] = key;
					counterB = 73;
					key = "";
					stage = 72;
					continue;
				case 72:
					decodedStrings[counterB] = key;
					counterB = 74;
					key = "";
					stage = 73;
					continue;
				case 73:
					decodedStrings[counterB] = key;
					counterB = 75;
					key = "";
					stage = 74;
					continue;
				case 74:
					decodedStrings[counterB] = key;
					counterB = 76;
					key = "";
					stage = 75;
					continue;
				case 75:
					decodedStrings[counterB] = key;
					counterB = 77;
					key = "";
					stage = 76;
					continue;
				case 76:
					decodedStrings[counterB] = key;
					counterB = 78;
					key = "";
					stage = 77;
					continue;
				case 77:
					decodedStrings[counterB] = key;
					counterB = 79;
					key = "";
					stage = 78;
					continue;
				case 78:
					decodedStrings[counterB] = key;
					counterB = 80;
					key = "";
					stage = 79;
					continue;
				case 79:
					decodedStrings[counterB] = key;
					counterB = 81;
					key = "";
					stage = 80;
					continue;
				case 80:
					decodedStrings[counterB] = key;
					counterB = 82;
					key = "";
					stage = 81;
					continue;
				case 81:
					decodedStrings[counterB] = key;
					counterB = 83;
					key = "";
					stage = 82;
					continue;
				case 82:
					decodedStrings[counterB] = key;
					counterB = 84;
					key = "";
					stage = 83;
					continue;
				case 83:
					decodedStrings[counterB] = key;
					counterB = 85;
					key = "";
					stage = 84;
					continue;
				case 84:
					decodedStrings[counterB] = key;
					counterB = 86;
					key = "";
					stage = 85;
					continue;
				case 85:
					decodedStrings[counterB] = key;
					counterB = 87;
					key = "";
					stage = 86;
					continue;
				case 86:
					decodedStrings[counterB] = key;
					counterB = 88;
					key = "";
					stage = 87;
					continue;
				case 87:
					decodedStrings[counterB] = key;
					counterB = 89;
					key = "";
					stage = 88;
					continue;
				case 88:
					decodedStrings[counterB] = key;
					counterB = 90;
					key = "";
					stage = 89;
					continue;
				case 89:
					decodedStrings[counterB] = key;
					counterB = 91;
					key = "";
					stage = 90;
					continue;
				case 90:
					decodedStrings[counterB] = key;
					counterB = 92;
					key = "";
					stage = 91;
					continue;
				case 91:
					decodedStrings[counterB] = key;
					counterB = 93;
					key = "";
					stage = 92;
					continue;
				case 92:
					decodedStrings[counterB] = key;
					counterB = 94;
					key = "";
					stage = 93;
					continue;
				case 93:
					decodedStrings[counterB] = key;
					counterB = 95;
					key = "";
					stage = 94;
					continue;
				case 94:
					decodedStrings[counterB] = key;
					counterB = 96;
					key = "";
					stage = 95;
					continue;
				case 95:
					decodedStrings[counterB] = key;
					counterB = 97;
					key = "";
					stage = 96;
					continue;
				case 96:
					decodedStrings[counterB] = key;
					counterB = 98;
					key = "";
					stage = 97;
					continue;
				case 97:
					decodedStrings[counterB] = key;
					counterB = 99;
					key = "";
					stage = 98;
					continue;
				case 98:
					decodedStrings[counterB] = key;
					counterB = 100;
					key = "";
					stage = 99;
					continue;
				case 99:
					decodedStrings[counterB] = key;
					counterB = 101;
					key = "";
					stage = 100;
					continue;
				case 100:
					decodedStrings[counterB] = key;
					counterB = 102;
					key = "";
					stage = 101;
					continue;
				case 101:
					decodedStrings[counterB] = key;
					counterB = 103;
					key = "";
					stage = 102;
					continue;
				case 102:
					decodedStrings[counterB] = key;
					counterB = 104;
					key = "";
					stage = 103;
					continue;
				case 103:
					decodedStrings[counterB] = key;
					counterB = 105;
					key = "";
					stage = 104;
					continue;
				case 104:
					decodedStrings[counterB] = key;
					counterB = 106;
					key = "";
					stage = 105;
					continue;
				case 105:
					decodedStrings[counterB] = key;
					counterB = 107;
					key = "";
					stage = 106;
					continue;
				case 106:
					decodedStrings[counterB] = key;
					counterB = 108;
					key = "";
					stage = 107;
					continue;
				case 107:
					decodedStrings[counterB] = key;
					counterB = 109;
					key = "";
					stage = 108;
					continue;
				case 108:
					decodedStrings[counterB] = key;
					counterB = 110;
					key = "";
					stage = 109;
					continue;
				case 109:
					decodedStrings[counterB] = key;
					counterB = 111;
					key = "";
					stage = 110;
					continue;
				case 110:
					decodedStrings[counterB] = key;
					counterB = 112;
					key = "";
					stage = 111;
					continue;
				case 111:
					decodedStrings[counterB] = key;
					counterB = 113;
					key = "";
					stage = 112;
					continue;
				case 112:
					decodedStrings[counterB] = key;
					counterB = 114;
					key = "";
					stage = 113;
					continue;
				case 113:
					decodedStrings[counterB] = key;
					counterB = 115;
					key = "";
					stage = 114;
					continue;
				case 114:
					decodedStrings[counterB] = key;
					counterB = 116;
					key = "";
					stage = 115;
					continue;
				case 115:
					decodedStrings[counterB] = key;
					counterB = 117;
					key = "";
					stage = 116;
					continue;
				case 116:
					decodedStrings[counterB] = key;
					counterB = 118;
					key = "";
					stage = 117;
					continue;
				case 117:
					decodedStrings[counterB] = key;
					counterB = 119;
					key = "";
					stage = 118;
					continue;
				case 118:
					decodedStrings[counterB] = key;
					counterB = 120;
					key = "";
					stage = 119;
					continue;
				case 119:
					decodedStrings[counterB] = key;
					counterB = 121;
					key = "";
					stage = 120;
					continue;
				case 120:
					decodedStrings[counterB] = key;
					counterB = 122;
					key = "";
					stage = 121;
					continue;
				case 121:
					decodedStrings[counterB] = key;
					counterB = 123;
					key = "";
					stage = 122;
					continue;
				case 122:
					decodedStrings[counterB] = key;
					counterB = 124;
					key = "";
					stage = 123;
					continue;
				case 123:
					decodedStrings[counterB] = key;
					counterB = 125;
					key = "";
					stage = 124;
					continue;
				case 124:
					decodedStrings[counterB] = key;
					counterB = 126;
					key = "";
					stage = 125;
					continue;
				case 125:
					decodedStrings[counterB] = key;
					counterB = 127;
					key = "";
					stage = 126;
					continue;
				case 126:
					decodedStrings[counterB] = key;
					counterB = 128;
					key = "";
					stage = 127;
					continue;
				case 127:
					decodedStrings[counterB] = key;
					counterB = 129;
					key = "";
					stage = 128;
					continue;
				case 128:
					decodedStrings[counterB] = key;
					counterB = 130;
					key = "";
					stage = 129;
					continue;
				case 129:
					decodedStrings[counterB] = key;
					counterB = 131;
					key = "";
					stage = 130;
					continue;
				case 130:
					decodedStrings[counterB] = key;
					counterB = 132;
					key = "";
					stage = 131;
					continue;
				case 131:
					decodedStrings[counterB] = key;
					counterB = 133;
					key = "";
					stage = 132;
					continue;
				case 132:
					decodedStrings[counterB] = key;
					counterB = 134;
					key = "";
					stage = 133;
					continue;
				case 133:
					decodedStrings[counterB] = key;
					counterB = 135;
					key = "";
					stage = 134;
					continue;
				case 134:
					decodedStrings[counterB] = key;
					counterB = 136;
					key = "";
					stage = 135;
					continue;
				case 135:
					decodedStrings[counterB] = key;
					counterB = 137;
					key = "";
					stage = 136;
					continue;
				case 136:
					decodedStrings[counterB] = key;
					counterB = 138;
					key = "";
					stage = 137;
					continue;
				case 137:
					decodedStrings[counterB] = key;
					counterB = 139;
					key = "";
					stage = 138;
					continue;
				case 138:
					decodedStrings[counterB] = key;
					counterB = 140;
					key = "";
					stage = 139;
					continue;
				case 139:
					decodedStrings[counterB] = key;
					counterB = 141;
					key = "";
					stage = 140;
					continue;
				case 140:
					decodedStrings[counterB] = key;
					counterB = 142;
					key = "";
					stage = 141;
					continue;
				case 141:
					decodedStrings[counterB] = key;
					counterB = 143;
					key = "";
					stage = 142;
					continue;
				case 142:
					// Last pass: counterB is 143 here, set by stage 141. The complete array is
					// published to the static field only after this final slot is written, and
					// then the loop is left.
					decodedStrings[counterB] = key;
					strings = decodedStrings;
					break label_stages;
				// First pass, entered because stage starts at 143. The three key fields are
				// assigned here even though they are declared further down; this works because
				// their declarations carry no initializers that would run afterwards.
				case 143:
					chordKey = key;
					key = "";
					stage = 144;
					continue;
				case 144:
					scaleKey = key;
					key = "";
					stage = 145;
					continue;
				case 145:
					instrumentKey = key;
					key = "";
					// -1 is not a case label, so the following pass goes to default.
					stage = -1;
					continue;
			}
		}
	}
	
	/**
	 * Category keys passed to CatalogXml as the category argument and compared by reference to
	 * pick file names and lists. Keep them without initializers: a static field initializer here
	 * would run after the static block above and replace the value that block set.
	 */
	private static String scaleKey;
	private static String chordKey;
	private static String instrumentKey;
	
	/**
	 * Loads the instrument, chord and scale lists.
	 */
	public static void loadDefaults(){
		// Instruments are loaded before chords and scales. Each loader catches the exceptions from
		// its own reads, so a bad file for one list does not stop the other two from loading.
		loadInstruments();
		loadChords();
		loadScales();
	}
	
	/**
	 * Reads the user's instrument file into the existing root category of InstrumentList. Unlike
	 * the chord and scale loaders, it does not clear the list first and does not check activation
	 * or the ready flag.
	 */
	private static void loadInstruments(){		
		// load from the user's instruments file...
		CatalogXml catalogXml = new CatalogXml();
		try{
			// setSuppressCurrent(false) is set on this CatalogXml before loading, as
			// clearUserFiles does before saving instruments. The chord and scale calls leave the
			// instance with its default setting.
			catalogXml.setSuppressCurrent(false);
			// With ready clear, getDataFile called with false only builds the path, so no file is
			// created while reading. Any exception from this line, including one from getDataFile
			// itself, switches to the built-in instruments.
			catalogXml.loadCategory(instrumentKey, getDataFile(instrumentKey, false), InstrumentList.getInstance().getRootCategory());
		} catch (Exception e){
			// .. or else load from built-in instruments
			loadBuiltInInstruments();			
		}
	}
	
	/**
	 * Reloads the chord list from the user file or else from the built-in chords.
	 */
	public static void loadChords() {
		// Local copy of InstrumentSelection.ready used for the branch below. The callees read the
		// flag again on their own.
		boolean ready = InstrumentSelection.ready;
		// Emptied first so that whichever branch runs below fills an empty list. The instrument
		// loader has no matching step.
		ChordList.getInstance().clear();

		CatalogXml catalogXml = new CatalogXml();
		boolean activated = ActivationManager.isActivated();
		// The user file is read only when the application is activated and ready is clear.
		// Example: activated with ready set goes straight to loadBuiltInChords(true), the bundled
		// resource; not activated leads to loadBuiltInChords(false), the few chords built in code.
		if (!ready && activated) {
			try {
				// Loads into the root category of the list that was just cleared. The return right
				// after the load keeps the built-in load below from adding a second set.
				catalogXml.loadCategory(chordKey, getDataFile(chordKey, false), ChordList.getInstance()
						.getRootCategory());
				return;
			} catch (Exception e) {
				/*
				 * If there is no valid file in the instance area or we
				 * encounter any problems while reading the instance area file,
				 * only predefined objects shall be in the catalog data storage.
				 */
				loadBuiltInChords(activated);
				// activated is true on this path, so the fallback after a failed user file is the
				// full bundled resource rather than the short coded set.
				return;
			}
		}

		// Reached when ready is set or when the application is not activated. Here activated alone
		// chooses between the bundled resource and the chords built in code.
		loadBuiltInChords(activated);
	}

	/**
	 * Reloads the scale list from the user file or else from the built-in scales.
	 */
	public static void loadScales() {
		// Same sequence as loadChords, applied to ScaleList and scaleKey: copy the ready flag,
		// clear the list, then read the user file or fall back to the built-in scales.
		boolean ready = InstrumentSelection.ready;
		ScaleList.getInstance().clear();
		CatalogXml catalogXml = new CatalogXml();
		boolean activated = ActivationManager.isActivated();
		// Example: when not activated, this test fails and control reaches
		// loadBuiltInScales(false), which places six scales directly in the root category.
		if (!ready && activated) {
			try {
				catalogXml.loadCategory(scaleKey, getDataFile(scaleKey, false), ScaleList.getInstance()
						.getRootCategory());
				return;
			} catch (Exception e) {
				/*
				 * If there is no valid file in the instance area or we
				 * encounter any problems while reading the instance area file,
				 * only predefined objects shall be in the catalog data storage.
				 */
				loadBuiltInScales(activated);
				return;
			}
		}
		// Covers ready set and not activated. A user scale file is never read on this path.
		loadBuiltInScales(activated);
	}
	
	/**
	 * Saves the current lists into the user files and then deletes all files
	 * of the data directory in the instance location.
	 */
	public static void clearUserFiles(){
		// Local ready flag that chooses between the two deletion paths further down.
		boolean ready = InstrumentSelection.ready;
		CatalogXml catalogXml = new CatalogXml();
		// Each save has its own try with an empty catch, so a failure writing one list does not
		// stop the next save or the deletion below. With ready clear, getDataFile called with true
		// makes sure the file and its parent directory exist before CatalogXml writes to it.
		try{// save the current instruments to their user file
			catalogXml.setSuppressCurrent(false);
			// collectEntries gathers the root's direct categories and elements from the list that
			// getListFor maps to this key.
			catalogXml.saveCategory(instrumentKey, getDataFile(instrumentKey, true), collectEntries(instrumentKey));
		} catch (Exception e){
		}
		// Chords and scales are saved only when activated, which matches the loaders: they read
		// their user files only in that case.
		if (ActivationManager.isActivated()) {
			try {// save the current chords and scales to their user files
				catalogXml.saveCategory(chordKey, getDataFile(chordKey, true), collectEntries(chordKey));
			} catch (Exception e) {
			}
			try {
				catalogXml.saveCategory(scaleKey, getDataFile(scaleKey, true), collectEntries(scaleKey));
			} catch (Exception e) {
			}
		}
		
		// delete all files of the data directory (none without a name of its own: that would be the workspace)
		if (strings[143].length() == 0)
			return;
		// The directory is resolved against the workspace location from Platform.getLocation,
		// using the name in strings[143]. The guard just above returns early when that name is
		// empty.
		File catalogDir = Platform.getLocation().append(strings[143]).toFile();
		if (!ready && catalogDir == null) {
			return;
		}
		// File.listFiles returns null when the path is not a directory or cannot be read. With
		// ready clear, that case ends the method without deleting anything.
		File[] files = catalogDir.listFiles();
		if (!ready && files == null) {
			return;
		}
		// With ready clear, the listing is copied into a new array of the same length before any
		// deletion, so the loop below walks a fixed snapshot.
		File[] cacheFiles = ready ? files : new File[files.length];
		System.arraycopy(files, 0, cacheFiles, 0, files.length);
		int i = 0;
		// Activator.counter is incremented once per call on this path.
		if (ready) {
			Activator.counter++;
			// the first file is deleted before the bounds check
			cacheFiles[i].delete();
			i++;
		}
		// Deletes each entry directly under the directory. File.delete returns false instead of
		// throwing when it cannot remove an entry, for example a subdirectory that is not empty,
		// and the result is ignored. Example: three files listed with ready clear, so i runs
		// through 0, 1 and 2 and one delete is tried for each.
		for (; i < cacheFiles.length; i++){
			cacheFiles[i].delete();
		}
	}
	
	/**
	 * Returns the catalog file for a key under the workspace location and can create it first.
	 * Keys are compared by reference with the static key fields, so callers must pass those fields
	 * themselves, not equal strings built elsewhere.
	 */
	private static File getDataFile(String category, boolean ensureCreated){
		boolean ready = InstrumentSelection.ready;
		String fileName;
		if (!ready) {
			// With ready clear, instrumentKey maps to strings[142], chordKey to strings[140] and
			// any other key to strings[141]. With ready set, only instrumentKey is singled out and
			// takes strings[140], while every other key takes strings[141].
			fileName = category == instrumentKey ? strings[142] : (category == chordKey ? strings[140] : strings[141]);
		} else {
			fileName = category == instrumentKey ? strings[140] : strings[141];
		}
		// strings[139] is joined directly in front of the file name, and the result is appended to
		// the workspace location. The parent of the resulting file is the directory created below
		// when it is missing.
		File catalogFile = Platform.getLocation().append(strings[139] + fileName).toFile();

		// skipCreation starts out as ensureCreated. That value is used unchanged only when ready
		// is set.
		boolean skipCreation = ensureCreated;
		if (!ready) {
			// Readers pass false and get the path back without touching the disk. Whether the file
			// exists is then left to CatalogXml.
			if (!ensureCreated) {
				return catalogFile;
			}
			// Savers pass true, and creation is skipped when the file already exists. Example: the
			// first save on a fresh workspace finds no file, so the parent directories and an
			// empty file are created before CatalogXml writes.
			skipCreation = catalogFile.exists();
		}
		if (!skipCreation){
			try{
				File directory = catalogFile.getParentFile();
				boolean exists = directory.exists();
				if (!ready) {
					if (!exists){
						// mkdirs creates every missing level of the parent path. Its boolean
						// result is not checked; if it fails, createNewFile throws an IOException,
						// which the catch below drops.
						directory.mkdirs();
					}
					// exists is reused to hold whether the file itself exists, so the check below
					// tests the file rather than its directory.
					exists = catalogFile.exists();
				}
				if (!exists){
					// createNewFile creates an empty file only when none exists. An IOException is
					// dropped and the path is returned anyway, so any problem shows up later, when
					// the caller reads or writes the file.
					catalogFile.createNewFile();
				}
			} catch (IOException e) {
			}
		}
		
		return catalogFile;
	}

	/**
	 * Maps a key, by reference, to the list singleton whose contents clearUserFiles saves. With
	 * ready clear, instrumentKey yields InstrumentList, chordKey yields ChordList and any other
	 * key yields ScaleList.
	 */
	private static CategoryList getListFor(String category){
		if (!InstrumentSelection.ready) {
			return (category == instrumentKey) ? (CategoryList)InstrumentList.getInstance() :
						(category==chordKey ? 
								(CategoryList)ChordList.getInstance() : (CategoryList)ScaleList.getInstance());
		}
		// With ready set the mapping differs: instrumentKey yields ChordList and every other key
		// yields ScaleList.
		return (category == instrumentKey) ? (CategoryList)ChordList.getInstance() : (CategoryList)ScaleList.getInstance();
	}
	/**
	 * Builds the payload for saveCategory as one raw List. The root's direct subcategories come
	 * first, then the elements placed directly in the root, in that order.
	 */
	private static List collectEntries(String category){
		List allEntries = new ArrayList();
		CategoryList catalogList = getListFor(category);
		// Only the root's own children are added here. Entries nested inside the subcategories are
		// not listed separately.
		allEntries.addAll(catalogList.getRootCategory().getCategories());
		allEntries.addAll(catalogList.getRootCategory().getElements());
		return allEntries;
	}
	
	/**
	 * Adds the bundled instrument catalog to the existing root category of InstrumentList. If
	 * anything in that attempt throws, it builds two categories of fixed instruments in code
	 * instead and makes the first instrument current.
	 */
	private static void loadBuiltInInstruments(){
		InstrumentList instrumentList = InstrumentList.getInstance();
		try{
			// Load only the predefined objects from internal data storage
			CatalogXml catalogXml = new CatalogXml();
			// The resource path is strings[8], followed by the locale code from Messages and a
			// suffix, so each locale needs its own file in the bundle. The false argument turns
			// off FileLocator's substitution of $nl$-style path segments, because the locale code
			// is already inserted by hand.
			InputStream input = FileLocator.openStream(
					Activator.getDefault().getBundle(), 
					new Path(strings[8] + Messages.getLocaleCode() + strings[125]), 
					false);
			// input is closed only after a successful load, and the return then skips the coded
			// fallback.
			catalogXml.loadCategory(instrumentKey, input, instrumentList.getRootCategory());
			input.close();
			return;
		} catch (Exception e){
			// Load only the (few) fix predefined objects (to avoid unusable state)
			String comment_length_unknown = ListMessages.ApplicationWorkbenchAdvisor_scale_length;
			// Fallback: the first category receives five instruments and the second four. Each
			// instrument is added to its category right after it is configured.
			Category category = new Category(ListMessages.ApplicationWorkbenchAdvisor_plucked_instruments);
			instrumentList.getRootCategory().addCategory(category);
			// Every fallback instrument is set up in the same order: name, string count, fret
			// count, Unit.mm, scale length, one open-string note per string, clef and MIDI
			// instrument number, then any flags and comment.
			Instrument guitar = new Instrument();
			guitar.setName(ListMessages.ApplicationWorkbenchAdvisor_guitar);
			guitar.setStringCount(6);
			guitar.setFretCount(12);
			guitar.setScaleLengthUnit(Unit.mm);
			guitar.setScaleLength(625);
			// String numbers run from 1 up to the string count set above. For this instrument, six
			// calls cover strings 1 to 6; the four-string instruments below make four calls each.
			guitar.setNoteOfEmptyString(Factory.getInstance().getNote("",4),1);
			guitar.setNoteOfEmptyString(Factory.getInstance().getNote("",3),2);
			guitar.setNoteOfEmptyString(Factory.getInstance().getNote("",3),3);
			guitar.setNoteOfEmptyString(Factory.getInstance().getNote("",3),4);
			guitar.setNoteOfEmptyString(Factory.getInstance().getNote("",2),5);
			guitar.setNoteOfEmptyString(Factory.getInstance().getNote("",2),6);
			guitar.setClef(5);
			guitar.setMidiInstrumentNumber(24);
			category.addElement(guitar);
			Instrument bass = new Instrument();
			bass.setName(ListMessages.ApplicationWorkbenchAdvisor_bass);
			bass.setStringCount(4);
			bass.setFretCount(12);
			bass.setScaleLengthUnit(Unit.mm);
			bass.setScaleLength(865);
			bass.setNoteOfEmptyString(Factory.getInstance().getNote("",3),1);
			bass.setNoteOfEmptyString(Factory.getInstance().getNote("",3),2);
			bass.setNoteOfEmptyString(Factory.getInstance().getNote("",2),3);
			bass.setNoteOfEmptyString(Factory.getInstance().getNote("",2),4);
			bass.setClef(12);
			bass.setMidiInstrumentNumber(32);
			category.addElement(bass);
			Instrument banjo4 = new Instrument();
			banjo4.setName(ListMessages.ApplicationWorkbenchAdvisor_banjo);
			banjo4.setStringCount(4);
			banjo4.setFretCount(12);
			banjo4.setScaleLengthUnit(Unit.mm);
			banjo4.setScaleLength(620);
			banjo4.setNoteOfEmptyString(Factory.getInstance().getNote("",4),1);
			banjo4.setNoteOfEmptyString(Factory.getInstance().getNote("",3),2);
			banjo4.setNoteOfEmptyString(Factory.getInstance().getNote("",3),3);
			banjo4.setNoteOfEmptyString(Factory.getInstance().getNote("",3),4);
			banjo4.setClef(4);
			banjo4.setMidiInstrumentNumber(105);
			category.addElement(banjo4);
			Instrument mandolin = new Instrument();
			mandolin.setName(ListMessages.ApplicationWorkbenchAdvisor_mandolin);
			mandolin.setStringCount(4);
			mandolin.setFretCount(12);
			mandolin.setScaleLengthUnit(Unit.mm);
			mandolin.setScaleLength(340);
			mandolin.setNoteOfEmptyString(Factory.getInstance().getNote("",5),1);
			mandolin.setNoteOfEmptyString(Factory.getInstance().getNote("",4),2);
			mandolin.setNoteOfEmptyString(Factory.getInstance().getNote("",4),3);
			mandolin.setNoteOfEmptyString(Factory.getInstance().getNote("",3),4);
			mandolin.setClef(4);
			mandolin.setMidiInstrumentNumber(24);
			// setDoubledStrings(true) is called for this instrument only, among the coded
			// fallbacks.
			mandolin.setDoubledStrings(true);
			mandolin.setComment(ListMessages.ApplicationWorkbenchAdvisor_aka_mandolin_banjo);
			category.addElement(mandolin);
			Instrument ukulele = new Instrument();
			ukulele.setName(ListMessages.ApplicationWorkbenchAdvisor_ukulele);
			ukulele.setStringCount(4);
			ukulele.setFretCount(12);
			ukulele.setScaleLengthUnit(Unit.mm);
			ukulele.setScaleLength(345);
			ukulele.setNoteOfEmptyString(Factory.getInstance().getNote("",4),1);
			// For this instrument, only string 2 takes its note name from the string table; the
			// other strings pass a literal.
			ukulele.setNoteOfEmptyString(Factory.getInstance().getNote(strings[130],4),2);
			ukulele.setNoteOfEmptyString(Factory.getInstance().getNote("",4),3);
			ukulele.setNoteOfEmptyString(Factory.getInstance().getNote("",4),4);
			ukulele.setClef(4);
			ukulele.setMidiInstrumentNumber(24);
			category.addElement(ukulele);
			category = new Category(ListMessages.ApplicationWorkbenchAdvisor_bowed_instruments);
			instrumentList.getRootCategory().addCategory(category);
			Instrument violoncello = new Instrument();
			violoncello.setName(ListMessages.ApplicationWorkbenchAdvisor_violoncello);
			violoncello.setStringCount(4);
			violoncello.setFretCount(12);
			violoncello.setScaleLengthUnit(Unit.mm);
			violoncello.setScaleLength(690);
			violoncello.setNoteOfEmptyString(Factory.getInstance().getNote("",3),1);
			violoncello.setNoteOfEmptyString(Factory.getInstance().getNote("",3),2);
			violoncello.setNoteOfEmptyString(Factory.getInstance().getNote("",2),3);
			violoncello.setNoteOfEmptyString(Factory.getInstance().getNote("",2),4);
			violoncello.setClef(12);
			violoncello.setMidiInstrumentNumber(42);
			// All four instruments in this second category are marked fretless, yet they keep a
			// fret count of 12 like the rest.
			violoncello.setFretless(true);
			// The comment joins the shared length message, read once into comment_length_unknown,
			// with a per-instrument suffix from the string table.
			violoncello.setComment(comment_length_unknown + strings[126]);
			category.addElement(violoncello);
			Instrument contrabass = new Instrument();
			contrabass.setName(ListMessages.ApplicationWorkbenchAdvisor_contrabass);
			contrabass.setStringCount(4);
			contrabass.setFretCount(12);
			contrabass.setScaleLengthUnit(Unit.mm);
			contrabass.setScaleLength(1070);
			contrabass.setNoteOfEmptyString(Factory.getInstance().getNote("",2),1);
			contrabass.setNoteOfEmptyString(Factory.getInstance().getNote("",2),2);
			contrabass.setNoteOfEmptyString(Factory.getInstance().getNote("",1),3);
			contrabass.setNoteOfEmptyString(Factory.getInstance().getNote("",1),4);
			contrabass.setClef(13);
			contrabass.setMidiInstrumentNumber(43);
			contrabass.setFretless(true);
			// strings[129] is placed between the parts of this comment. The scale comments further
			// down use the same entry as a separator.
			contrabass.setComment(ListMessages.ApplicationWorkbenchAdvisor_aka_contrabass + strings[129] + comment_length_unknown + strings[128]);
			category.addElement(contrabass);
			Instrument viola = new Instrument();
			viola.setName(ListMessages.ApplicationWorkbenchAdvisor_viola);
			viola.setStringCount(4);
			viola.setFretCount(12);
			viola.setScaleLengthUnit(Unit.mm);
			viola.setScaleLength(370);
			viola.setNoteOfEmptyString(Factory.getInstance().getNote("",4),1);
			viola.setNoteOfEmptyString(Factory.getInstance().getNote("",4),2);
			viola.setNoteOfEmptyString(Factory.getInstance().getNote("",3),3);
			viola.setNoteOfEmptyString(Factory.getInstance().getNote("",3),4);
			viola.setClef(8);
			viola.setMidiInstrumentNumber(41);
			viola.setFretless(true);
			viola.setComment(ListMessages.ApplicationWorkbenchAdvisor_comment_viola);
			category.addElement(viola);
			Instrument violin = new Instrument();
			violin.setName(ListMessages.ApplicationWorkbenchAdvisor_violin);
			violin.setStringCount(4);
			violin.setFretCount(12);
			violin.setScaleLengthUnit(Unit.mm);
			violin.setScaleLength(325);
			violin.setNoteOfEmptyString(Factory.getInstance().getNote("",5),1);
			violin.setNoteOfEmptyString(Factory.getInstance().getNote("",4),2);
			violin.setNoteOfEmptyString(Factory.getInstance().getNote("",4),3);
			violin.setNoteOfEmptyString(Factory.getInstance().getNote("",3),4);
			violin.setClef(4);
			violin.setMidiInstrumentNumber(40);
			violin.setFretless(true);
			violin.setComment(comment_length_unknown + strings[127]);
			category.addElement(violin);
			// The instrument built first becomes the current instrument, so this fallback path
			// ends with a current selection set.
			instrumentList.setCurrentInstrument(guitar);
		}
	}
	/**
	 * Fills ChordList with built-in chords. With all true it reads the bundled chord resource and
	 * returns; if that read throws, the empty catch ends the method, so the chord definitions in
	 * code run only when all is false. In that case every addition guarded by all is skipped, and
	 * only nine chords reach the root category at the end.
	 */
	private static void loadBuiltInChords(boolean all){
		boolean ready = InstrumentSelection.ready;
		ChordList chordList = ChordList.getInstance();
		// filters change notifications until the list is complete
		WbListenerFilter filter = new WbListenerFilter();
		// The filter is installed before the try and removed in finally. Every exit, including the
		// early return and swallowed exceptions, therefore restores normal notification and ends
		// with one changedWholeList call.
		chordList.addChangeListenerFilter(filter);
		try{
			// all comes from the activation state in loadChords, so it decides between the bundled
			// catalog and the short coded list.
			if (all){
				// load all predefined objects from internal data storage
				CatalogXml catalogXml = new CatalogXml();
				// Same path scheme as the instrument resource, with a different suffix. The
				// CatalogXml instance is new, so no setting carries over from other loads.
				InputStream input = FileLocator.openStream(
						Activator.getDefault().getBundle(), 
						new Path(strings[8] + Messages.getLocaleCode() + strings[77]), 
						false);
				catalogXml.loadCategory(chordKey, input, chordList.getRootCategory());
				input.close();
				// The return still runs the finally block, so listeners are told about the whole
				// list after the resource has loaded.
				return;
			}

			// getInterval is called with 1 through 11, and each result is bound to a local that
			// the definitions below reuse. The same Interval objects are therefore shared by many
			// chords.
			Interval minor2nd = Factory.getInstance().getInterval(1);
			Interval major2nd = Factory.getInstance().getInterval(2);
			Interval minor3rd = Factory.getInstance().getInterval(3);
			Interval major3rd = Factory.getInstance().getInterval(4);
			Interval perfect4th = Factory.getInstance().getInterval(5);
			Interval tritone = Factory.getInstance().getInterval(6);
			Interval perfect5th = Factory.getInstance().getInterval(7);
			Interval minor6th = Factory.getInstance().getInterval(8);
			Interval major6th = Factory.getInstance().getInterval(9);
			Interval minor7th = Factory.getInstance().getInterval(10);
			Interval major7th = Factory.getInstance().getInterval(11);
			Category majorCategory = new Category(ListMessages.ApplicationWorkbenchAdvisor_major);
			// Categories are created in every case but attached to the root only when all is true.
			// With all false they stay unattached, and only the root receives chords.
			if (all){
				chordList.addCategory(majorCategory, chordList.getRootCategory());
			}
			Chord chord = new Chord(strings[94]);
			chord.setAlsoKnownAsString(ListMessages.ListManager_aka_maj, false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			if (all){
				chordList.addElement(chord, majorCategory);
			}
			Category diminishedCategory = new Category(ListMessages.ApplicationWorkbenchAdvisor_diminished);
			if (all){
				chordList.addCategory(diminishedCategory, chordList.getRootCategory());
			}
			// while the flag is set, the following definitions all go into one chord
			chord = new Chord("");
			// Chords are built as a chain. A block adds intervals; when ready is clear it adds one
			// more, stores the chord if all is true, and starts the next chord with a new name.
			// The following block then repeats the shared intervals on that new chord.
			chord.setAlsoKnownAsString(ListMessages.ListManager_aka_dim, false);
			chord.addInterval(minor3rd, strings[20]);
			if (!ready){
				chord.addInterval(tritone, strings[105]);
				if (all){
					chordList.addElement(chord, diminishedCategory);
				}
				chord = new Chord(strings[65]);
			}
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(tritone, strings[105]);
			if (!ready){
				chord.addInterval(major6th, strings[103]);
				if (all){
					chordList.addElement(chord, diminishedCategory);
				}
				chord = new Chord(strings[28]);
			}
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(tritone, strings[105]);
			chord.addInterval(major6th, strings[103]);
			chord.addInterval(minor6th, strings[34]);
			if (all){
				chordList.addElement(chord, diminishedCategory);
			}
			Category halfDiminishedCategory = new Category(ListMessages.ApplicationWorkbenchAdvisor_half_diminished);
			if (all){
				chordList.addCategory(halfDiminishedCategory, chordList.getRootCategory());
			}
			chord = new Chord(strings[100]);
			// Kept in a local so that the short list at the end can add this chord to the root
			// category.
			Chord halfDiminishedChord = chord;
			chord.setAlsoKnownAsString(strings[56], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(tritone, strings[105]);
			chord.addInterval(minor7th, strings[80]);
			if (all){
				chordList.addElement(chord, halfDiminishedCategory);
			}
			Category minorCategory = new Category(ListMessages.ApplicationWorkbenchAdvisor_minor);
			if (all){
				chordList.addCategory(minorCategory, chordList.getRootCategory());
			}
			chord = new Chord("");
			// minorChord keeps the first chord of this group. Later blocks reassign chord but
			// never this local.
			Chord minorChord = chord;
			chord.setAlsoKnownAsString(ListMessages.ListManager_aka_min, false);
			chord.addInterval(minor3rd, strings[20]);
			if (!ready){
				chord.addInterval(perfect5th, "");
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[70]);
			}
			chord.setAlsoKnownAsString(strings[99], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			if (!ready){
				chord.addInterval(perfect4th, strings[79]);
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[118]);
			}
			chord.setAlsoKnownAsString(strings[120], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			if (!ready){
				chord.addInterval(major2nd, "");
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[117]);
			}
			chord.setAlsoKnownAsString(strings[21], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			if (!ready){
				chord.addInterval(major7th, "");
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[112]);
			}
			chord.setAlsoKnownAsString(strings[116], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			chord.addInterval(major7th, "");
			if (!ready){
				chord.addInterval(major2nd, "");
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[32]);
			}
			chord.setAlsoKnownAsString(strings[59], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(major2nd, "");
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[35]);
			}
			chord.setAlsoKnownAsString(strings[96], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(major2nd, "");
			if (!ready){
				chord.addInterval(perfect4th, strings[79]);
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[36]);
			}
			chord.setAlsoKnownAsString(strings[16], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(major2nd, "");
			chord.addInterval(perfect4th, strings[79]);
			if (!ready){
				chord.addInterval(major6th, strings[73]);
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[115]);
			}
			chord.setAlsoKnownAsString(strings[60], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			if (!ready){
				chord.addInterval(major6th, "");
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[29]);
			}
			chord.setAlsoKnownAsString(strings[111], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			chord.addInterval(major6th, "");
			if (!ready){
				chord.addInterval(major2nd, "");
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[64]);
			}
			chord.setAlsoKnownAsString(strings[57], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			chord.addInterval(major6th, "");
			chord.addInterval(major2nd, "");
			if (!ready){
				chord.addInterval(perfect4th, strings[79]);
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[58]);
			}
			chord.setAlsoKnownAsString(strings[108], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			if (!ready){
				chord.addInterval(minor7th, strings[80]);
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[102]);
			}
			chord.setAlsoKnownAsString(strings[121], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(perfect4th, strings[79]);
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[14]);
			}
			chord.setAlsoKnownAsString(strings[38], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(tritone, strings[105]);
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(perfect4th, strings[79]);
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[82]);
			}
			chord.setAlsoKnownAsString(strings[39], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(major6th, strings[73]);
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[33]);
			}
			chord.setAlsoKnownAsString(strings[27], false);
			chord.addInterval(minor3rd, strings[20]);
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(minor6th, strings[34]);
				if (all){
					chordList.addElement(chord, minorCategory);
				}
				chord = new Chord(strings[86]);
			}
			chord.addInterval(major3rd, "");
			if (!ready){
				chord.addInterval(tritone, strings[105]);
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord("");
			}
			// sus2Chord, sus4Chord and majorSixthChord are captured the same way for the short
			// list. Each one takes whatever chord object is current at that point in the chain.
			Chord sus2Chord = chord;
			chord.setAlsoKnownAsString(strings[23], false);
			chord.addInterval(major2nd, "");
			if (!ready){
				chord.addInterval(perfect5th, "");
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord("");
			}
			Chord sus4Chord = chord;
			chord.setAlsoKnownAsString(strings[11], false);
			chord.addInterval(perfect4th, "");
			if (!ready){
				chord.addInterval(perfect5th, "");
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord("");
			}
			Chord majorSixthChord = chord;
			chord.setAlsoKnownAsString(strings[95], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			if (!ready){
				chord.addInterval(major6th, "");
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[75]);
			}
			chord.setAlsoKnownAsString(strings[51], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(major6th, "");
			if (!ready){
				chord.addInterval(major2nd, "");
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[15]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(major6th, "");
			chord.addInterval(major2nd, "");
			if (!ready){
				chord.addInterval(tritone, strings[68]);
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[42]);
			}
			chord.setAlsoKnownAsString(strings[76], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			if (!ready){
				chord.addInterval(perfect4th, strings[79]);
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[31]);
			}
			chord.setAlsoKnownAsString(strings[113], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			if (!ready){
				chord.addInterval(major2nd, "");
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[47]);
			}
			chord.setAlsoKnownAsString(strings[10], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(major7th, "");
			chord.addInterval(major2nd, "");
			if (!ready){
				chord.addInterval(perfect4th, strings[79]);
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[98]);
			}
			chord.setAlsoKnownAsString(strings[52], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			if (!ready){
				chord.addInterval(major7th, "");
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[0]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(major7th, "");
			if (!ready){
				chord.addInterval(tritone, strings[68]);
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[54]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(major7th, "");
			if (!ready){
				chord.addInterval(major6th, strings[73]);
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[85]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(minor6th, strings[81]);
			if (!ready){
				chord.addInterval(major7th, "");
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[1]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(major7th, "");
			if (!ready){
				chord.addInterval(minor3rd, strings[78]);
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[13]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(major7th, "");
			chord.addInterval(minor3rd, strings[78]);
			if (!ready){
				chord.addInterval(perfect4th, strings[79]);
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[46]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(tritone, strings[105]);
			if (!ready){
				chord.addInterval(major7th, "");
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[24]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(major7th, "");
			if (!ready){
				chord.addInterval(minor2nd, strings[9]);
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[87]);
			}
			chord.setAlsoKnownAsString(strings[114], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(major7th, "");
			if (!ready){
				chord.addInterval(major2nd, "");
				if (all){
					chordList.addElement(chord, majorCategory);
				}
				chord = new Chord(strings[69]);
			}
			chord.setAlsoKnownAsString(strings[122], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(major7th, "");
			chord.addInterval(major2nd, "");
			chord.addInterval(major6th, strings[73]);
			// This block has no ready guard: the chord is added to the major category whenever all
			// is true, and chord is reassigned right after to start the next category.
			if (all){
				chordList.addElement(chord, majorCategory);
			}
			Category dominantSeventhCategory = new Category(ListMessages.ApplicationWorkbenchAdvisor_dominant_seventh);
			if (all){
				chordList.addCategory(dominantSeventhCategory, chordList.getRootCategory());
			}
			chord = new Chord(strings[79]);
			chord.setAlsoKnownAsString(strings[109], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(major2nd, "");
			if (!ready){
				chord.addInterval(perfect4th, strings[79]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[72]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(minor3rd, strings[78]);
			if (!ready){
				chord.addInterval(perfect4th, strings[79]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[25]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(minor2nd, strings[9]);
			if (!ready){
				chord.addInterval(perfect4th, strings[79]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[73]);
			}
			chord.setAlsoKnownAsString(strings[106], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(major2nd, "");
			chord.addInterval(perfect4th, strings[79]);
			if (!ready){
				chord.addInterval(major6th, strings[73]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[74]);
			}
			chord.setAlsoKnownAsString(strings[53], false);
			chord.addInterval(perfect4th, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(major2nd, "");
			if (!ready){
				chord.addInterval(major6th, strings[73]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[37]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(minor3rd, strings[78]);
			chord.addInterval(perfect4th, strings[79]);
			if (!ready){
				chord.addInterval(major6th, strings[73]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[93]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(minor2nd, strings[9]);
			chord.addInterval(perfect4th, strings[79]);
			if (!ready){
				chord.addInterval(major6th, strings[73]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord("");
			}
			chord.setAlsoKnownAsString(strings[84], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			if (!ready){
				chord.addInterval(minor7th, strings[80]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[92]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(tritone, strings[68]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[97]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(perfect4th, strings[79]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[7]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(major6th, strings[73]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[50]);
			}
			chord.setAlsoKnownAsString(strings[12], false);
			chord.addInterval(perfect4th, "");
			chord.addInterval(perfect5th, "");
			if (!ready){
				chord.addInterval(minor7th, strings[80]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[6]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(minor6th, strings[34]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[101]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(minor6th, strings[81]);
			if (!ready){
				chord.addInterval(minor7th, strings[80]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[66]);
			}
			chord.setAlsoKnownAsString(strings[22], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(minor3rd, strings[78]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[89]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(minor3rd, strings[78]);
			if (!ready){
				chord.addInterval(tritone, strings[68]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[63]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(minor3rd, strings[78]);
			if (!ready){
				chord.addInterval(minor6th, strings[34]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[26]);
			}
			chord.setAlsoKnownAsString("", false);
			chord.addInterval(major3rd, "");
			chord.addInterval(tritone, strings[105]);
			if (!ready){
				chord.addInterval(minor7th, strings[80]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[44]);
			}
			chord.setAlsoKnownAsString(strings[55], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(minor2nd, strings[9]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[41]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(minor2nd, strings[9]);
			if (!ready){
				chord.addInterval(tritone, strings[68]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[119]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(minor2nd, strings[9]);
			if (!ready){
				chord.addInterval(major6th, strings[73]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[3]);
			}
			chord.addInterval(perfect4th, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(minor2nd, strings[9]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[123]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(minor2nd, strings[9]);
			if (!ready){
				chord.addInterval(minor6th, strings[34]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord("");
			}
			chord.setAlsoKnownAsString(strings[104], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(major2nd, "");
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[91]);
			}
			chord.setAlsoKnownAsString(strings[2], false);
			chord.addInterval(perfect4th, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(major2nd, "");
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[71]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(major2nd, "");
			if (!ready){
				chord.addInterval(tritone, strings[68]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[18]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(major2nd, "");
			chord.addInterval(tritone, strings[68]);
			if (!ready){
				chord.addInterval(major6th, strings[73]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[110]);
			}
			// dominant13Chord, and augmentedNinthChord further down, are captured here for the
			// short list at the end.
			Chord dominant13Chord = chord;
			chord.setAlsoKnownAsString(strings[43], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(major2nd, "");
			if (!ready){
				chord.addInterval(major6th, strings[73]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[107]);
			}
			chord.addInterval(major3rd, "");
			chord.addInterval(perfect5th, "");
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(major2nd, "");
			if (!ready){
				chord.addInterval(minor6th, strings[34]);
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[67]);
			}
			Chord augmentedNinthChord = chord;
			chord.setAlsoKnownAsString(strings[45], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(minor6th, strings[81]);
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.addInterval(major2nd, "");
				if (all){
					chordList.addElement(chord, dominantSeventhCategory);
				}
				chord = new Chord(strings[62]);
			}
			chord.setAlsoKnownAsString(strings[5], false);
			chord.addInterval(major3rd, "");
			chord.addInterval(tritone, strings[105]);
			chord.addInterval(minor7th, strings[80]);
			chord.addInterval(major2nd, "");
			if (all){
				chordList.addElement(chord, dominantSeventhCategory);
			}
			Category augmentedCategory = new Category(ListMessages.ApplicationWorkbenchAdvisor_augmented);
			if (all){
				chordList.addCategory(augmentedCategory, chordList.getRootCategory());
			}
			chord = new Chord("");
			Chord augmentedChord = chord;
			chord.setAlsoKnownAsString(ListMessages.ListManager_aka_aug, false);
			chord.addInterval(major3rd, "");
			chord.addInterval(minor6th, strings[81]);
			if (all){
				chordList.addElement(chord, augmentedCategory);
			}
			Category powerchordCategory = new Category(ListMessages.ApplicationWorkbenchAdvisor_powerchords);
			if (all){
				chordList.addCategory(powerchordCategory, chordList.getRootCategory());
			}
			// Each powerchord comment is the usage message followed by a per-chord suffix. One
			// chord uses ListMessages.ListManager_usage_pb7 as its suffix instead.
			String comment_usage = ListMessages.ListManager_usage;
			chord = new Chord(strings[30]);
			chord.addInterval(major3rd, "");
			if (!ready){
				chord.setComment(comment_usage + strings[4]);
				if (all){
					chordList.addElement(chord, powerchordCategory);
				}
				chord = new Chord(strings[90]);
			}
			chord.addInterval(perfect4th, "");
			if (!ready){
				chord.setComment(comment_usage + strings[19]);
				if (all){
					chordList.addElement(chord, powerchordCategory);
				}
				chord = new Chord(strings[49]);
			}
			chord.addInterval(minor3rd, strings[20]);
			if (!ready){
				chord.setComment(comment_usage + strings[40]);
				if (all){
					chordList.addElement(chord, powerchordCategory);
				}
				chord = new Chord(strings[124]);
			}
			chord.addInterval(major6th, "");
			if (!ready){
				chord.setComment(comment_usage + "");
				if (all){
					chordList.addElement(chord, powerchordCategory);
				}
				chord = new Chord(strings[83]);
			}
			chord.addInterval(major7th, "");
			if (!ready){
				chord.setComment(comment_usage + strings[98]);
				if (all){
					chordList.addElement(chord, powerchordCategory);
				}
				chord = new Chord(strings[61]);
			}
			chord.addInterval(tritone, strings[105]);
			if (!ready){
				chord.setComment(comment_usage + strings[17]);
				if (all){
					chordList.addElement(chord, powerchordCategory);
				}
				chord = new Chord(strings[48]);
			}
			chord.addInterval(minor7th, strings[80]);
			if (!ready){
				chord.setComment(comment_usage + ListMessages.ListManager_usage_pb7);
				if (all){
					chordList.addElement(chord, powerchordCategory);
				}
				chord = new Chord("");
			}
			// The last chord gets its comment outside the ready guard. It is added to the
			// powerchord category only when ready is clear and all is true; with all false it is
			// one of the nine root entries below.
			chord.addInterval(perfect5th, "");
			chord.setComment(comment_usage + strings[88]);
			if (!ready){
				if (all){
					chordList.addElement(chord, powerchordCategory);
				}
			}
			if (!all){
				// without the full list only a few chords are put into the root category
				Category rootCategory = chordList.getRootCategory();
				// Adds exactly nine chords, in this order: minorChord, augmentedChord, the chord
				// built last in the powerchord block, sus2Chord, sus4Chord, majorSixthChord,
				// halfDiminishedChord, dominant13Chord and augmentedNinthChord.
				chordList.addElement(minorChord, rootCategory);
				chordList.addElement(augmentedChord, rootCategory);
				chordList.addElement(chord, rootCategory);
				chordList.addElement(sus2Chord, rootCategory);
				chordList.addElement(sus4Chord, rootCategory);
				chordList.addElement(majorSixthChord, rootCategory);
				chordList.addElement(halfDiminishedChord, rootCategory);
				chordList.addElement(dominant13Chord, rootCategory);
				chordList.addElement(augmentedNinthChord, rootCategory);
			}
		} catch (Exception e){
		} finally{
			// Runs on success, after the early return and after the empty catch. Even a failed
			// resource read therefore sends one whole-list change event for the list that
			// loadChords cleared.
			chordList.removeChangeListenerFilter(filter);
			chordList.changedWholeList();
		}
	}
	
	/**
	 * Scale counterpart of loadBuiltInChords, with the same shape. With all true it reads the
	 * bundled resource; if that read throws, the empty catch leaves the method with nothing added.
	 * With all false it builds the scales in code and adds six of them to the root category.
	 */
	private static void loadBuiltInScales(boolean all) {
		boolean ready = InstrumentSelection.ready;
		ScaleList scaleList = ScaleList.getInstance();
		// filters change notifications until the list is complete
		WbListenerFilter filter = new WbListenerFilter();
		scaleList.addChangeListenerFilter(filter);
		try {
			if (all){
				// load all predefined objects from internal data storage
				CatalogXml catalogXml = new CatalogXml();
				// Same bundle path scheme as chords and instruments, with strings[131] as the
				// suffix.
				InputStream input = FileLocator.openStream(Activator
						.getDefault().getBundle(), new Path(strings[8]
						+ Messages.getLocaleCode() + strings[131]), false);
				catalogXml.loadCategory(scaleKey, input, scaleList
						.getRootCategory());
				input.close();
				// The finally block still runs after this return, removing the filter and
				// announcing the whole list.
				return;
			}
			
			// Message strings are read once into locals and reused when composing comments.
			// comment_key_min and comment_key_maj both hold ApplicationWorkbenchAdvisor_key.
			String comment_order = ListMessages.ApplicationWorkbenchAdvisor_order;
			String comment_key_min = ListMessages.ApplicationWorkbenchAdvisor_key;
			String comment_key_maj = ListMessages.ApplicationWorkbenchAdvisor_key;
			String comment_typical = ListMessages.ApplicationWorkbenchAdvisor_typical;
			String comment_general = ListMessages.ApplicationWorkbenchAdvisor_comment;
			String comment_comments = ListMessages.ApplicationWorkbenchAdvisor_comments;
			Interval minor2nd = Factory.getInstance().getInterval(1);
			Interval major2nd = Factory.getInstance().getInterval(2);
			Interval minor3rd = Factory.getInstance().getInterval(3);
			Interval major3rd = Factory.getInstance().getInterval(4);
			Interval perfect4th = Factory.getInstance().getInterval(5);
			Interval tritone = Factory.getInstance().getInterval(6);
			Interval perfect5th = Factory.getInstance().getInterval(7);
			Interval minor6th = Factory.getInstance().getInterval(8);
			Interval major6th = Factory.getInstance().getInterval(9);
			Interval minor7th = Factory.getInstance().getInterval(10);
			Interval major7th = Factory.getInstance().getInterval(11);
			// category0 hangs off the root, and category, category1 and category2 nest inside it.
			// category3 and category5 attach to the root directly. All of these attachments happen
			// only when all is true.
			Category category0 = new Category(ListMessages.ApplicationWorkbenchAdvisor_ecclesiastical_modes);
			if (all){
				scaleList.addCategory(category0, scaleList.getRootCategory());
			}
			Category category = new Category(ListMessages.ApplicationWorkbenchAdvisor_major_and_natural_minor);
			if (all){
				scaleList.addCategory(category, category0);
			}
			// while the flag is set, the following definitions all go into one scale
			Scale aeolianScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_aeolian);
			// Each of the three groups of seven scales, in category, category1 and category2, adds
			// six intervals in ascending order of the Interval locals. The pentatonic scales add
			// four intervals and the blues scale five.
			aeolianScale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_aeolian, false);
			aeolianScale.addInterval(major2nd, "");
			aeolianScale.addInterval(minor3rd, strings[20]);
			aeolianScale.addInterval(perfect4th, "");
			aeolianScale.addInterval(perfect5th, "");
			aeolianScale.addInterval(minor6th, strings[134]);
			aeolianScale.addInterval(minor7th, strings[80]);
			// dorianScale starts as a second reference to aeolianScale and gets its own Scale
			// object only when ready is clear. Every later pair of locals in this method follows
			// the same pattern.
			Scale dorianScale = aeolianScale;
			if (!ready){
				// The comment joins message parts with strings[129] between them. In some places
				// strings[129] appears twice in a row.
				aeolianScale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_aeolian_order + strings[129] +
						comment_key_min + ListMessages.ApplicationWorkbenchAdvisor_key_minor + strings[129] +
						comment_typical + strings[133] + strings[129] + strings[129] + comment_comments + strings[129] +
						ListMessages.ApplicationWorkbenchAdvisor_aeolian_comment1 + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_aeolian_comment2);
				if (all){
					scaleList.addElement(aeolianScale, category);
				}
				dorianScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_dorian);
			}
			dorianScale.setAlsoKnownAsString("", false);
			dorianScale.addInterval(major2nd, "");
			dorianScale.addInterval(minor3rd, strings[20]);
			dorianScale.addInterval(perfect4th, "");
			dorianScale.addInterval(perfect5th, "");
			dorianScale.addInterval(major6th, "");
			dorianScale.addInterval(minor7th, strings[80]);
			Scale ionianScale = dorianScale;
			if (!ready){
				dorianScale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_dorian_order + strings[129] +
						comment_key_min + ListMessages.ApplicationWorkbenchAdvisor_key_minor + strings[129] +
						comment_typical + strings[129] + strings[129] + comment_general + strings[129] +
						ListMessages.ApplicationWorkbenchAdvisor_dorian_comment);
				if (all){
					scaleList.addElement(dorianScale, category);
				}
				ionianScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_ionian);
			}
			ionianScale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_ionian, false);
			ionianScale.addInterval(major2nd, "");
			ionianScale.addInterval(major3rd, "");
			ionianScale.addInterval(perfect4th, "");
			ionianScale.addInterval(perfect5th, "");
			ionianScale.addInterval(major6th, "");
			ionianScale.addInterval(major7th, "");
			Scale locrianScale = ionianScale;
			if (!ready){
				ionianScale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_ionian_order + strings[129] +
						comment_key_maj + ListMessages.ApplicationWorkbenchAdvisor_key_major);
				if (all){
					scaleList.addElement(ionianScale, category);
				}
				locrianScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_locrian);
			}
			locrianScale.setAlsoKnownAsString("", false);
			locrianScale.addInterval(minor2nd, strings[136]);
			locrianScale.addInterval(minor3rd, strings[20]);
			locrianScale.addInterval(perfect4th, "");
			locrianScale.addInterval(tritone, strings[105]);
			locrianScale.addInterval(minor6th, strings[134]);
			locrianScale.addInterval(minor7th, strings[80]);
			Scale lydianScale = locrianScale;
			if (!ready){
				locrianScale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_locrian_order + strings[129] +
						comment_key_min + ListMessages.ApplicationWorkbenchAdvisor_key_minor + strings[129] + comment_typical +
						strings[138] + strings[129] + strings[129] + comment_general + strings[129] +
						ListMessages.ApplicationWorkbenchAdvisor_locrian_comment);
				if (all){
					scaleList.addElement(locrianScale, category);
				}
				lydianScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_lydian);
			}
			lydianScale.setAlsoKnownAsString("", false);
			lydianScale.addInterval(major2nd, "");
			lydianScale.addInterval(major3rd, "");
			lydianScale.addInterval(tritone, strings[135]);
			lydianScale.addInterval(perfect5th, "");
			lydianScale.addInterval(major6th, "");
			lydianScale.addInterval(major7th, "");
			Scale mixolydianScale = lydianScale;
			if (!ready){
				lydianScale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_lydian_order + strings[129] +
						comment_key_maj + ListMessages.ApplicationWorkbenchAdvisor_key_major + strings[129] +
						comment_typical + strings[135]);
				if (all){
					scaleList.addElement(lydianScale, category);
				}
				mixolydianScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_mixolydian);
			}
			mixolydianScale.setAlsoKnownAsString("", false);
			mixolydianScale.addInterval(major2nd, "");
			mixolydianScale.addInterval(major3rd, "");
			mixolydianScale.addInterval(perfect4th, "");
			mixolydianScale.addInterval(perfect5th, "");
			mixolydianScale.addInterval(major6th, "");
			mixolydianScale.addInterval(minor7th, strings[80]);
			Scale phrygianScale = mixolydianScale;
			if (!ready){
				mixolydianScale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_mixolydian_order + strings[129] +
						comment_key_maj + ListMessages.ApplicationWorkbenchAdvisor_key_major + strings[129] +
						comment_typical + strings[80]);
				if (all){
					scaleList.addElement(mixolydianScale, category);
				}
				phrygianScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_phrygian);
			}
			phrygianScale.setAlsoKnownAsString("", false);
			phrygianScale.addInterval(minor2nd, strings[136]);
			phrygianScale.addInterval(minor3rd, strings[20]);
			phrygianScale.addInterval(perfect4th, "");
			phrygianScale.addInterval(perfect5th, "");
			phrygianScale.addInterval(minor6th, strings[134]);
			phrygianScale.addInterval(minor7th, strings[80]);
			// The last scale of each group gets its comment outside the ready guard, because no
			// further scale follows it in the chain. It is attached whenever all is true.
			phrygianScale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_phrygian_order + strings[129] +
					comment_key_min + ListMessages.ApplicationWorkbenchAdvisor_key_minor + strings[129] +
					comment_typical + strings[136]);
			if (all){
				scaleList.addElement(phrygianScale, category);
			}
			// category1 is a second subcategory of category0. Like the first, it is attached only
			// when all is true.
			Category category1 = new Category(ListMessages.ApplicationWorkbenchAdvisor_harmonic_minor);
			if (all){
				scaleList.addCategory(category1, category0);
			}
			Scale aeolian7Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_aeolian_7);
			aeolian7Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_aeolian_7, false);
			aeolian7Scale.addInterval(major2nd, "");
			aeolian7Scale.addInterval(minor3rd, strings[20]);
			aeolian7Scale.addInterval(perfect4th, "");
			aeolian7Scale.addInterval(perfect5th, "");
			aeolian7Scale.addInterval(minor6th, strings[134]);
			aeolian7Scale.addInterval(major7th, "");
			Scale dorian4Scale = aeolian7Scale;
			if (!ready){
				aeolian7Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_aeolian7_order + strings[129] +
						comment_key_min + ListMessages.ApplicationWorkbenchAdvisor_key_minor + strings[129] + strings[129] +
						comment_comments + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_aeolian7_comment1 + strings[129] +
						ListMessages.ApplicationWorkbenchAdvisor_aeolian7_comment2 + strings[129] +
						ListMessages.ApplicationWorkbenchAdvisor_aeolian7_comment3);
				if (all){
					scaleList.addElement(aeolian7Scale, category1);
				}
				dorian4Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_dorian_4);
			}
			dorian4Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_dorian_4, false);
			dorian4Scale.addInterval(major2nd, "");
			dorian4Scale.addInterval(minor3rd, strings[20]);
			dorian4Scale.addInterval(tritone, strings[135]);
			dorian4Scale.addInterval(perfect5th, "");
			dorian4Scale.addInterval(major6th, "");
			dorian4Scale.addInterval(minor7th, strings[80]);
			Scale ionian5Scale = dorian4Scale;
			if (!ready){
				dorian4Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_dorian4_order + strings[129] + strings[129] +
						comment_general + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_dorian4_comment);
				if (all){
					scaleList.addElement(dorian4Scale, category1);
				}
				ionian5Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_ionian_5);
			}
			ionian5Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_ionian_5, false);
			ionian5Scale.addInterval(major2nd, "");
			ionian5Scale.addInterval(major3rd, "");
			ionian5Scale.addInterval(perfect4th, "");
			ionian5Scale.addInterval(minor6th, strings[81]);
			ionian5Scale.addInterval(major6th, "");
			ionian5Scale.addInterval(major7th, "");
			Scale locrian6Scale = ionian5Scale;
			if (!ready){
				ionian5Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_ionian5_order + strings[129] + strings[129] +
						comment_general + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_ionian5_comment);
				if (all){
					scaleList.addElement(ionian5Scale, category1);
				}
				locrian6Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_locrian_6);
			}
			locrian6Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_locrian_6, false);
			locrian6Scale.addInterval(minor2nd, strings[136]);
			locrian6Scale.addInterval(minor3rd, strings[20]);
			locrian6Scale.addInterval(perfect4th, "");
			locrian6Scale.addInterval(tritone, strings[105]);
			locrian6Scale.addInterval(major6th, "");
			locrian6Scale.addInterval(minor7th, strings[80]);
			Scale locrian4Scale = locrian6Scale;
			if (!ready){
				locrian6Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_locrian6_order + strings[129] + strings[129] +
						comment_comments + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_locrian6_comment1 + strings[129] +
						ListMessages.ApplicationWorkbenchAdvisor_locrian6_comment2);
				if (all){
					scaleList.addElement(locrian6Scale, category1);
				}
				locrian4Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_locrian_4);
			}
			locrian4Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_locrian_4, false);
			locrian4Scale.addInterval(minor2nd, strings[136]);
			locrian4Scale.addInterval(minor3rd, strings[20]);
			locrian4Scale.addInterval(major3rd, strings[132]);
			locrian4Scale.addInterval(tritone, strings[105]);
			locrian4Scale.addInterval(minor6th, strings[134]);
			locrian4Scale.addInterval(major6th, strings[103]);
			Scale lydian2Scale = locrian4Scale;
			if (!ready){
				locrian4Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_locrian4_order + strings[129] + strings[129] +
						comment_general + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_locrian5_comment);
				if (all){
					scaleList.addElement(locrian4Scale, category1);
				}
				lydian2Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_lydian_2);
			}
			lydian2Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_lydian_2, false);
			lydian2Scale.addInterval(minor3rd, strings[137]);
			lydian2Scale.addInterval(major3rd, "");
			lydian2Scale.addInterval(tritone, strings[135]);
			lydian2Scale.addInterval(perfect5th, "");
			lydian2Scale.addInterval(major6th, "");
			lydian2Scale.addInterval(major7th, "");
			Scale phrygian3Scale = lydian2Scale;
			if (!ready){
				lydian2Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_lydian2_order + strings[129] + strings[129] +
						comment_general + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_lydian2_comment);
				if (all){
					scaleList.addElement(lydian2Scale, category1);
				}
				phrygian3Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_phrygian_3);
			}
			phrygian3Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_phrygian_3, false);
			phrygian3Scale.addInterval(minor2nd, strings[136]);
			phrygian3Scale.addInterval(major3rd, "");
			phrygian3Scale.addInterval(perfect4th, "");
			phrygian3Scale.addInterval(perfect5th, "");
			phrygian3Scale.addInterval(minor6th, strings[134]);
			phrygian3Scale.addInterval(minor7th, strings[80]);
			phrygian3Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_phrygian3_order + strings[129] + strings[129] +
					comment_general + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_phrygian3_comment);
			if (all){
				scaleList.addElement(phrygian3Scale, category1);
			}
			// category2 is the third subcategory of category0, attached under the same condition.
			Category category2 = new Category(ListMessages.ApplicationWorkbenchAdvisor_melodic_minor);
			if (all){
				scaleList.addCategory(category2, category0);
			}
			Scale aeolian3Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_aeolian_3);
			aeolian3Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_aeolian_3, false);
			aeolian3Scale.addInterval(major2nd, "");
			aeolian3Scale.addInterval(major3rd, "");
			aeolian3Scale.addInterval(perfect4th, "");
			aeolian3Scale.addInterval(perfect5th, "");
			aeolian3Scale.addInterval(minor6th, strings[134]);
			aeolian3Scale.addInterval(minor7th, strings[80]);
			Scale aeolian6Scale = aeolian3Scale;
			if (!ready){
				aeolian3Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_aeolian3_order + strings[129] + strings[129] +
						comment_comments + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_aeolian3_comment1 + strings[129] +
						ListMessages.ApplicationWorkbenchAdvisor_aeolian3_comment2 + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_aeolian3_comment3);
				if (all){
					scaleList.addElement(aeolian3Scale, category2);
				}
				aeolian6Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_aeolian_6);
			}
			aeolian6Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_aeolian_6, false);
			aeolian6Scale.addInterval(major2nd, "");
			aeolian6Scale.addInterval(minor3rd, strings[20]);
			aeolian6Scale.addInterval(perfect4th, "");
			aeolian6Scale.addInterval(perfect5th, "");
			aeolian6Scale.addInterval(major6th, "");
			aeolian6Scale.addInterval(major7th, "");
			Scale locrian2Scale = aeolian6Scale;
			if (!ready){
				aeolian6Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_aeolian6_order + strings[129] + strings[129] +
						comment_comments + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_aeolian6_comment1 + strings[129] +
						ListMessages.ApplicationWorkbenchAdvisor_aeolian6_comment2 + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_aeolian6_comment3 + strings[129] +
						ListMessages.ApplicationWorkbenchAdvisor_aeolian6_comment4);
				if (all){
					scaleList.addElement(aeolian6Scale, category2);
				}
				locrian2Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_locrian_2);
			}
			locrian2Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_locrian_2, false);
			locrian2Scale.addInterval(major2nd, "");
			locrian2Scale.addInterval(minor3rd, strings[20]);
			locrian2Scale.addInterval(perfect4th, "");
			locrian2Scale.addInterval(tritone, strings[105]);
			locrian2Scale.addInterval(minor6th, strings[134]);
			locrian2Scale.addInterval(minor7th, strings[80]);
			Scale locrianb4Scale = locrian2Scale;
			if (!ready){
				locrian2Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_locrian2_order + strings[129] + strings[129] +
						comment_comments + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_locrian2_comment1 + strings[129] +
						ListMessages.ApplicationWorkbenchAdvisor_locrian2_comment2);
				if (all){
					scaleList.addElement(locrian2Scale, category2);
				}
				locrianb4Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_locrian_b4);
			}
			locrianb4Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_locrian_b4, false);
			locrianb4Scale.addInterval(minor2nd, strings[136]);
			locrianb4Scale.addInterval(minor3rd, strings[20]);
			locrianb4Scale.addInterval(major3rd, strings[132]);
			locrianb4Scale.addInterval(tritone, strings[105]);
			locrianb4Scale.addInterval(minor6th, strings[134]);
			locrianb4Scale.addInterval(minor7th, strings[80]);
			Scale lydian5Scale = locrianb4Scale;
			if (!ready){
				locrianb4Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_locrianb4_order + strings[129] + strings[129] +
						comment_general + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_locrianb4_comment);
				if (all){
					scaleList.addElement(locrianb4Scale, category2);
				}
				lydian5Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_lydian_5);
			}
			lydian5Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_lydian_5, false);
			lydian5Scale.addInterval(major2nd, "");
			lydian5Scale.addInterval(major3rd, "");
			lydian5Scale.addInterval(tritone, strings[135]);
			lydian5Scale.addInterval(minor6th, strings[81]);
			lydian5Scale.addInterval(major6th, "");
			lydian5Scale.addInterval(major7th, "");
			Scale lydian7Scale = lydian5Scale;
			if (!ready){
				lydian5Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_lydian5_order + strings[129] + strings[129] +
						comment_general + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_lydian5_comment);
				if (all){
					scaleList.addElement(lydian5Scale, category2);
				}
				lydian7Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_lydian_7);
			}
			lydian7Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_lydian_7, false);
			lydian7Scale.addInterval(major2nd, "");
			lydian7Scale.addInterval(major3rd, "");
			lydian7Scale.addInterval(tritone, strings[135]);
			lydian7Scale.addInterval(perfect5th, "");
			lydian7Scale.addInterval(major6th, "");
			lydian7Scale.addInterval(minor7th, strings[80]);
			Scale phrygian6Scale = lydian7Scale;
			if (!ready){
				lydian7Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_lydian7_order + strings[129] + strings[129] +
						comment_comments + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_lydian7_comment1 + strings[129] +
						ListMessages.ApplicationWorkbenchAdvisor_lydian7_comment2 + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_lydian7_comment3);
				if (all){
					scaleList.addElement(lydian7Scale, category2);
				}
				phrygian6Scale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_phrygian_6);
			}
			phrygian6Scale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_phrygian_6, false);
			phrygian6Scale.addInterval(minor2nd, strings[136]);
			phrygian6Scale.addInterval(minor3rd, strings[20]);
			phrygian6Scale.addInterval(perfect4th, "");
			phrygian6Scale.addInterval(perfect5th, "");
			phrygian6Scale.addInterval(major6th, "");
			phrygian6Scale.addInterval(minor7th, strings[80]);
			phrygian6Scale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_phrygian6_order + strings[129] + strings[129] +
					comment_comments + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_phrygian6_comment1 + strings[129] +
					ListMessages.ApplicationWorkbenchAdvisor_phrygian6_comment2 + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_phrygian6_comment3);
			if (all){
				scaleList.addElement(phrygian6Scale, category2);
			}
			Category category3 = new Category(ListMessages.ApplicationWorkbenchAdvisor_pentatonic);
			if (all){
				scaleList.addCategory(category3, scaleList.getRootCategory());
			}
			// Pentatonic chain of five scales with four intervals each. They are added to
			// category3 when all is true.
			Scale majorPentatonicScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_major_pentatonic);
			majorPentatonicScale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_major_pentatonic, false);
			majorPentatonicScale.addInterval(major2nd, "");
			majorPentatonicScale.addInterval(major3rd, "");
			majorPentatonicScale.addInterval(perfect5th, "");
			majorPentatonicScale.addInterval(major6th, "");
			Scale minorPentatonicScale = majorPentatonicScale;
			if (!ready){
				majorPentatonicScale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_majorP_order);
				if (all){
					scaleList.addElement(majorPentatonicScale, category3);
				}
				minorPentatonicScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_minor_pentatonic);
			}
			minorPentatonicScale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_minor_pentatonic, false);
			minorPentatonicScale.addInterval(minor3rd, strings[20]);
			minorPentatonicScale.addInterval(perfect4th, "");
			minorPentatonicScale.addInterval(perfect5th, "");
			minorPentatonicScale.addInterval(minor7th, strings[80]);
			Scale neutralPentatonicScale = minorPentatonicScale;
			if (!ready){
				minorPentatonicScale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_minorP_order + strings[129] + strings[129] +
						comment_general + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_minorP_comment);
				if (all){
					scaleList.addElement(minorPentatonicScale, category3);
				}
				neutralPentatonicScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_neutral_pentatonic);
			}
			neutralPentatonicScale.setAlsoKnownAsString("", false);
			neutralPentatonicScale.addInterval(major2nd, "");
			neutralPentatonicScale.addInterval(perfect4th, "");
			neutralPentatonicScale.addInterval(perfect5th, "");
			neutralPentatonicScale.addInterval(minor7th, strings[80]);
			Scale rockPentatonicScale = neutralPentatonicScale;
			if (!ready){
				neutralPentatonicScale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_neutralP_order);
				if (all){
					scaleList.addElement(neutralPentatonicScale, category3);
				}
				rockPentatonicScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_rock_pentatonic);
			}
			rockPentatonicScale.setAlsoKnownAsString("", false);
			rockPentatonicScale.addInterval(minor3rd, strings[20]);
			rockPentatonicScale.addInterval(perfect4th, "");
			rockPentatonicScale.addInterval(minor6th, strings[81]);
			rockPentatonicScale.addInterval(minor7th, strings[80]);
			Scale scottishPentatonicScale = rockPentatonicScale;
			if (!ready){
				rockPentatonicScale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_rockP_order);
				if (all){
					scaleList.addElement(rockPentatonicScale, category3);
				}
				scottishPentatonicScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_scottish_pentatonic);
			}
			scottishPentatonicScale.setAlsoKnownAsString(ListMessages.ApplicationWorkbenchAdvisor_aka_scottish_pentatonic, false);
			scottishPentatonicScale.addInterval(major2nd, "");
			scottishPentatonicScale.addInterval(perfect4th, "");
			scottishPentatonicScale.addInterval(perfect5th, "");
			scottishPentatonicScale.addInterval(major6th, "");
			scottishPentatonicScale.setComment(comment_order + ListMessages.ApplicationWorkbenchAdvisor_scottishP_order);
			if (all){
				scaleList.addElement(scottishPentatonicScale, category3);
			}
			// category5 holds a single scale and attaches to the root directly when all is true.
			Category category5  = new Category(ListMessages.ApplicationWorkbenchAdvisor_blues);
			if (all){
				scaleList.addCategory(category5, scaleList.getRootCategory());
			}
			Scale bluesScale = new Scale(ListMessages.ApplicationWorkbenchAdvisor_blues_scale);
			bluesScale.setAlsoKnownAsString("", false);
			bluesScale.addInterval(minor3rd, strings[20]);
			bluesScale.addInterval(perfect4th, "");
			bluesScale.addInterval(tritone, strings[105]);
			bluesScale.addInterval(perfect5th, "");
			bluesScale.addInterval(minor7th, strings[80]);
			bluesScale.setComment(comment_general + strings[129] + ListMessages.ApplicationWorkbenchAdvisor_bluesS_comment);
			// The blues scale is added to category5 only when ready is clear and all is true. With
			// all false it is still one of the root entries below.
			if (!ready){
				if (all){
					scaleList.addElement(bluesScale, category5);
				}
			}
			if (!all){
				// without the full list only a few scales are put into the root category
				Category rootCategory = scaleList.getRootCategory();
				// Adds exactly six scales, in this order: locrianScale, aeolianScale, dorianScale,
				// mixolydianScale, scottishPentatonicScale and bluesScale.
				scaleList.addElement(locrianScale, rootCategory);
				scaleList.addElement(aeolianScale, rootCategory);
				scaleList.addElement(dorianScale, rootCategory);
				scaleList.addElement(mixolydianScale, rootCategory);
				scaleList.addElement(scottishPentatonicScale, rootCategory);
				scaleList.addElement(bluesScale, rootCategory);
			}
		} catch (Exception e){
		} finally{
			// Runs on every exit, so the filter is always removed. A failed resource read still
			// sends one whole-list change event for the list that loadScales cleared.
			scaleList.removeChangeListenerFilter(filter);
			scaleList.changedWholeList();
		}
	}
}
