package com.syrafen.csg.core.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The notes of a scale from the note at a start position up one octave, string
 * by string towards the highest string, within one fret below and three frets
 * above the start fret.
 */
public class OctaveScaleBlock extends ScaleBlock {

	private FingerboardPosition start;
	private boolean complete;

	public OctaveScaleBlock(Scale scale, FingerboardPosition start) {
		super(scale);
		setStartFretboardPosition(start);
	}

	public OctaveScaleBlock(OctaveScaleBlock copy) {
		super(copy);
		start = copy.start;
		complete = copy.complete;
	}

	public FingerboardPosition getStartFretboardPosition() {
		return start;
	}

	/** Moves the block to the start position */
	public void setStartFretboardPosition(FingerboardPosition start) {
		this.start = start;
		Instrument instrument = getInstrument();
		Set values = getScale().getNoteValues(new ArrayList());
		int startIndex = instrument.getNote(start).getIndex();
		int lowFret = start.getFret() - 1;
		int highFret = start.getFret() + 3;
		int s = start.getString();
		List positions = new ArrayList();
		positions.add(start);
		complete = true;
		for (int h = 1; h <= 12 && complete; h++) {
			if (!values.contains((startIndex + h) % 12))
				continue;
			int fret = startIndex + h - instrument.getNoteOfEmptyString(s + 1).getIndex();
			while (fret > highFret && s > 0) {
				s--;
				fret = startIndex + h - instrument.getNoteOfEmptyString(s + 1).getIndex();
			}
			complete = fret <= highFret && fret >= Math.max(lowFret, instrument.getCapoFret(s + 1))
					&& fret <= instrument.getFretCount();
			if (complete)
				positions.add(new FingerboardPosition(s, fret));
		}
		setPositions(positions);
	}

	/** Whether the whole octave fits into the block */
	public boolean isComplete() {
		return complete;
	}

	public boolean isValid() {
		return complete;
	}
}
