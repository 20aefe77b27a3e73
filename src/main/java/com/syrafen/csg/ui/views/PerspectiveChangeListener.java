package com.syrafen.csg.ui.views;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;

/** Refreshes the contents of a graphical view when the perspective is activated or changed. */
class PerspectiveChangeListener implements IPerspectiveListener {

	final AbstractGraphicalCalculationView owner;

	PerspectiveChangeListener(AbstractGraphicalCalculationView owner) {
		this.owner = owner;
	}

	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
		owner.refreshContents();
	}

	public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
		owner.refreshContents();
	}
}
