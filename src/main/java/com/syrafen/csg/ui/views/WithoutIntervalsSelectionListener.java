package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Interval;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Listener for Exclude Intervals Buttons. If the excluded interval is
 * selectable at this moment make another one selected
 */
class WithoutIntervalsSelectionListener extends SelectionAdapter {

	/**
	 * Excluded Intervals as halfstep count
	 */
	private int[] excludedHalfsteps;

	private String preferenceKey;

	final ChordGenerationView view;

	public WithoutIntervalsSelectionListener(ChordGenerationView view,
			int[] excludedHalfsteps, String preferenceKey) {
		this.view = view;
		this.excludedHalfsteps = excludedHalfsteps;
		this.preferenceKey = preferenceKey;
	}

	@Override
	public void widgetSelected(final SelectionEvent e) {

		ChordGenerationView.beginUpdate(view);

		// Make intervals not visible that should be excluded by the user
		if (isExcludedInterval(ChordGenerationView.getBassTone(view))) {
			ChordGenerationView.setBassTone(view, ChordGenerationView.PLACEHOLDER_ELEMENT);
			ChordGenerationView.getBassToneViewer(view)
					.setSelection(new StructuredSelection(ChordGenerationView.getBassTone(view)));
		}
		ChordGenerationView.getBassToneViewer(view).refresh();
		if (isExcludedInterval(ChordGenerationView.getLeadTone(view))) {
			ChordGenerationView.setLeadTone(view, ChordGenerationView.PLACEHOLDER_ELEMENT);
			ChordGenerationView.getLeadToneViewer(view)
					.setSelection(new StructuredSelection(ChordGenerationView.getLeadTone(view)));
		}
		ChordGenerationView.getLeadToneViewer(view).refresh();

		ChordGenerationView.endUpdate(view);

		ChordGenerationView.getPreferenceStore(view).setValue(preferenceKey,((Button)e.widget).getSelection());
	}

	/**
	 * Test based on the value of {@link #excludedHalfsteps}, if /object/
	 * represents an excluded interval
	 * 
	 * @param object
	 * @return true, if /object/ is an interval, that is excluded by the user
	 */
	private boolean isExcludedInterval(Object object) {
		if (object == ChordGenerationView.PLACEHOLDER_ELEMENT) {
			return false;
		}
		if (object instanceof Interval) {
			Interval interval = (Interval) object;
			for (int i = 0; i < excludedHalfsteps.length; i++) {
				if (interval.getHalfsteps() == excludedHalfsteps[i]) {
					return true;
				}
			}
		}
		return false;
	}
}
