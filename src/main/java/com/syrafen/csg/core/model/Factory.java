package com.syrafen.csg.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Source of the shared notes (C0..C8 and the twelve relative notes) and intervals.
 */
public class Factory {

	private static final Factory instance = new Factory();

	private final Note[] relativeNotes = new Note[12];
	private final Note[] notes = new Note[8 * 12 + 1];
	private final Map intervals = new HashMap();

	private Factory() {
		for (int i = 0; i < relativeNotes.length; i++)
			relativeNotes[i] = new Note(i, -1);
		for (int i = 0; i < notes.length; i++)
			notes[i] = new Note(i % 12, i / 12);
	}

	public static Factory getInstance() {
		return instance;
	}

	/** The note without octave level */
	public Note getNote(int value) {
		return relativeNotes[value];
	}

	/** The note at the given level, or null outside C0..C8 */
	public Note getNote(int value, int level) {
		return isValidNote(value, level) ? notes[level * 12 + value] : null;
	}

	/** The note with the given name (any spelling) at the given level, or the level's first note for a name that names no note */
	public Note getNote(String name, int level) {
		for (int i = 0; i < relativeNotes.length; i++) {
			Note note = relativeNotes[i];
			if (name.equals(note.getRelativeName()) || name.equals(note.getRelativeName_aug())
					|| name.equals(note.getRelativeName_dim()))
				return getNote(i, level);
		}
		// a name that names no note gives the level's first note, as the enum-like settings give their first constant
		return getNote(0, level);
	}

	/** The note with index level * 12 + value, or null outside C0..C8 */
	public Note getNoteByIndex(int index) {
		return index >= 0 && index < notes.length ? notes[index] : null;
	}

	public boolean isValidNote(int value, int level) {
		return value >= 0 && value < 12 && level >= 0 && level * 12 + value < notes.length;
	}

	public synchronized Interval getInterval(int halfsteps) {
		Interval interval = (Interval) intervals.get(halfsteps);
		if (interval == null) {
			interval = new Interval(halfsteps);
			intervals.put(halfsteps, interval);
		}
		return interval;
	}
}
