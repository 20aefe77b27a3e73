package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.ScaleResult;
import com.syrafen.csg.core.model.sets.ScaleList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;

/**
 * Finds the scales that contain the notes entered in a view's editing mode:
 * every scale of the scale list, on every fundamental tone, whose notes
 * contain the entered ones. The results (with how much of the scale the notes
 * cover) go to the scale results view.
 */
class FindScaleRunnable implements IRunnableWithProgress {

	final FindScaleAction action;

	FindScaleRunnable(FindScaleAction action) {
		this.action = action;
	}

	public void run(IProgressMonitor monitor) throws InterruptedException {
		AbstractGraphicalCalculationView view = FindScaleAction.getView(action);
		List scales = ScaleList.getInstance().getRootCategory().getAllElements();
		monitor.beginTask(ViewMessages.AbstractGraphicalCalculationView_find_scale, scales.size());
		Collection notes = view.getModel().getNotes();
		Set values = FindChordRunnable.getNoteValues(notes);

		final List results = new ArrayList();
		for (Iterator it = scales.iterator(); it.hasNext();) {
			Scale scale = (Scale) it.next();
			for (int root = 0; root < 12; root++) {
				if (monitor.isCanceled())
					throw new InterruptedException();
				Set scaleValues = new HashSet();
				for (Iterator i = scale.getIntervals().iterator(); i.hasNext();)
					scaleValues.add(Integer.valueOf((root + ((Interval) i.next()).getHalfsteps()) % 12));
				if (scaleValues.containsAll(values))
					results.add(new ScaleResult(scale, Factory.getInstance().getNote(root), notes));
			}
			monitor.worked(1);
		}
		monitor.done();

		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					((ScaleResultsView) FindScaleAction.getView(action).getSite().getPage().showView(ScaleResultsView.class.getName())).onInputChanged(results);
				} catch (PartInitException e) {
				}
			}
		});
	}
}
