/*
 * Builds the row of fret-number labels drawn under the strings as child Label figures placed by an
 * XYLayout. The constructor installs the layout and calls refreshLabels, which clears the children
 * and adds one 60-pixel-wide label for each fret slot. The labels depend on the instrument, the
 * handedness setting and preference values read with keys from the static strings array. Because
 * refreshLabels rebuilds everything, it can be called again whenever any of these change.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.FingeringLevelNames;
import com.syrafen.csg.ui.support.FontCache;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceStore;

public class FretNumberFigure extends FretLayout {

	/**
	 * Filled once by the static block through decode. Indexes 0 and 3 are preference keys, index 2
	 * is compared with a preference value, and index 1 is passed to FontCache.
	 */
	private static final String[] strings;
	private XYLayout layout = new XYLayout();

	static {
		String[] encoded = { "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		// Each char is XORed with a key chosen by its position modulo 5, so the keys repeat every
		// five chars, and applying the same keys again restores the input.
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 29;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	public FretNumberFigure() {
		setLayoutManager(layout);
		refreshLabels();
	}
	
	public void refreshLabels() {
		// Clearing first stops repeated calls from stacking duplicate labels, and with no
		// instrument the row stays empty.
		removeAll();
		
		if (getInstrument() == null) return;
		
		IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
		
		boolean leftHanded = Activator.getDefault().isLeftHanded();
		int numberX = 33;
		// Puts the row 20 pixels below the last string, with strings 30 apart, so six strings give
		// baseY + 170.
		int numberY = getBaseY() 
			+ 30 * (getInstrument().getStringCount() - 1)
			+ 20;
		int fretCount = getInstrument().getFretCount(); 
			
		boolean names = preferenceStore.getString(strings[3]).equals(strings[2]);

		// Both branches add one slot past the last fret, which gets an empty label. Left-handed
		// also skips fret 0, so it keeps the same slot count as the plain right-handed row.
		int firstFret = 0;
		if (preferenceStore.getBoolean(strings[0])) {
			fretCount++;
		} else if (leftHanded) {
			firstFret = 1;
			fretCount++;
		}
		
		for (int fret = firstFret;
		     fret <= fretCount;
		     fret++) 
		{
			String name;
			if (fret > getInstrument().getFretCount())
				name = "";
			else if (names)
				name = FingeringLevelNames.romanNumerals[fret];
			else
				name = String.valueOf(fret);
			
			if (leftHanded && fret > 0 && fret <= getInstrument().getFretCount()) {
				// With 22 frets, fret 1 shows 22 and fret 22 shows 1.
				int mirroredFret = getInstrument().getFretCount() - fret + 1;
				name = names ? FingeringLevelNames.romanNumerals[mirroredFret] : String.valueOf(mirroredFret);
			}
			
			Label fretNumber = new Label(name);
			fretNumber.setForegroundColor(ColorConstants.black);
			fretNumber.setFont(FontCache.getFont(null, fretNumber, strings[1], 18, -1, 1));
			fretNumber.setTextAlignment(PositionConstants.CENTER);
			
			add(fretNumber);
			layout.setConstraint(fretNumber, new Rectangle(
				numberX, numberY, 60, 30));
			// Slot n from the first one starts at x = 33 + 60n.
			numberX += 60;
		}
	}
}
