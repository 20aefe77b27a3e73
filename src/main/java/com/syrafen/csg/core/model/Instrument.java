package com.syrafen.csg.core.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A stringed instrument: tuning, frets, scale length and capo. Per-string
 * methods count strings from 1 (the highest string); fingerboard positions
 * and the arrays count from 0.
 */
public class Instrument implements Categorizable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	private String comment = "";
	private int stringCount;
	private int fretCount;
	private double scaleLength;
	private Unit scaleLengthUnit = Unit.mm;
	private Note[] notesOfEmptyStrings = new Note[0];
	private boolean doubledStrings;
	private boolean[] octaveJumps = new boolean[0];
	private boolean lefty;
	private boolean fretless;
	private boolean simpleCapotasto = true;
	private int[] capoFrets = new int[0];
	private int midiInstrumentNumber;
	private int clef;
	private final Map data = new HashMap();

	/** A new instrument at the lower bounds of the instrument editor: two strings tuned to C4, 12 frets, 100 mm */
	public Instrument() {
		setStringCount(2);
		setNotesOfEmptyStrings(new Note[] { Factory.getInstance().getNote(0, 4), Factory.getInstance().getNote(0, 4) });
		setFretCount(12);
		setScaleLength(100);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Object getData(String key) {
		return data.get(key);
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}

	/** The name followed by the tuning from the lowest string up */
	public String getBeautifiedName(String style) {
		List tuning = new ArrayList();
		for (int s = stringCount; s >= 1; s--)
			if (getNoteOfEmptyString(s) != null)
				tuning.add(getNoteOfEmptyString(s).getName(style, false));
		return name + " (" + String.join(" ", tuning) + ")";
	}

	public int getStringCount() {
		return stringCount;
	}

	/** Keeps the settings of the remaining strings */
	public void setStringCount(int stringCount) {
		this.stringCount = stringCount;
		notesOfEmptyStrings = Arrays.copyOf(notesOfEmptyStrings, stringCount);
		octaveJumps = Arrays.copyOf(octaveJumps, stringCount);
		capoFrets = Arrays.copyOf(capoFrets, stringCount);
	}

	public int getFretCount() {
		return fretCount;
	}

	public void setFretCount(int fretCount) {
		this.fretCount = fretCount;
	}

	public double getScaleLength() {
		return scaleLength;
	}

	public void setScaleLength(double scaleLength) {
		this.scaleLength = scaleLength;
	}

	public Unit getScaleLengthUnit() {
		return scaleLengthUnit;
	}

	public void setScaleLengthUnit(Unit scaleLengthUnit) {
		this.scaleLengthUnit = scaleLengthUnit;
	}

	public Note getNoteOfEmptyString(int string) {
		return notesOfEmptyStrings[string - 1];
	}

	public void setNoteOfEmptyString(Note note, int string) {
		notesOfEmptyStrings[string - 1] = note;
	}

	public void setNotesOfEmptyStrings(Note[] notes) {
		notesOfEmptyStrings = (Note[]) notes.clone();
	}

	public boolean hasDoubledStrings() {
		return doubledStrings;
	}

	public void setDoubledStrings(boolean doubledStrings) {
		this.doubledStrings = doubledStrings;
	}

	/** Whether the second string of the course sounds an octave higher */
	public boolean isDoubledStringWithOctaveJump(int string) {
		return doubledStrings && octaveJumps[string - 1];
	}

	public void setDoubledStringWithOctaveJump(boolean octaveJump, int string) {
		octaveJumps[string - 1] = octaveJump;
	}

	public void setDoubledStringsWithOctaveJump(boolean[] octaveJumps) {
		this.octaveJumps = (boolean[]) octaveJumps.clone();
	}

	public boolean isLefty() {
		return lefty;
	}

	public void setLefty(boolean lefty) {
		this.lefty = lefty;
	}

	public boolean isFretless() {
		return fretless;
	}

	public void setFretless(boolean fretless) {
		this.fretless = fretless;
	}

	/** One capo for all strings: then the capo fret of string 1 counts for every string */
	public boolean isSimpleCapotasto() {
		return simpleCapotasto;
	}

	public void setSimpleCapotasto(boolean simpleCapotasto) {
		this.simpleCapotasto = simpleCapotasto;
	}

	/** The capo fret of the string, 0 without capo */
	public int getCapoFret(int string) {
		return capoFrets[simpleCapotasto ? 0 : string - 1];
	}

	public void setCapoFret(int fret, int string) {
		capoFrets[string - 1] = fret;
	}

	public int[] getCapoFrets() {
		int[] frets = new int[stringCount];
		for (int i = 0; i < stringCount; i++)
			frets[i] = getCapoFret(i + 1);
		return frets;
	}

	public void setCapoFrets(int[] capoFrets) {
		this.capoFrets = (int[]) capoFrets.clone();
	}

	/** The lowest playable fret: the lowest capo fret */
	public int getMinFret() {
		int min = stringCount > 0 ? getCapoFret(1) : 0;
		for (int s = 2; s <= stringCount; s++)
			min = Math.min(min, getCapoFret(s));
		return min;
	}

	public int getMidiInstrumentNumber() {
		return midiInstrumentNumber;
	}

	public void setMidiInstrumentNumber(int midiInstrumentNumber) {
		this.midiInstrumentNumber = midiInstrumentNumber;
	}

	public int getClef() {
		return clef;
	}

	public void setClef(int clef) {
		this.clef = clef;
	}

	/** The note sounding at the position: the open string raised by the fret; null if not played */
	public Note getNote(FingerboardPosition position) {
		if (position.getFret() < 0)
			return null;
		return Factory.getInstance().getNoteByIndex(notesOfEmptyStrings[position.getString()].getIndex() + position.getFret());
	}

	/** All positions sounding the note; relative: in any octave */
	public Collection getFingerboardPositions(Note note, boolean relative) {
		return getFingerboardPositions(note, 0, fretCount, relative);
	}

	/** The positions sounding the note between the given frets (inclusive); relative: in any octave */
	public Set getFingerboardPositions(Note note, int minFret, int maxFret, boolean relative) {
		Set positions = new HashSet();
		for (int s = 0; s < stringCount; s++)
			for (int fret = minFret; fret <= maxFret; fret++) {
				FingerboardPosition position = new FingerboardPosition(s, fret);
				Note n = getNote(position);
				if (n != null && (relative ? n.hasSameValue(note) : n.equals(note)))
					positions.add(position);
			}
		return positions;
	}
}
