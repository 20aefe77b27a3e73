package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Note;

public interface NoteProvider {

	/** @return the note associated with this instance */
	public Note getNote();
}
