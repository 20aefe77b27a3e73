/*
 * Opens the update manager installer, parented to the shell of the window that
 * UpdateAction.getWindow returns for the action, with a job labelled as an update search.
 */
package com.syrafen.csg.ui.actions;

import org.eclipse.update.ui.UpdateJob;
import org.eclipse.update.ui.UpdateManagerUI;

class UpdateSearchRunnable implements Runnable {
	final UpdateAction action;

	UpdateSearchRunnable(UpdateAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		UpdateJob job = new UpdateJob(
				ActionMessages.UpdateAction_search_for_updates, false, false);
		UpdateManagerUI.openInstaller(UpdateAction.getWindow(action).getShell(), job);
	}
}
