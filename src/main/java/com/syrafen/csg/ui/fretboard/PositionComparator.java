/*
 * Orders StringFret positions by fret, then by finger, both ascending; the raw Comparator casts
 * its arguments, so other types throw ClassCastException.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.fretboard2.StringFret;

import java.util.Comparator;

/** 
 * Compares StringFret instances by fret & finger index.
 */
class PositionComparator implements Comparator {

	final ScheduleFigure view;

	PositionComparator(final ScheduleFigure view) {
		this.view = view;
	}

	public int comparePositions(StringFret one, StringFret two) {

		// E.g. fret 3 finger 2 against fret 3 finger 1 gives 1.
		if (one.getFret() < two.getFret()) {
			return -1;
		} else if (one.getFret() > two.getFret()) {
			return 1;
		} else if (one.getFinger() < two.getFinger()) {
			return -1;
		} else if (one.getFinger() > two.getFinger()) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object one, Object two) {
		return comparePositions((StringFret) one, (StringFret) two);
	}

}
