package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.ui.support.PerspectiveUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;

/**
 * Abstract superclass for the Extras actions that switch to the perspective
 * bound to a task (Preferences > Perspectives) and show the task's view.
 */
public abstract class AbstractTaskPerspectiveAction extends Action {

	private final IWorkbenchWindow window;

	private final String perspectiveKey;

	private final String viewId;

	public AbstractTaskPerspectiveAction(IWorkbenchWindow window, String text,
			String perspectiveKey, String viewId) {
		super(text);
		setToolTipText(text);
		this.window = window;
		setId(getClass().getName());
		this.perspectiveKey = perspectiveKey;
		this.viewId = viewId;
	}

	public void run() {
		try {
			PerspectiveUtil.restorePerspective(window.getWorkbench(), perspectiveKey);
			window.getActivePage().showView(viewId);
		} catch (WorkbenchException e) {
		}
	}
}
