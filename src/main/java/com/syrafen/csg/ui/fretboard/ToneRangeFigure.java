/*
 * Abstract base that holds a ToneRange and exposes its start and end notes. Every getNotes call
 * returns a new NotesIterator between them, so subclasses can walk the range more than once.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.util.NotesIterator;
import com.syrafen.csg.core.util.ToneRange;

import java.util.Iterator;

public abstract class ToneRangeFigure extends AntialiasLayer {

	private ToneRange toneRange;

	public ToneRangeFigure(ToneRange toneRange) {
		setToneRange(toneRange);
	}

	/**
	 * This only stores the range; layouts already built from the old range are not redone here.
	 */
	public void setToneRange(ToneRange toneRange) {
		this.toneRange = toneRange;
	}

	public Note getStartNote() {
		return toneRange.getStartTone();
	}

	public Note getEndNote() {
		return toneRange.getEndTone();
	}

	@SuppressWarnings("unchecked")
	public Iterator getNotes() {
		return new NotesIterator(getStartNote(), getEndNote());
	}

}
