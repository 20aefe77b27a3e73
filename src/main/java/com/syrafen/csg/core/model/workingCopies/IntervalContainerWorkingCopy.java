package com.syrafen.csg.core.model.workingCopies;

import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.ScaleList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Working copy of a chord or a scale: name, comment, "also known as" names and
 * intervals.
 */
public class IntervalContainerWorkingCopy extends WorkingCopy {

	/** New value: the "also known as" text */
	public static final Object PROP_ALSO_KNOWN_AS_CHANGED = new Object();

	private final IntervalContainer container;
	/** Holds the edited intervals */
	private final IntervalContainer copy;
	private String alsoKnownAs;

	IntervalContainerWorkingCopy(IntervalContainer container, Category category, boolean isNew) {
		super(container, category, isNew, container.getComment());
		this.container = container;
		this.copy = (IntervalContainer) CategoryList.copy(container);
		this.alsoKnownAs = container.getAlsoKnownAsString();
	}

	/**
	 * @param updateAlsoKnownAs whether the "also known as" names are cleaned up
	 *            as well (the name is no longer one of them)
	 */
	public void setName(String name, boolean updateAlsoKnownAs) {
		setName(name);
		if (updateAlsoKnownAs)
			setAlsoKnownAsString(alsoKnownAs, true);
	}

	public String getAlsoKnownAsString() {
		return alsoKnownAs;
	}

	/**
	 * @param names the "also known as" names, separated by commas
	 * @param finished true when the text is complete: it is then cleaned up (no
	 *            blank or repeated names, not the name itself)
	 */
	public void setAlsoKnownAsString(String names, boolean finished) {
		if (finished)
			names = cleanUp(names);
		boolean modified = !names.equals(alsoKnownAs);
		alsoKnownAs = names;
		changed(names, PROP_ALSO_KNOWN_AS_CHANGED, modified);
	}

	private String cleanUp(String names) {
		copy.setAlsoKnownAsString(names, true);
		copy.getAlsoKnownAsNamesList().remove(getName());
		return copy.getAlsoKnownAsString();
	}

	/** @return the edited intervals, the prime first */
	public List getIntervals() {
		return copy.getIntervals();
	}

	public void addInterval(Interval interval, String name) {
		copy.addInterval(interval, name);
		setDirty(true);
	}

	public void removeInterval(Interval interval) {
		copy.removeInterval(interval);
		setDirty(true);
	}

	protected CategoryList getCategoryList() {
		return container.getType() == IntervalContainer.TYPE_CHORD ? (CategoryList) ChordList.getInstance()
				: ScaleList.getInstance();
	}

	protected void commit() {
		commitName();
		container.setComment(getComment());
		for (Iterator it = new ArrayList(container.getIntervals()).iterator(); it.hasNext();)
			container.removeInterval((Interval) it.next());
		for (Iterator it = copy.getIntervals().iterator(); it.hasNext();) {
			Interval interval = (Interval) it.next();
			container.addInterval(interval, copy.getIntervalName(interval));
		}
	}

	protected void commitName() {
		container.setName(getName());
		container.setAlsoKnownAsString(cleanUp(alsoKnownAs), true);
	}
}
