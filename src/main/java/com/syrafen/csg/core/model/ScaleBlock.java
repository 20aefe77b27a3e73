/*
 * Holds a scale and its fingerboard positions, and derives the fingering and the extent of the
 * block from them. Positions store zero-based strings, while the public string arguments and
 * results are one-based. A position counts as open when its fret equals the capo fret of its
 * string on the current instrument, so every query reads that instrument at call time.
 * setPositions fills the finger map, which getFingerNumber then reads.
 */
package com.syrafen.csg.core.model;

import com.syrafen.csg.core.model.sets.InstrumentList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Geometry and fingers shared by the scale blocks: one finger per fret from the
 * lowest fretted fret, open strings (or the capo) need none.
 */
abstract class ScaleBlock implements IScaleBlock {

	private final Scale scale;
	private List positions = new ArrayList();
	private final Map fingers = new HashMap();

	ScaleBlock(Scale scale) {
		this.scale = scale;
	}

	ScaleBlock(ScaleBlock copy) {
		scale = copy.scale;
		// Copies the list so the two blocks do not share one; finger numbers are recomputed from
		// it, not copied.
		setPositions(new ArrayList(copy.positions));
	}

	static Instrument getInstrument() {
		return InstrumentList.getInstance().getCurrentInstrument();
	}

	static boolean isOpen(FingerboardPosition p) {
		return p.getFret() == getInstrument().getCapoFret(p.getString() + 1);
	}

	void setPositions(List positions) {
		this.positions = positions;
		fingers.clear();
		// getMinFret reads the new positions, so the field must be set first.
		int minFret = getMinFret();
		for (Iterator i = positions.iterator(); i.hasNext();) {
			FingerboardPosition p = (FingerboardPosition) i.next();
			// The finger is the offset from the lowest fretted fret plus one, capped at four: with
			// lowest fret 5, fret 7 gets finger 3 and fret 9 gets 4. Open positions get none, so
			// getFingerNumber returns null for them.
			if (!isOpen(p))
				fingers.put(p, Byte.valueOf((byte) Math.min(4, p.getFret() - minFret + 1)));
		}
	}

	public Scale getScale() {
		return scale;
	}

	public List getFretboardPositions() {
		return positions;
	}

	public Byte getFingerNumber(FingerboardPosition position) {
		return (Byte) fingers.get(position);
	}

	public int getMinFret() {
		int min = Integer.MAX_VALUE;
		for (Iterator i = positions.iterator(); i.hasNext();) {
			FingerboardPosition p = (FingerboardPosition) i.next();
			if (!isOpen(p))
				min = Math.min(min, p.getFret());
		}
		// With no fretted positions the result is 0.
		return min == Integer.MAX_VALUE ? 0 : min;
	}

	private int getMaxFret() {
		int max = 0;
		for (Iterator i = positions.iterator(); i.hasNext();) {
			FingerboardPosition p = (FingerboardPosition) i.next();
			if (!isOpen(p))
				max = Math.max(max, p.getFret());
		}
		return max;
	}

	public int getMinFret(int string) {
		int min = -1;
		for (Iterator i = positions.iterator(); i.hasNext();) {
			FingerboardPosition p = (FingerboardPosition) i.next();
			// Unlike getMinFret(), open positions count here; -1 means none on that string.
			if (p.getString() == string - 1 && (min == -1 || p.getFret() < min))
				min = p.getFret();
		}
		return min;
	}

	public int getMaxFret(int string) {
		int max = -1;
		for (Iterator i = positions.iterator(); i.hasNext();) {
			FingerboardPosition p = (FingerboardPosition) i.next();
			if (p.getString() == string - 1)
				max = Math.max(max, p.getFret());
		}
		return max;
	}

	public int getMinString() {
		int min = Integer.MAX_VALUE;
		for (Iterator i = positions.iterator(); i.hasNext();)
			min = Math.min(min, ((FingerboardPosition) i.next()).getString() + 1);
		return min == Integer.MAX_VALUE ? 0 : min;
	}

	public int getMaxString() {
		int max = 0;
		for (Iterator i = positions.iterator(); i.hasNext();)
			max = Math.max(max, ((FingerboardPosition) i.next()).getString() + 1);
		return max;
	}

	public int getFretSpan() {
		// Example: frets 5 to 8 give a span of 4.
		return getMaxFret() == 0 ? 0 : getMaxFret() - getMinFret() + 1;
	}

	public boolean hasEmptyStringNotes() {
		for (Iterator i = positions.iterator(); i.hasNext();)
			if (isOpen((FingerboardPosition) i.next()))
				return true;
		return false;
	}

	/** The scale's name followed by the lowest fretted fret */
	public String getBeautifiedName(String style) {
		return scale.getBeautifiedName(style) + " " + getMinFret();
	}
}
