package com.syrafen.csg.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A named set of intervals above a fundamental tone: a chord or a scale. The
 * prime (0 half-steps) is always part of it.
 */
public abstract class IntervalContainer implements Categorizable {

	private static final long serialVersionUID = 1L;

	/** Type ids, compared by identity */
	public static final String TYPE_CHORD = new String();
	public static final String TYPE_SCALE = new String();

	private String name = "";
	private String comment = "";
	private final List akaNames = new ArrayList();
	private final List intervals = new ArrayList();
	private final Map intervalNames = new HashMap();
	private final Map data = new HashMap();

	public IntervalContainer() {
		addInterval(Factory.getInstance().getInterval(0), null);
	}

	public IntervalContainer(String name) {
		this();
		this.name = name;
	}

	public abstract String getType();

	public abstract Note getFundamentalTone();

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

	public void addAkaName(String akaName) {
		if (!akaNames.contains(akaName))
			akaNames.add(akaName);
	}

	public List getAlsoKnownAsNamesList() {
		return akaNames;
	}

	/** The "also known as" names, separated by commas */
	public String getAlsoKnownAsString() {
		return String.join(", ", akaNames);
	}

	/**
	 * Replaces the "also known as" names by the comma separated names of the
	 * text; finished is set by the editor when the text field is left.
	 */
	public void setAlsoKnownAsString(String names, boolean finished) {
		akaNames.clear();
		String[] parts = names.split(",");
		for (int i = 0; i < parts.length; i++)
			if (parts[i].trim().length() > 0)
				addAkaName(parts[i].trim());
	}

	/** Adds an interval (or renames it); an empty name stands for the default name */
	public void addInterval(Interval interval, String intervalName) {
		if (!intervals.contains(interval)) {
			intervals.add(interval);
			Collections.sort(intervals);
		}
		intervalNames.put(interval, intervalName == null || intervalName.length() == 0 ? interval.getDefaultName() : intervalName);
	}

	public void removeInterval(Interval interval) {
		intervals.remove(interval);
		intervalNames.remove(interval);
	}

	/** The intervals in ascending order, the prime first */
	public List getIntervals() {
		return intervals;
	}

	public String getIntervalName(Interval interval) {
		String intervalName = (String) intervalNames.get(interval);
		return intervalName != null ? intervalName : interval.getDefaultName();
	}

	public boolean hasSameIntervals(IntervalContainer container) {
		return intervals.equals(container.intervals);
	}

	/** The note values (Integer 0..11) of the fundamental tone plus each interval but the omitted ones */
	public Set getNoteValues(ArrayList omittedIntervals) {
		Set values = new HashSet();
		int root = getFundamentalTone().getValue();
		for (Iterator i = intervals.iterator(); i.hasNext();) {
			Interval interval = (Interval) i.next();
			if (!omittedIntervals.contains(interval))
				values.add((root + interval.getHalfsteps()) % 12);
		}
		return values;
	}

	/** Fundamental tone in the given notation, then the name */
	public String getBeautifiedName(String style) {
		return getFundamentalTone().getName(style, false) + " " + name;
	}
}
