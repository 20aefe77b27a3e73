package com.syrafen.csg.core.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The notes of a scale within the reach of the hand: four frets from the start
 * fret, at the lowest fret of the instrument the open strings plus four frets.
 */
public class FretScaleBlock extends ScaleBlock {

	private int startFret;
	/** frets of the block (2..4 on the preference page), without the open strings */
	private int fretRange = 4;

	public FretScaleBlock(Scale scale, int startFret) {
		super(scale);
		setStartFret(startFret);
	}

	public FretScaleBlock(Scale scale, int startFret, int fretRange) {
		super(scale);
		this.fretRange = fretRange;
		setStartFret(startFret);
	}

	public FretScaleBlock(FretScaleBlock copy) {
		super(copy);
		startFret = copy.startFret;
		fretRange = copy.fretRange;
	}

	public int getStartFret() {
		return startFret;
	}

	/** Moves the block to the start fret; positions run from the lowest string up */
	public void setStartFret(int startFret) {
		this.startFret = startFret;
		Instrument instrument = getInstrument();
		Set values = getScale().getNoteValues(new ArrayList());
		int maxFret = Math.min(startFret + (startFret <= instrument.getMinFret() ? fretRange : fretRange - 1), instrument.getFretCount());
		List positions = new ArrayList();
		for (int s = instrument.getStringCount() - 1; s >= 0; s--)
			for (int fret = Math.max(startFret, instrument.getCapoFret(s + 1)); fret <= maxFret; fret++) {
				FingerboardPosition p = new FingerboardPosition(s, fret);
				if (values.contains(instrument.getNote(p).getValue()))
					positions.add(p);
			}
		setPositions(positions);
	}

	/** Every note of the scale occurs in the block */
	public boolean isValid() {
		Set values = getScale().getNoteValues(new ArrayList());
		for (Iterator i = getFretboardPositions().iterator(); i.hasNext();)
			values.remove(getInstrument().getNote((FingerboardPosition) i.next()).getValue());
		return values.isEmpty();
	}
}
