/*
 * Rename action for catalog views: it is enabled only while exactly one element is selected, and
 * run starts in-place editing on the view it was created for.
 */
package com.syrafen.csg.ui.actions2;

import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.base.SelectionHandler;
import com.syrafen.csg.ui.views.ElementEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Renames the selected folder or element of a catalog view in place.
 */
public class RenameAction extends Action implements SelectionHandler {

	public static boolean alternateMode = false;

	private final IViewPart view;

	public RenameAction(IViewPart view) {
		this.view = view;
		setId(ActionFactory.RENAME.getId());
		setText(ActionMessages.ScaleFilterAction_text);
		setToolTipText(ActionMessages.ScaleFilterAction_text);
	}

	public void run() {
		((ElementEditor) view).startEditing();
	}

	public void selectionChanged(ISelection selection) {
		// Empty, multi-element or non-structured selections all disable the action.
		setEnabled(selection instanceof IStructuredSelection
				&& ((IStructuredSelection) selection).size() == 1);
	}
}
