package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.ui.support.PerspectiveUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;

/**
 * Abstract superclass for the main menu actions that open an element in its
 * editor, in the perspective bound to element editing.
 */
public abstract class AbstractNewElementAction extends Action {

	// preference key of the perspective bound to element editing (hidden)
	private static final String perspectiveKey = "";

	protected IWorkbenchWindow window;

	public AbstractNewElementAction(IWorkbenchWindow window) {
		this.window = window;
		setId(getClass().getName());
	}

	public void run() {
		try {
			PerspectiveUtil.restorePerspective(window.getWorkbench(), perspectiveKey);
			window.getActivePage().openEditor(createEditorInput(), getEditorId());
		} catch (WorkbenchException e) {
		}
	}

	protected abstract IEditorInput createEditorInput();

	protected abstract String getEditorId();
}
