package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Note;

import java.util.Collections;
import java.util.List;

/**
 * A listener that plays the note of a fretboard position; the views are told about the position while it sounds.
 */
public class PositionNoteMouseListener extends NoteMouseListener {

	private FingerboardPosition position;

	public PositionNoteMouseListener(Note note, FingerboardPosition position) {
		super(note);
		this.position = position;
	}

	@Override
	protected List getPositions() {
		return Collections.singletonList(position);
	}
}
