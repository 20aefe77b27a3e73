/*
 * UI job that, when run, asks FretboardPositions to refresh its owner on the UI thread and always
 * reports OK status.
 */
package com.syrafen.csg.ui.fretboard;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.UIJob;

class RefreshJob extends UIJob {
	final FretboardPositions owner;

	RefreshJob(FretboardPositions owner, String name) {
		super(name);
		this.owner = owner;
	}

	public IStatus runInUIThread(IProgressMonitor pm) {
		FretboardPositions.refreshFor(owner);
		return Status.OK_STATUS;
	}
}
