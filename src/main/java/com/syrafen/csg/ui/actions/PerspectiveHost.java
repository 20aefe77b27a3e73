/*
 * Lists every perspective from the registry in a multi-selection dialog and deletes each one the
 * user picks, but only after the dialog closes with OK. The dialog labels come from a
 * PerspectiveLabelProvider bound to this action.
 */
package com.syrafen.csg.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Lets the user choose saved perspectives and deletes them (perspectives
 * defined by plug-ins are kept by the registry).
 */
public class PerspectiveHost extends Action {

	private final IWorkbenchWindow window;

	public PerspectiveHost(IWorkbenchWindow window) {
		this.window = window;
		setId(getClass().getName());
		setText(ActionMessages.PerspectiveHost_text);
		setToolTipText(ActionMessages.PerspectiveHost_text);
	}

	public void run() {
		IPerspectiveRegistry registry = window.getWorkbench().getPerspectiveRegistry();
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(
				window.getShell(), new PerspectiveLabelProvider(this));
		dialog.setTitle(ActionMessages.PerspectiveHost_text);
		dialog.setMessage(ActionMessages.PerspectiveHost_dialog_msg);
		dialog.setMultipleSelection(true);
		dialog.setElements(registry.getPerspectives());
		// Cancelling or closing the dialog leaves the registry unchanged.
		if (dialog.open() != Window.OK)
			return;
		Object[] result = dialog.getResult();
		// Multiple selection is on, so the result may hold several descriptors; each one is
		// deleted in turn.
		for (int i = 0; i < result.length; i++)
			registry.deletePerspective((IPerspectiveDescriptor) result[i]);
	}
}
