/*
 * Keeps an editable duplicate of an instrument, made by CategoryList.copy when WorkingCopyManager
 * creates this working copy, and every getter reads from that duplicate. Each setter compares the
 * new value with the duplicate's current value, writes it there and passes both to changed(),
 * which always notifies the listeners but marks the copy dirty only when the value differed.
 * Nothing reaches the original instrument until save() in WorkingCopy calls commit(), which copies
 * every value back field by field, or saveName() calls commitName(), which writes only the name.
 */
package com.syrafen.csg.core.model.workingCopies;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.Unit;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.InstrumentList;

/**
 * Working copy of an instrument. Strings are counted from 1 (the highest
 * string), the arrays from 0.
 */
public class InstrumentWorkingCopy extends WorkingCopy {

	/** New value: Integer */
	public static final Object PROP_STRING_COUNT_CHANGED = new Object();
	/** New value: Integer */
	public static final Object PROP_FRET_COUNT_CHANGED = new Object();
	/** New value: Double */
	public static final Object PROP_SCALE_LENGTH_CHANGED = new Object();
	/** New value: Unit */
	public static final Object PROP_SCALE_LENGTH_UNIT_CHANGED = new Object();
	/** New value: the Note of the changed string */
	public static final Object PROP_PITCH_CHANGED = new Object();
	/** New value: Boolean */
	public static final Object PROP_DOUBLED_STRINGS_CHANGED = new Object();
	/** New value: Boolean of the changed string */
	public static final Object PROP_DOUBLED_STRINGS_WITH_OCTAVE_JUMP_CHANGED = new Object();
	/** New value: Boolean */
	public static final Object PROP_LEFTY_CHANGED = new Object();
	/** New value: Boolean */
	public static final Object PROP_FRETLESS_CHANGED = new Object();
	/** New value: Integer */
	public static final Object PROP_MIDI_INSTRUMENT_NUMBER_CHANGED = new Object();
	/** New value: Integer */
	public static final Object PROP_CLEF_CHANGED = new Object();
	/** New value: Boolean */
	public static final Object PROP_SIMPLE_CAPO_CHANGED = new Object();
	/** New value: Integer fret of the changed string */
	public static final Object PROP_CAPO_FRETS_CHANGED = new Object();

	/**
	 * The original instrument; it is written only by commit and commitName.
	 */
	private final Instrument instrument;
	/** Holds the edited values */
	private final Instrument copy;

	/**
	 * The comment handed to the superclass is read from the original instrument.
	 */
	InstrumentWorkingCopy(Instrument instrument, Category category, boolean isNew) {
		super(instrument, category, isNew, instrument.getComment());
		this.instrument = instrument;
		this.copy = (Instrument) CategoryList.copy(instrument);
	}

	/** @return the edited instrument itself */
	public Instrument getInstrument() {
		return instrument;
	}

	public int getStringCount() {
		return copy.getStringCount();
	}

	/** Added strings are tuned like the string above them (middle C if there is none) */
	public void setStringCount(int stringCount) {
		// The old count is read before the duplicate changes, so the loop touches only strings
		// that did not exist before; when the count shrinks or stays the same, the loop does not
		// run.
		int old = copy.getStringCount();
		copy.setStringCount(stringCount);
		for (int s = old + 1; s <= stringCount; s++)
			copy.setNoteOfEmptyString(s > 1 ? copy.getNoteOfEmptyString(s - 1) : Factory.getInstance().getNote(0, 4), s);
		// Listeners hear the count even when it is unchanged; only a real change makes the copy
		// dirty.
		changed(Integer.valueOf(stringCount), PROP_STRING_COUNT_CHANGED, old != stringCount);
	}

	public int getFretCount() {
		return copy.getFretCount();
	}

	public void setFretCount(int fretCount) {
		// The comparison must happen before the setter, since afterwards the duplicate would
		// already hold the new value.
		boolean modified = fretCount != copy.getFretCount();
		copy.setFretCount(fretCount);
		changed(Integer.valueOf(fretCount), PROP_FRET_COUNT_CHANGED, modified);
	}

	public double getScaleLength() {
		return copy.getScaleLength();
	}

	public void setScaleLength(double scaleLength) {
		// An exact double comparison, so any difference, however small, counts as a change.
		boolean modified = scaleLength != copy.getScaleLength();
		copy.setScaleLength(scaleLength);
		changed(Double.valueOf(scaleLength), PROP_SCALE_LENGTH_CHANGED, modified);
	}

	public Unit getScaleLengthUnit() {
		return copy.getScaleLengthUnit();
	}

	public void setScaleLengthUnit(Unit unit) {
		// Units are compared by identity.
		boolean modified = unit != copy.getScaleLengthUnit();
		copy.setScaleLengthUnit(unit);
		changed(unit, PROP_SCALE_LENGTH_UNIT_CHANGED, modified);
	}

	public Note getNoteOfEmptyString(int string) {
		return copy.getNoteOfEmptyString(string);
	}

	public void setNoteOfEmptyString(Note note, int string) {
		// The note must not be null, because equals is called on it.
		boolean modified = !note.equals(copy.getNoteOfEmptyString(string));
		copy.setNoteOfEmptyString(note, string);
		// Listeners get only the note, not the number of the string that changed.
		changed(note, PROP_PITCH_CHANGED, modified);
	}

	public Note[] getNotesOfEmptyStrings() {
		// Index i holds string i + 1, and the length follows the current string count.
		Note[] notes = new Note[getStringCount()];
		for (int i = 0; i < notes.length; i++)
			notes[i] = getNoteOfEmptyString(i + 1);
		return notes;
	}

	/**
	 * @return true if the open string, and every fret above it, sounds a note
	 *         inside C0..C8
	 */
	public boolean isValidNoteOfEmptyString(Note note) {
		// The open note's index (level * 12 + value) plus the fret count must still give a note;
		// for level 4, value 0 and 24 frets, index 72 is looked up.
		return Factory.getInstance().isValidNote(note.getValue(), note.getLevel())
				&& Factory.getInstance().getNoteByIndex(note.getLevel() * 12 + note.getValue() + getFretCount()) != null;
	}

	public boolean hasDoubledStrings() {
		return copy.hasDoubledStrings();
	}

	public void setDoubledStrings(boolean doubledStrings) {
		boolean modified = doubledStrings != copy.hasDoubledStrings();
		copy.setDoubledStrings(doubledStrings);
		changed(Boolean.valueOf(doubledStrings), PROP_DOUBLED_STRINGS_CHANGED, modified);
	}

	public boolean isDoubledStringWithOctaveJump(int string) {
		return copy.isDoubledStringWithOctaveJump(string);
	}

	public void setDoubledStringWithOctaveJump(boolean octaveJump, int string) {
		boolean modified = octaveJump != copy.isDoubledStringWithOctaveJump(string);
		copy.setDoubledStringWithOctaveJump(octaveJump, string);
		changed(Boolean.valueOf(octaveJump), PROP_DOUBLED_STRINGS_WITH_OCTAVE_JUMP_CHANGED, modified);
	}

	public boolean[] getDoubledStringsWithOctaveJump() {
		boolean[] jumps = new boolean[getStringCount()];
		// Index i holds string i + 1, as in getNotesOfEmptyStrings.
		for (int i = 0; i < jumps.length; i++)
			jumps[i] = isDoubledStringWithOctaveJump(i + 1);
		return jumps;
	}

	public boolean isLefty() {
		return copy.isLefty();
	}

	public void setLefty(boolean lefty) {
		boolean modified = lefty != copy.isLefty();
		copy.setLefty(lefty);
		changed(Boolean.valueOf(lefty), PROP_LEFTY_CHANGED, modified);
	}

	public boolean isFretless() {
		return copy.isFretless();
	}

	public void setFretless(boolean fretless) {
		boolean modified = fretless != copy.isFretless();
		copy.setFretless(fretless);
		changed(Boolean.valueOf(fretless), PROP_FRETLESS_CHANGED, modified);
	}

	public int getMidiInstrumentNumber() {
		return copy.getMidiInstrumentNumber();
	}

	public void setMidiInstrumentNumber(int number) {
		boolean modified = number != copy.getMidiInstrumentNumber();
		copy.setMidiInstrumentNumber(number);
		changed(Integer.valueOf(number), PROP_MIDI_INSTRUMENT_NUMBER_CHANGED, modified);
	}

	public int getClef() {
		return copy.getClef();
	}

	public void setClef(int clef) {
		boolean modified = clef != copy.getClef();
		copy.setClef(clef);
		changed(Integer.valueOf(clef), PROP_CLEF_CHANGED, modified);
	}

	public boolean isSimpleCapotasto() {
		return copy.isSimpleCapotasto();
	}

	public void setSimpleCapotasto(boolean simpleCapotasto) {
		boolean modified = simpleCapotasto != copy.isSimpleCapotasto();
		copy.setSimpleCapotasto(simpleCapotasto);
		changed(Boolean.valueOf(simpleCapotasto), PROP_SIMPLE_CAPO_CHANGED, modified);
	}

	public int getCapoFret(int string) {
		return copy.getCapoFret(string);
	}

	public void setCapoFret(int fret, int string) {
		// Like the other per-string setters, this reports only the fret, not the string.
		boolean modified = fret != copy.getCapoFret(string);
		copy.setCapoFret(fret, string);
		changed(Integer.valueOf(fret), PROP_CAPO_FRETS_CHANGED, modified);
	}

	public int[] getCapoFrets() {
		return copy.getCapoFrets();
	}

	/**
	 * The catalog in which canBeSaved checks the name for uniqueness and to which save adds a new
	 * instrument or reports a change.
	 */
	protected CategoryList getCategoryList() {
		return InstrumentList.getInstance();
	}

	protected void commit() {
		commitName();
		instrument.setComment(getComment());
		// The string count is written before the per-string arrays, which are sized from this same
		// count.
		instrument.setStringCount(getStringCount());
		instrument.setFretCount(getFretCount());
		instrument.setScaleLength(getScaleLength());
		instrument.setScaleLengthUnit(getScaleLengthUnit());
		instrument.setNotesOfEmptyStrings(getNotesOfEmptyStrings());
		instrument.setDoubledStrings(hasDoubledStrings());
		instrument.setDoubledStringsWithOctaveJump(getDoubledStringsWithOctaveJump());
		instrument.setLefty(isLefty());
		instrument.setFretless(isFretless());
		instrument.setSimpleCapotasto(isSimpleCapotasto());
		instrument.setCapoFrets(getCapoFrets());
		instrument.setMidiInstrumentNumber(getMidiInstrumentNumber());
		instrument.setClef(getClef());
	}

	/**
	 * Used alone by saveName, and as the first step of commit.
	 */
	protected void commitName() {
		instrument.setName(getName());
	}
}
