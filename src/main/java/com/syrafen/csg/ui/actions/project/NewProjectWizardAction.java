/*
 * File > New action that opens the interval container editor on a new, empty Scale filed under the
 * root folder of the scales catalog; AbstractNewElementAction calls createEditorInput and
 * getEditorId to open it.
 */
package com.syrafen.csg.ui.actions.project;

import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.base.AbstractNewElementAction;
import com.syrafen.csg.ui.editors.inputs.ScaleEditorInput;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * File > New: opens the editor for a new scale.
 */
public class NewProjectWizardAction extends AbstractNewElementAction {

	public NewProjectWizardAction(IWorkbenchWindow window) {
		super(window);
		setText(ActionMessages.NewScaleAction_text);
		setToolTipText(ActionMessages.NewScaleAction_text);
	}

	protected IEditorInput createEditorInput() {
		return new ScaleEditorInput(new Scale(), ScaleList.getInstance().getRootCategory(), true);
	}

	protected String getEditorId() {
		// The literal equals the fully qualified name of IntervalContainerEditor, so it only
		// matches while that class keeps its name and package.
		return "com.syrafen.csg.ui.editors.IntervalContainerEditor"; //$NON-NLS-1$
	}
}
