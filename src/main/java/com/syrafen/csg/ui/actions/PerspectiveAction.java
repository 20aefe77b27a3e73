/*
 * The constructor registers a PageRefreshListener on the window and calls refreshEnablement once,
 * so the initial enabled state matches the window. run creates the workbench's action-sets action,
 * runs it and disposes it.
 */
package com.syrafen.csg.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

/**
 * Customizes the active perspective; enabled while the window has a page.
 */
public class PerspectiveAction extends Action {

	private final IWorkbenchWindow window;

	public PerspectiveAction(IWorkbenchWindow window) {
		this.window = window;
		setId(getClass().getName());
		setText(ActionMessages.PerspectiveAction_text);
		setToolTipText(ActionMessages.PerspectiveAction_text);
		window.addPageListener(new PageRefreshListener(this));
		refreshEnablement(this);
	}

	public void run() {
		// A fresh workbench action is created and disposed on each run, so none outlives the call.
		IWorkbenchAction action = ActionFactory.EDIT_ACTION_SETS.create(window);
		action.run();
		action.dispose();
	}

	/**
	 * Package-level static, so other classes in this package can re-check enablement without
	 * access to window.
	 */
	static void refreshEnablement(PerspectiveAction action) {
		action.setEnabled(action.window.getActivePage() != null);
	}
}
