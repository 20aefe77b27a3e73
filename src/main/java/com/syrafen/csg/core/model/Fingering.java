package com.syrafen.csg.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Which finger (1 = index .. 4 = little finger) presses each fretted position
 * of a griptable, whether the index finger lays a barre, and how hard that is
 * (level 0 = easy .. 4 = not playable).
 */
public class Fingering {

	private final List positions;
	private final Map fingers = new HashMap();
	private boolean barre;
	private int level;

	/**
	 * @param frettedPositions the positions above the open strings, from the lowest string up
	 * @param alternative true: fingers one after the other; false: one finger per fret
	 */
	Fingering(List frettedPositions, boolean alternative) {
		positions = new ArrayList(frettedPositions);
		Collections.sort(positions, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((FingerboardPosition) o1).getFret() - ((FingerboardPosition) o2).getFret();
			}
		});
		if (positions.isEmpty())
			return;
		int minFret = ((FingerboardPosition) positions.get(0)).getFret();
		int span = ((FingerboardPosition) positions.get(positions.size() - 1)).getFret() - minFret + 1;
		int atMinFret = 0;
		for (Iterator i = positions.iterator(); i.hasNext();)
			if (((FingerboardPosition) i.next()).getFret() == minFret)
				atMinFret++;
		// more notes than fingers: the index finger bars the lowest fret
		barre = positions.size() > 4 && atMinFret > 1;
		int next = barre ? 2 : 1;
		boolean unplayable = false;
		for (Iterator i = positions.iterator(); i.hasNext();) {
			FingerboardPosition p = (FingerboardPosition) i.next();
			int finger = 1;
			if (!barre || p.getFret() != minFret) {
				finger = alternative ? next : Math.max(next, p.getFret() - minFret + 1);
				next = finger + 1;
			}
			if (finger > 4)
				unplayable = true;
			else
				fingers.put(p, Byte.valueOf((byte) finger));
		}
		level = unplayable || span > 5 ? 4 : span == 5 ? 3 : barre ? 2 : span == 4 || next > 4 ? 1 : 0;
	}

	public int getLevel() {
		return level;
	}

	public boolean hasBarre() {
		return barre;
	}

	/** The positions pressed by the finger; for finger 1 with a barre all barred positions */
	public List getFretboardPositions(byte finger) {
		List result = new ArrayList();
		for (Iterator i = positions.iterator(); i.hasNext();) {
			Object p = i.next();
			if (Byte.valueOf(finger).equals(fingers.get(p)))
				result.add(p);
		}
		return result;
	}

	/** The finger on the position, null for open or foreign positions */
	public Byte getFingerNumber(FingerboardPosition position) {
		return (Byte) fingers.get(position);
	}
}
