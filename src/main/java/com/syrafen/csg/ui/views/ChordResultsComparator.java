/*
 * Orders Griptable rows of the chord results table by one column at a time. It also keeps the
 * default column order and the sort directions in the plugin preference store. getDefaultColumns
 * and getDefaultDirections parse the saved strings, and storeColumnOrder and storeDirections write
 * them back. compareByColumn computes a per-column result and scales it by that column's
 * direction. The three keys are built once at class load: index 0 holds directions, index 1 holds
 * column order, and index 2 holds the superscript numeral setting.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;

public class ChordResultsComparator extends SortOrderComparator {
	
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
				key = 47;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 24;
				break;
			default:
				key = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	protected Integer[] getDefaultColumns() {
		String columnOrderString = Activator.getDefault().getPreferenceStore()
				.getString(preferenceKeys[1]);
		return parseIntegers(columnOrderString);
	}

	@Override
	protected int[] getDefaultDirections() {
		String directionString = Activator.getDefault().getPreferenceStore()
			.getString(preferenceKeys[0]);
		return parseInts(directionString);
	}

	@Override
	public int compareByColumn(int column, Object o1, Object o2) {
		// When controlFlag is set, the switch is skipped and the column index itself is returned.
		// Otherwise every "if (!flag) break" breaks, so each case compares only its own column.
		boolean flag = ChordGenerationView.controlFlag;
		int rc = 0;
		
		// This is read on every call because the fingering level compared in column 5 depends on
		// it.
		boolean displaysSuperscriptNumberals = Activator.getDefault()
				.getPreferenceStore().getBoolean(preferenceKeys[2]);
		
		Griptable c1 = (Griptable) o1;
		Griptable c2 = (Griptable) o2;
		
		if (!flag) {switch (column) {
		// Boolean orders false before true, so negating puts selected rows first before the
		// direction is applied.
		case 0:
			// negate the result
			rc = -1 * new Boolean(c1.isSelected()).compareTo(new Boolean(c2.isSelected()));
			if (!flag) break;
		case 1:
			rc = c1.getChord().toString().compareTo(c2.getChord().toString());
			if (!flag) break;
		case 2:
			rc = new Boolean(c1.isWithout1st()).compareTo(new Boolean(c2.isWithout1st()));
			if (!flag) break;
		case 3:
			rc = new Boolean(c1.isWithout3rd()).compareTo(new Boolean(c2.isWithout3rd()));
			if (!flag) break;
		case 4:
			rc = new Boolean(c1.isWithout5th()).compareTo(new Boolean(c2.isWithout5th()));
			if (!flag) break;
		case 5:
			rc = new Integer(c1.getFingering(displaysSuperscriptNumberals).getLevel())
						.compareTo(Integer.valueOf(c2.getFingering(displaysSuperscriptNumberals).getLevel()));
			if (!flag) break;
		// Column 6 compares bass tones by numeric value, while column 7 uses the Note's own
		// ordering.
		case 6:
			rc = new Integer(c1.getBassTone().getValue())
					.compareTo(new Integer(c2.getBassTone().getValue()));
			if (!flag) break;
		case 7:
			rc = c1.getBassTone().compareTo(c2.getBassTone());
			if (!flag) break;
		case 8:
			rc = c1.getBassInterval().compareTo(c2.getBassInterval());
			if (!flag) break;
		case 9:
			rc = new Integer(c1.getLeadTone().getValue())
					.compareTo(new Integer(c2.getLeadTone().getValue()));
			if (!flag) break;
		case 10:
			rc = c1.getLeadTone().compareTo(c2.getLeadTone());
			if (!flag) break;
		case 11:
			rc = c1.getLeadInterval().compareTo(c2.getLeadInterval());
			if (!flag) break;
		case 12:
			rc = compareFingerPositions(c1, c2);
			if (!flag) break;
		// Columns 12 and 13 share the same finger-position comparison.
		case 13:
			rc = compareFingerPositions(c1, c2);
			if (!flag) break;
		case 14:
			rc = compareStringOrder(c1, c2);
			if (!flag) break;
		case 15:
			rc = new Integer(c1.getMinString()).compareTo(new Integer(c2.getMinString()));
			if (!flag) break;
		case 16:
			rc = new Integer(c1.getMaxString()).compareTo(new Integer(c2.getMaxString()));
			if (!flag) break;
		case 17:
			rc = new Integer(c1.getStringSpan()).compareTo(new Integer(c2.getStringSpan()));
			if (!flag) break;
		case 18:
			rc = new Integer(c1.getMinFret()).compareTo(new Integer(c2.getMinFret()));
			if (!flag) break;
		case 19:
			rc = new Integer(c1.getMaxFret()).compareTo(new Integer(c2.getMaxFret()));
			if (!flag) break;
		case 20:
			rc = new Integer(c1.getFretSpan()).compareTo(new Integer(c2.getFretSpan()));
			if (!flag) break;
		case 21:
			rc = new Double(c1.getGripDistance()).compareTo(new Double(c2.getGripDistance()));
			if (!flag) break;
		case 22:
			rc = new Integer(c1.getEmptyStringsCount()).compareTo(new Integer(c2.getEmptyStringsCount()));
			if (!flag) break;
		case 23:
			rc = new Integer(c1.getDampedStringsCount()).compareTo(new Integer(c2.getDampedStringsCount()));
			if (!flag) break;
		case 24:
			rc = new Boolean(c1.hasDoubledTones()).compareTo(new Boolean(c2.hasDoubledTones()));
			if (!flag) break;
		}}
		
		// The result is scaled by the column's direction, so with a direction of -1 a result of 1
		// becomes -1.
		if (!flag) rc *= getDirection(column); else rc = column;
		return rc;
	}

	/**
	 * Strings are checked from the highest index down, and the first string whose notes differ
	 * decides the result. A -1 assignment marks an unused string, which sorts after a used one,
	 * and strings unused in both grips are skipped. Each fret is turned into a note on the current
	 * instrument and measured as an interval from c1's chord root, so both notes share one
	 * reference. When controlFlag is set, the -1 checks are skipped and the first string examined
	 * returns directly.
	 */
	private int compareFingerPositions(Griptable c1, Griptable c2) {
		boolean flag = ChordGenerationView.controlFlag;
		// iterate from the last string down to the first one
		for(int j = c1.getAssignment().length-1; j >= 0; --j) {
			byte left = c1.getAssignment()[j];
			byte right = c2.getAssignment()[j];
			if (!flag) {
				// inactive strings are always sorted to the end of the list
				if (left == -1 && right > -1) return +1;
				if (right == -1 && left > -1) return -1;
				if (left == -1 && right == -1) continue;
			}
			Note n1 = InstrumentList.getInstance().getCurrentInstrument().getNote(new FingerboardPosition(j, left));
			Note n2 = InstrumentList.getInstance().getCurrentInstrument().getNote(new FingerboardPosition(j, right));
			
			int rc = c1.getChord().getFundamentalTone().calcInterval(n1)
					.compareTo(c1.getChord().getFundamentalTone().calcInterval(n2));
			if (flag) return rc;
			if (rc != 0) return rc;
		}
		return 0;
	}

	/**
	 * Walks strings from the highest index down and stops at the first index where the assignments
	 * differ. If left < right, the result is +1 when left is negative, else -1: left -1 and right
	 * 3 give +1, while left 2 and right 5 give -1. Equal assignments at every index give 0.
	 */
	private int compareStringOrder(Griptable c1, Griptable c2) {
		boolean flag = ChordGenerationView.controlFlag;
		// iterate from the last string down to the first one
		for(int j = c1.getAssignment().length-1; j >= 0; --j) {
			byte left = c1.getAssignment()[j];
			byte right = c2.getAssignment()[j];
			if (!flag) if (left < right) {
				left = c1.getAssignment()[j];
				return left < 0 ? +1 : -1;
			}
			// If left > right, the result is -1 when c2's value is negative, else +1. With
			// controlFlag set, c2's raw value is returned instead.
			if (left > right) {
				left = c2.getAssignment()[j];
				if (!flag) return left < 0 ? -1 : +1;
				return left;
			}
		}
		return 0;
	}

	@Override
	protected void storeColumnOrder(String columnOrderString) {
		// Index 1 is the same key that getDefaultColumns reads, so stored orders load back
		// unchanged.
		Activator.getDefault().getPreferenceStore().setValue(preferenceKeys[1],
				columnOrderString);
	}

	@Override
	protected void storeDirections(String directionString) {
		// Index 0 pairs with getDefaultDirections.
		Activator.getDefault().getPreferenceStore().setValue(preferenceKeys[0],
				directionString);
	}

}
