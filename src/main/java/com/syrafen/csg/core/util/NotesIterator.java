package com.syrafen.csg.core.util;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Note;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Runs through the absolute notes from a start note up to an end note (both
 * included) in half-steps.
 */
public class NotesIterator implements Iterator<Note> {

	private int index;
	private final int endIndex;

	public NotesIterator(Note start, Note end) {
		index = start.getLevel() * 12 + start.getValue();
		endIndex = end.getLevel() * 12 + end.getValue();
	}

	public boolean hasNext() {
		return index <= endIndex;
	}

	public Note next() {
		if (!hasNext())
			throw new NoSuchElementException();
		return Factory.getInstance().getNoteByIndex(index++);
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
