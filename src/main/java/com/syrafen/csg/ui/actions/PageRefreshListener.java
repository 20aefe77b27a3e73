/*
 * Refreshes a PerspectiveAction's enablement whenever a workbench page is activated or closed,
 * through PerspectiveAction.refreshEnablement; opening a page changes nothing.
 */
package com.syrafen.csg.ui.actions;

import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IWorkbenchPage;

class PageRefreshListener implements IPageListener {
	final PerspectiveAction action;

	PageRefreshListener(PerspectiveAction action) {
		this.action = action;
	}

	public void pageActivated(IWorkbenchPage page) {
		PerspectiveAction.refreshEnablement(action);
	}

	public void pageOpened(IWorkbenchPage page) {
		// Do nothing
	}

	public void pageClosed(IWorkbenchPage page) {
		PerspectiveAction.refreshEnablement(action);
	}
}
