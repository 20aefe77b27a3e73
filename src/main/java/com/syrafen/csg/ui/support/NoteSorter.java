package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.model.Note;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * ViewerSorter for notes.<br>
 * Sorts according to {@link Note}'s implementation of
 * {@link Note#compareTo(Object)} and resorts to
 * {@link ViewerSorter#compare(Viewer, Object, Object)} if a non-note object is
 * encountered.
 * 
 */
public class NoteSorter
		extends ViewerSorter {

	/**
	 * Compares notes using Note's compareTo method. Resorts to super on non-note
	 * objects.
	 *
	 * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer,
	 *      java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare (Viewer viewer, Object e1, Object e2)
	{
		int result;
		if (e1 != null) {
			if (e2 == null) result = super.compare(viewer, e1, e2);
			else {
				if (e1 instanceof Note && e2 instanceof Note) {
					result = ((Note) e1).compareTo(e2);
				}
				else {
					result = super.compare(viewer, e1, e2);
				}
			}
		}
		else result = super.compare(viewer, e1, e2);
		return result;
	}
}
