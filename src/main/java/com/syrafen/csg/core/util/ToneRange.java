package com.syrafen.csg.core.util;

import com.syrafen.csg.core.model.Note;

/**
 * A range of absolute notes, both ends included.
 */
public class ToneRange {

	private final Note startTone;
	private final Note endTone;

	public ToneRange(Note startTone, Note endTone) {
		this.startTone = startTone;
		this.endTone = endTone;
	}

	public Note getStartTone() {
		return startTone;
	}

	public Note getEndTone() {
		return endTone;
	}
}
