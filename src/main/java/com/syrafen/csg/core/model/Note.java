package com.syrafen.csg.core.model;

import com.syrafen.csg.core.util.NamesUtil;

import java.io.Serializable;

/**
 * A tone: value 0..11 (C = 0) and octave level (scientific, C4 = middle C).
 * A relative note has no level (-1). Instances come from the {@link Factory}.
 */
public class Note implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	private static final String[] SHARP_NAMES = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#" };
	private static final String[] FLAT_NAMES = { "C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A" };

	/** The notation preference values that ask for sharp or flat names (hidden, as in the UI) */
	private static final String SHARP_NOTATION = "";
	private static final String FLAT_NOTATION = "";

	private final int value;
	private final int level;

	Note(int value, int level) {
		this.value = value;
		this.level = level;
	}

	public int getValue() {
		return value;
	}

	public int getLevel() {
		return level;
	}

	/** Half-steps above C0; negative for relative notes */
	int getIndex() {
		return level * 12 + value;
	}

	/** A black key: a note that needs a sharp or a flat */
	public boolean isSignedNote() {
		return value < 5 ? value % 2 == 1 : value > 5 && value % 2 == 0;
	}

	public String getRelativeName_aug() {
		return value == 11 ? NamesUtil.getHName() : SHARP_NAMES[value];
	}

	public String getRelativeName_dim() {
		return value == 11 ? NamesUtil.getHName() : value == 10 ? NamesUtil.getBName() : FLAT_NAMES[value];
	}

	/** Both spellings of a signed note, e.g. C#/Db */
	public String getRelativeName() {
		return isSignedNote() ? getRelativeName_aug() + NamesUtil.SEPARATOR + getRelativeName_dim() : getRelativeName_aug();
	}

	public String getAbsoluteName_aug() {
		return getRelativeName_aug() + getOctaveSuffix();
	}

	public String getAbsoluteName_dim() {
		return getRelativeName_dim() + getOctaveSuffix();
	}

	public String getAbsoluteName() {
		return isSignedNote() ? getAbsoluteName_aug() + NamesUtil.SEPARATOR + getAbsoluteName_dim() : getAbsoluteName_aug();
	}

	private String getOctaveSuffix() {
		return level < 0 ? "" : String.valueOf(level);
	}

	/** The name in the given notation (sharp, flat or both spellings) */
	String getName(String notation, boolean absolute) {
		if (SHARP_NOTATION.equals(notation))
			return absolute ? getAbsoluteName_aug() : getRelativeName_aug();
		if (FLAT_NOTATION.equals(notation))
			return absolute ? getAbsoluteName_dim() : getRelativeName_dim();
		return absolute ? getAbsoluteName() : getRelativeName();
	}

	/** One half-step up; null above the highest note */
	public Note getNextHigherNote() {
		return level < 0 ? Factory.getInstance().getNote((value + 1) % 12) : Factory.getInstance().getNoteByIndex(getIndex() + 1);
	}

	/** One half-step down; null below the lowest note */
	public Note getNextDeeperNote() {
		return level < 0 ? Factory.getInstance().getNote((value + 11) % 12) : Factory.getInstance().getNoteByIndex(getIndex() - 1);
	}

	public boolean hasSameValue(Note note) {
		return value == note.value;
	}

	public boolean hasSameLevel(Note note) {
		return level == note.level;
	}

	/** The interval from this note up to the given one, within one octave */
	public Interval calcInterval(Note note) {
		return Factory.getInstance().getInterval((note.value - value + 12) % 12);
	}

	/** The note the given interval above this one; relative for a relative note */
	public Note calcNote(Interval interval) {
		return level < 0 ? Factory.getInstance().getNote((value + interval.getHalfsteps()) % 12)
				: Factory.getInstance().getNoteByIndex(getIndex() + interval.getHalfsteps());
	}

	public int compareTo(Object o) {
		return getIndex() - ((Note) o).getIndex();
	}

	public boolean equals(Object o) {
		return o instanceof Note && ((Note) o).value == value && ((Note) o).level == level;
	}

	public int hashCode() {
		return getIndex() + 12;
	}
}
