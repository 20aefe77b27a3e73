package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.util.NamesUtil;
import com.syrafen.csg.ui.views.ChordGenerationView;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * ViewerSorter for intervals.<br>
 * Intervals are first sorted by the octave numbers of their names in the given
 * interval containers and second by their number of halfsteps. The placeholder
 * element of {@link ChordGenerationView} always comes first.
 * 
 */
public class IntervalSorter
		extends ViewerSorter {

	/** The interval containers */
	private Collection containers;

	/** The container used if a container collection is not set */
	private IntervalContainer container;

	/**
	 * Default constructor. No containers set, so intervals are only sorted by
	 * their number of halfsteps.
	 */
	public IntervalSorter ()
	{
	}

	/**
	 * Sets a collection of containers to build all names with.
	 * 
	 * @param containers The container collection
	 */
	public IntervalSorter (Collection containers)
	{
		this.containers = containers;
	}

	/**
	 * Sets the given container to build all interval names with.
	 * 
	 * @param container A container
	 */
	public IntervalSorter (IntervalContainer container)
	{
		this.container = container;
	}

	/**
	 * Compares interval names and numbers of halfsteps. Only handles interval
	 * objects; all other objects are treated as equal.
	 *
	 * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer,
	 *      java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare (Viewer viewer, Object e1, Object e2)
	{
		if (e1 == null) return 0;
		else if (e2 == null) return 0;
		else if (e1 == ChordGenerationView.PLACEHOLDER_ELEMENT) return -1;
		else if (e2 == ChordGenerationView.PLACEHOLDER_ELEMENT) return 1;
		else if (e1 instanceof Interval && e2 instanceof Interval) {
			Interval i1 = (Interval) e1;
			Interval i2 = (Interval) e2;
			if (this.containers != null) {
				int position1 = this.rank(i1);
				int position2 = this.rank(i2);
				if (position1 != position2) return new Integer(position1).compareTo(new Integer(position2));
			}
			else if (this.container != null) {
				String name1 = this.container.getIntervalName(i1);
				String name2 = this.container.getIntervalName(i2);
				int number1 = NamesUtil.getIntervalNameOctaveNumber(i1, name1);
				int number2 = NamesUtil.getIntervalNameOctaveNumber(i2, name2);
				if (number1 != number2) return new Integer(number1).compareTo(new Integer(number2));
			}
			return new Integer(i1.getHalfsteps()).compareTo(new Integer(i2.getHalfsteps()));
		}
		else return 0;
	}

	/**
	 * Computes the rank of the given interval from the octave numbers of its
	 * names in the containers. Returns 1 as soon as one container names the
	 * interval in the first octave, otherwise the octave number given by the
	 * last container (2 if the collection is empty). If no container collection
	 * is set, all intervals get rank 1.
	 * 
	 * @param interval The interval
	 * 
	 * @return The rank of the interval
	 */
	private int rank (Interval interval)
	{
		int result = 1;
		if (this.containers == null) return result;
		else {
			result = 2;
			Iterator iterator = this.containers.iterator();
			while (iterator.hasNext()) {
				IntervalContainer container = (IntervalContainer) iterator.next();
				String name = container.getIntervalName(interval);
				result = NamesUtil.getIntervalNameOctaveNumber(interval, name);
				if (result == 1) return result;
			}
			return result;
		}
	}
}
