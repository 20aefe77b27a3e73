package com.syrafen.csg.ui.fretboard2;

import com.syrafen.csg.core.model.FingerboardPosition;

/**
 * A cell of the tab editor: the position of one string in one fret row of a {@link FretRows}.
 */
public class FingerPosition {

	private final FretRows rows;
	private final int fret;
	private FingerboardPosition position;

	/**
	 * @param fret the row (1-based)
	 */
	public FingerPosition(FretRows rows, int fret, FingerboardPosition position) {
		this.rows = rows;
		this.fret = fret;
		this.position = position;
	}

	public FingerboardPosition getPosition() {
		return position;
	}

	/** Puts the position into the row in place of the string's current one (fret -1 empties the cell). */
	public void setPosition(FingerboardPosition position) {
		if (rows.addPosition(fret, position)) {
			this.position = position;
		}
	}

	/** the row of the cell */
	public int getFret() {
		return fret;
	}
}
