/*
 * Orders StringFret items by fret descending, then by finger descending, and returns 0 when both
 * match; for example (fret 5, finger 1) sorts before (fret 3, finger 4).
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.fretboard2.StringFret;

import java.util.Comparator;

class ReversePositionComparator implements Comparator {

	ReversePositionComparator(ScheduleFigure scheduleFigure) {
		this.owner = scheduleFigure;
	}

	public int compareItems(StringFret sf1, StringFret sf2) {
		if (sf1.getFret() > sf2.getFret()) {
			return -1;
		} else if (sf1.getFret() < sf2.getFret()) {
			return 1;
		} else if (sf1.getFinger() > sf2.getFinger()) {
			return -1;
		} else if (sf1.getFinger() < sf2.getFinger()) {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		// Any argument that is not a StringFret throws ClassCastException.
		return compareItems((StringFret) arg0, (StringFret) arg1);
	}

	final ScheduleFigure owner;
}
