/*
 * Starts the clean-up wizard for scales: the base class gets the scales from getContainers and the
 * scale type from getCleanUpInput, so the wizard can list scales that share the same intervals.
 */
package com.syrafen.csg.ui.actions.project;

import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.actions.base.AbstractCleanUpAction;
import com.syrafen.csg.ui.cleanup.WizardMessages;

import java.util.List;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Clean up scales: lists the scales with the same intervals in the clean-up wizard.
 */
public class CleanUpAction extends AbstractCleanUpAction {

	public CleanUpAction(IWorkbenchWindow window) {
		super(window);
		setId(getClass().getName());
		// Label and tooltip both use the wizard's scale title.
		setText(WizardMessages.CleanUpWizard_clean_up_scales_title);
		setToolTipText(WizardMessages.CleanUpWizard_clean_up_scales_title);
	}

	protected List getContainers() {
		return ScaleList.getInstance().getRootCategory().getAllElements();
	}

	protected Object getCleanUpInput() {
		return IntervalContainer.TYPE_SCALE;
	}
}
