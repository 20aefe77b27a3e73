package com.syrafen.csg.core.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A scale found for a set of reference notes, rooted on a fundamental tone.
 */
public class ScaleResult {

	private final Scale scale;
	private final Note fundamentalTone;
	private final List referenceNotes = new ArrayList();

	/**
	 * @param referenceNotes the notes searched for; kept without octave, in
	 * ascending order of their interval above the fundamental tone
	 */
	public ScaleResult(Scale scale, Note fundamentalTone, Collection referenceNotes) {
		this.scale = scale;
		this.fundamentalTone = Factory.getInstance().getNote(fundamentalTone.getValue());
		for (Iterator i = referenceNotes.iterator(); i.hasNext();) {
			Note note = Factory.getInstance().getNote(((Note) i.next()).getValue());
			if (!this.referenceNotes.contains(note))
				this.referenceNotes.add(note);
		}
		Collections.sort(this.referenceNotes, new Comparator() {
			public int compare(Object o1, Object o2) {
				return getFundamentalTone().calcInterval((Note) o1).compareTo(getFundamentalTone().calcInterval((Note) o2));
			}
		});
	}

	public Scale getScale() {
		return scale;
	}

	public String getName() {
		return scale.getName();
	}

	/** Fundamental tone in the given notation and the scale's name */
	public String getName(String notation) {
		return fundamentalTone.getName(notation, false) + " " + scale.getName();
	}

	public Note getFundamentalTone() {
		return fundamentalTone;
	}

	public String getIntervalString() {
		List names = new ArrayList();
		for (Iterator i = scale.getIntervals().iterator(); i.hasNext();)
			names.add(scale.getIntervalName((Interval) i.next()));
		return String.join(" ", names);
	}

	public String getNoteString(String notation) {
		List names = new ArrayList();
		for (Iterator i = scale.getIntervals().iterator(); i.hasNext();)
			names.add(fundamentalTone.calcNote((Interval) i.next()).getName(notation, false));
		return String.join(" ", names);
	}

	/** The intervals of the reference notes above the fundamental tone */
	public String getReferenceIntervalString() {
		List names = new ArrayList();
		for (Iterator i = referenceNotes.iterator(); i.hasNext();)
			names.add(scale.getIntervalName(fundamentalTone.calcInterval((Note) i.next())));
		return String.join(" ", names);
	}

	public String getReferenceNoteString(String notation) {
		List names = new ArrayList();
		for (Iterator i = referenceNotes.iterator(); i.hasNext();)
			names.add(((Note) i.next()).getName(notation, false));
		return String.join(" ", names);
	}

	public boolean isFundamentalToneContained() {
		return referenceNotes.contains(fundamentalTone);
	}

	/** How much of the scale the reference notes cover, in percent */
	public int getCoverage() {
		Set values = new HashSet();
		for (Iterator i = scale.getIntervals().iterator(); i.hasNext();)
			values.add(fundamentalTone.calcNote((Interval) i.next()));
		int covered = 0;
		for (Iterator i = referenceNotes.iterator(); i.hasNext();)
			if (values.contains(i.next()))
				covered++;
		return covered * 100 / values.size();
	}
}
