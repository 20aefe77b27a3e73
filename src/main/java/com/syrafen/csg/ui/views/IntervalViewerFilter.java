/*
 * Hides intervals from a viewer according to the three 'without' check buttons of a chord
 * generation view. The factory's interval 0 is hidden while the first button is selected,
 * intervals 3 and 4 while the third is, and interval 7 while the fifth is. Elements that are not
 * intervals always pass.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Interval;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Interval filter that filters out not allowed intervals because of 'Exclude
 * Intervals' settings
 */
class IntervalViewerFilter extends ViewerFilter {

	final ChordGenerationView view;

	IntervalViewerFilter(ChordGenerationView view) {
		this.view = view;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof Interval) {
			Interval interval = (Interval) element;

			// Each button is tested for null and disposal before getSelection is read, because SWT
			// throws on a disposed widget; a missing or disposed button lets the interval pass.
			if (ChordGenerationView.getWithout1stButton(view) != null
					&& !ChordGenerationView.getWithout1stButton(view).isDisposed()
					&& ChordGenerationView.getWithout1stButton(view).getSelection()
					&& interval.equals(Factory.getInstance().getInterval(0))) {
				return false;
			}

			// One button removes two intervals here: with it selected, both 3 and 4 are filtered
			// out.
			if (ChordGenerationView.getWithout3rdButton(view) != null
					&& !ChordGenerationView.getWithout3rdButton(view).isDisposed()
					&& ChordGenerationView.getWithout3rdButton(view).getSelection()) {
				if (interval.equals(Factory.getInstance().getInterval(3))) {
					return false;
				}
				if (interval.equals(Factory.getInstance().getInterval(4))) {
					return false;
				}
			}

			if (ChordGenerationView.getWithout5thButton(view) != null
					&& !ChordGenerationView.getWithout5thButton(view).isDisposed()
					&& ChordGenerationView.getWithout5thButton(view).getSelection()
					&& interval.equals(Factory.getInstance().getInterval(7))) {
				return false;
			}
		}
		return true;
	}

}
