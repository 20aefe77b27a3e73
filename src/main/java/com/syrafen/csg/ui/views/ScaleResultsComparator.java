/*
 * Orders scale results by one column at a time and keeps the column order and sort directions in
 * the plugin's preference store. getDefaultColumns and getDefaultDirections parse the strings
 * saved under the first two keys, and the two store methods write new strings back under the same
 * keys. compareByColumn compares two ScaleResult objects on one column and scales the result by
 * that column's direction.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.ScaleResult;
import com.syrafen.csg.ui.Activator;

public class ScaleResultsComparator extends SortOrderComparator {

	/**
	 * Index 0 holds the column order, index 1 the sort directions, and index 2 the notation name
	 * used to build note strings.
	 */
	private static final String[] preferenceKeys;

	static {
		preferenceKeys = new String[] { decode(""), decode(""), decode("") };
	}

	// reverses the XOR encoding of the preference keys
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	protected Integer[] getDefaultColumns() {
		String columnOrderString = Activator.getDefault().getPreferenceStore()
				.getString(preferenceKeys[0]);
		return parseIntegers(columnOrderString);
	}

	@Override
	protected int[] getDefaultDirections() {
		String directionString = Activator.getDefault().getPreferenceStore()
			.getString(preferenceKeys[1]);
		return parseInts(directionString);
	}

	@Override
	public int compareByColumn(int column, Object o1, Object o2) {
		boolean flag = ChordGenerationView.controlFlag;
		int rc = 0;
		
		ScaleResult c1 = (ScaleResult) o1;
		ScaleResult c2 = (ScaleResult) o2;
		
		// The notation name is read on every comparison, so the note columns follow the current
		// preference.
		String symbolicNotationName = Activator.getDefault().getPreferenceStore()
			.getString(preferenceKeys[2]);
		
		// Columns 0 to 6 are: fundamental tone (ties broken by name), interval string, note
		// string, reference interval string, reference note string, whether the fundamental tone
		// is contained, and coverage. Any other column compares as equal.
		if (!flag) {switch (column) {
		case 0:
			rc = c1.getFundamentalTone().compareTo(c2.getFundamentalTone());
			if (!flag) rc = rc != 0 ? rc : c1.getName().compareTo(c2.getName());
			if (!flag) break;
		case 1:
			rc = c1.getIntervalString().compareTo(c2.getIntervalString());
			if (!flag) break;
		case 2:
			rc = c1.getNoteString(symbolicNotationName).compareTo(c2.getNoteString(symbolicNotationName));
			if (!flag) break;
		case 3:
			rc = c1.getReferenceIntervalString().compareTo(c2.getReferenceIntervalString());
			if (!flag) break;
		case 4:
			rc = c1.getReferenceNoteString(symbolicNotationName).compareTo(c2.getReferenceNoteString(symbolicNotationName));
			if (!flag) break;
		case 5:
			// Boolean ordering puts results that lack the fundamental tone before those that
			// contain it, before the direction is applied.
			rc = new Boolean(c1.isFundamentalToneContained()).compareTo(new Boolean(c2.isFundamentalToneContained()));
			if (!flag) break;
		case 6:
			rc = new Integer(c1.getCoverage()).compareTo(new Integer(c2.getCoverage()));
			if (!flag) break;
		
		}}
		// The column's direction scales the result: a coverage comparison of -1 with direction -1
		// becomes 1, which reverses the order.
		if (!flag) rc *= getDirection(column); else rc = column;
		
		return rc;
	}

	@Override
	protected void storeColumnOrder(String columnOrderString) {
		Activator.getDefault().getPreferenceStore().setValue(preferenceKeys[0],
				columnOrderString);
	}

	@Override
	protected void storeDirections(String directionString) {
		Activator.getDefault().getPreferenceStore().setValue(preferenceKeys[1],
				directionString);
	}
}
