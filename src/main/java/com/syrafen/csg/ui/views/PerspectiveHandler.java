package com.syrafen.csg.ui.views;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;

/** Lays out a scale view again when the perspective is activated or changed. */
class PerspectiveHandler implements IPerspectiveListener {

	final AbstractScaleView owner;

	PerspectiveHandler(AbstractScaleView owner) {
		this.owner = owner;
	}

	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
		owner.refreshLayout();
	}

	public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
		owner.refreshLayout();
	}
}
