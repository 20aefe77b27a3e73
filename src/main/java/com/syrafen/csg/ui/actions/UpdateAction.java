/*
 * Runs an UpdateSearchRunnable under a busy cursor on the window's display. As an
 * IWorkbenchAction, it drops its window reference on dispose.
 */
package com.syrafen.csg.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Help menu: searches for updates with the update manager.
 */
public class UpdateAction extends Action implements ActionFactory.IWorkbenchAction {

	private IWorkbenchWindow window;

	public UpdateAction(IWorkbenchWindow window) {
		this.window = window;
		setId(getClass().getName());
		setText(ActionMessages.UpdateAction_search_for_updates);
		setToolTipText(ActionMessages.UpdateAction_search_for_updates);
	}

	public void run() {
		BusyIndicator.showWhile(window.getShell().getDisplay(), new UpdateSearchRunnable(this));
	}

	/**
	 * Package-level accessor for the window; it returns null once dispose has run.
	 */
	static IWorkbenchWindow getWindow(UpdateAction action) {
		return action.window;
	}

	/**
	 * run needs the window, so the action must only be run before dispose.
	 */
	public void dispose() {
		window = null;
	}
}
