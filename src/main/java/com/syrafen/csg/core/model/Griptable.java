package com.syrafen.csg.core.model;

import com.syrafen.csg.core.model.sets.InstrumentList;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One way to play a chord on the current instrument: a fret per string
 * (0-based, -1 = not played). Lists run from the lowest string up.
 */
public class Griptable implements IBlock, Serializable {

	private static final long serialVersionUID = 1L;

	private final Chord chord;
	private final byte[] assignment;
	private boolean selected;
	private transient Fingering fingering;
	private transient Fingering alternativeFingering;

	/** No string played yet */
	public Griptable(Chord chord) {
		this.chord = chord;
		assignment = new byte[getInstrument().getStringCount()];
		Arrays.fill(assignment, (byte) -1);
	}

	private static Instrument getInstrument() {
		return InstrumentList.getInstance().getCurrentInstrument();
	}

	public void setValue(byte fret, int string) {
		assignment[string] = fret;
		fingering = null;
		alternativeFingering = null;
	}

	public byte[] getAssignment() {
		return assignment;
	}

	public Chord getChord() {
		return chord;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** With all: one position per string in string order, unplayed ones at fret -1; otherwise the played positions */
	public Collection getFingerboardPositions(boolean all) {
		List positions = new ArrayList();
		for (int s = 0; s < assignment.length; s++)
			if (all || assignment[s] != -1)
				positions.add(new FingerboardPosition(s, assignment[s]));
		return positions;
	}

	/** The played positions from the lowest string up */
	private List getPlayedPositions() {
		List positions = new ArrayList();
		for (int s = assignment.length - 1; s >= 0; s--)
			if (assignment[s] != -1)
				positions.add(new FingerboardPosition(s, assignment[s]));
		return positions;
	}

	/** Played positions above the open string or capo */
	List getFrettedPositions() {
		List positions = getPlayedPositions();
		for (Iterator i = positions.iterator(); i.hasNext();) {
			FingerboardPosition p = (FingerboardPosition) i.next();
			if (p.getFret() <= getInstrument().getCapoFret(p.getString() + 1))
				i.remove();
		}
		return positions;
	}

	/** The sounding notes from the lowest string up; relative: without octave */
	public Set<Note> getNotes(boolean relative) {
		Set<Note> notes = new LinkedHashSet<Note>();
		for (Iterator i = getPlayedPositions().iterator(); i.hasNext();) {
			Note note = getInstrument().getNote((FingerboardPosition) i.next());
			notes.add(relative ? Factory.getInstance().getNote(note.getValue()) : note);
		}
		return notes;
	}

	/** The intervals of the sounding notes above the chord's root, from the bass up */
	public Collection<Interval> getIntervals() {
		Set<Interval> intervals = new LinkedHashSet<Interval>();
		for (Note note : getNotes(false))
			intervals.add(chord.getFundamentalTone().calcInterval(note));
		return intervals;
	}

	public Note getBassTone() {
		Note bass = null;
		for (Note note : getNotes(false))
			if (bass == null || note.compareTo(bass) < 0)
				bass = note;
		return bass;
	}

	public Note getLeadTone() {
		Note lead = null;
		for (Note note : getNotes(false))
			if (lead == null || note.compareTo(lead) > 0)
				lead = note;
		return lead;
	}

	public Interval getBassInterval() {
		return chord.getFundamentalTone().calcInterval(getBassTone());
	}

	public Interval getLeadInterval() {
		return chord.getFundamentalTone().calcInterval(getLeadTone());
	}

	public String getRelativeBassToneString(String notation) {
		return getBassTone().getName(notation, false);
	}

	public String getAbsoluteBassToneString(String notation) {
		return getBassTone().getName(notation, true);
	}

	public String getRelativeLeadToneString(String notation) {
		return getLeadTone().getName(notation, false);
	}

	public String getAbsoluteLeadToneString(String notation) {
		return getLeadTone().getName(notation, true);
	}

	public String getBassIntervalString() {
		return chord.getIntervalName(getBassInterval());
	}

	public String getLeadIntervalString() {
		return chord.getIntervalName(getLeadInterval());
	}

	/** The note of each played string, from the lowest string up */
	public String getNotesString(String notation) {
		List names = new ArrayList();
		for (Iterator i = getPlayedPositions().iterator(); i.hasNext();)
			names.add(getInstrument().getNote((FingerboardPosition) i.next()).getName(notation, false));
		return String.join(" ", names);
	}

	/** The interval of each played string, from the lowest string up */
	public String getIntervalString() {
		List names = new ArrayList();
		for (Iterator i = getPlayedPositions().iterator(); i.hasNext();) {
			Note note = getInstrument().getNote((FingerboardPosition) i.next());
			names.add(chord.getIntervalName(chord.getFundamentalTone().calcInterval(note)));
		}
		return String.join(" ", names);
	}

	/** The frets from the lowest string up, x for strings not played, e.g. x-3-2-0-1-0 */
	public String getFretsString() {
		List frets = new ArrayList();
		for (int s = assignment.length - 1; s >= 0; s--)
			frets.add(assignment[s] == -1 ? "x" : String.valueOf(assignment[s]));
		return String.join("-", frets);
	}

	/** The highest played string (1 = highest string), 0 if none */
	public int getMinString() {
		for (int s = 0; s < assignment.length; s++)
			if (assignment[s] != -1)
				return s + 1;
		return 0;
	}

	/** The lowest played string, 0 if none */
	public int getMaxString() {
		for (int s = assignment.length - 1; s >= 0; s--)
			if (assignment[s] != -1)
				return s + 1;
		return 0;
	}

	public int getStringSpan() {
		return getMaxString() == 0 ? 0 : getMaxString() - getMinString() + 1;
	}

	/** The lowest fretted fret, 0 if only open strings are played */
	public int getMinFret() {
		int min = Integer.MAX_VALUE;
		for (Iterator i = getFrettedPositions().iterator(); i.hasNext();)
			min = Math.min(min, ((FingerboardPosition) i.next()).getFret());
		return min == Integer.MAX_VALUE ? 0 : min;
	}

	public int getMaxFret() {
		int max = 0;
		for (Iterator i = getFrettedPositions().iterator(); i.hasNext();)
			max = Math.max(max, ((FingerboardPosition) i.next()).getFret());
		return max;
	}

	/** Number of frets the hand covers, 0 if only open strings are played */
	public int getFretSpan() {
		return getMaxFret() == 0 ? 0 : getMaxFret() - getMinFret() + 1;
	}

	/**
	 * The length of neck the hand covers, from the fret wire below the lowest
	 * fretted fret to the wire of the highest one, in the instrument's unit.
	 */
	public double getGripDistance() {
		if (getMaxFret() == 0)
			return 0;
		return fretDistance(getMaxFret()) - fretDistance(getMinFret() - 1);
	}

	/** Distance of the fret wire from the nut (equal temperament) */
	private static double fretDistance(int fret) {
		return getInstrument().getScaleLength() * (1 - Math.pow(2, -fret / 12.0));
	}

	public String getFormattedGripDistance(Unit unit) {
		return new DecimalFormat("0.0").format(Unit.convert(getInstrument().getScaleLengthUnit(), getGripDistance(), unit));
	}

	/** Played strings sounding open (or at the capo) */
	public int getEmptyStringsCount() {
		return getPlayedPositions().size() - getFrettedPositions().size();
	}

	public int getDampedStringsCount() {
		return assignment.length - getPlayedPositions().size();
	}

	/** Whether a note value sounds on more than one string */
	public boolean hasDoubledTones() {
		Set values = new HashSet();
		for (Iterator i = getPlayedPositions().iterator(); i.hasNext();)
			if (!values.add(getInstrument().getNote((FingerboardPosition) i.next()).getValue()))
				return true;
		return false;
	}

	public boolean isWithout1st() {
		return isWithout(new int[] { 0 });
	}

	public boolean isWithout3rd() {
		return isWithout(new int[] { 3, 4 });
	}

	public boolean isWithout5th() {
		return isWithout(new int[] { 6, 7, 8 });
	}

	/** Whether the chord has one of the intervals but the grip plays none of them */
	private boolean isWithout(int[] halfsteps) {
		boolean inChord = false;
		Collection<Interval> played = getIntervals();
		for (int i = 0; i < halfsteps.length; i++) {
			Interval interval = Factory.getInstance().getInterval(halfsteps[i]);
			if (played.contains(interval))
				return false;
			inChord |= chord.getIntervals().contains(interval);
		}
		return inChord;
	}

	/** The fingering, by fret positions or (alternative) finger after finger */
	public Fingering getFingering(boolean alternative) {
		if (alternative ? alternativeFingering == null : fingering == null)
			updateFingering(alternative);
		return alternative ? alternativeFingering : fingering;
	}

	public void updateFingering(boolean alternative) {
		if (alternative)
			alternativeFingering = new Fingering(getFrettedPositions(), true);
		else
			fingering = new Fingering(getFrettedPositions(), false);
	}

	/** The chord's name followed by the frets */
	public String getBeautifiedName(String style) {
		return chord.getBeautifiedName(style) + " " + getFretsString();
	}

	public boolean equals(Object o) {
		return o instanceof Griptable && ((Griptable) o).chord == chord && Arrays.equals(((Griptable) o).assignment, assignment);
	}

	public int hashCode() {
		return Arrays.hashCode(assignment);
	}
}
