/*
 * A UI job that refreshes a KeyboardNotesLayer on the UI thread by passing the layer it was built
 * with to the layer's static refresh method, and then reports OK status.
 */
package com.syrafen.csg.ui.fretboard;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.UIJob;

class RedrawJob extends UIJob
{
	final KeyboardNotesLayer	panel;

	RedrawJob(KeyboardNotesLayer notesLayer, String name)
	{
		super(name);
		panel = notesLayer;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.progress.UIJob#runInUIThread(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IStatus runInUIThread(IProgressMonitor monitor)
	{
		KeyboardNotesLayer.refresh(panel);
		return Status.OK_STATUS;
	}
}
