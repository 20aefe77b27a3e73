package com.syrafen.csg.core.model;

import java.util.List;

/**
 * One fingering block of a scale on the current instrument. Strings given to
 * and returned by the geometry methods count from 1 (the highest string).
 */
public interface IScaleBlock extends IBlock {

	public Scale getScale();

	public List getFretboardPositions();

	/** Finger 1..4, null for open strings and foreign positions */
	public Byte getFingerNumber(FingerboardPosition position);

	/** The lowest fretted fret */
	public int getMinFret();

	/** The lowest fret on the string, -1 if the block does not use it */
	public int getMinFret(int string);

	/** The highest fret on the string, -1 if the block does not use it */
	public int getMaxFret(int string);

	public int getMinString();

	public int getMaxString();

	/** Number of frets from the lowest to the highest fretted fret */
	public int getFretSpan();

	public boolean hasEmptyStringNotes();

	public boolean isValid();
}
