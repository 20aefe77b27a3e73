/*
 * Starts the generic clean-up for chords. It passes the elements under the chords root folder as
 * the containers to check and the chord type constant as the wizard input.
 */
package com.syrafen.csg.ui.actions.common;

import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.actions.base.AbstractCleanUpAction;
import com.syrafen.csg.ui.cleanup.WizardMessages;

import java.util.List;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Clean up chords: lists the chords with the same intervals in the clean-up wizard.
 */
public class ExtrasToggleAction extends AbstractCleanUpAction {

	public ExtrasToggleAction(IWorkbenchWindow window) {
		super(window);
		setId(getClass().getName());
		setText(WizardMessages.CleanUpWizard_clean_up_chords_title);
		setToolTipText(WizardMessages.CleanUpWizard_clean_up_chords_title);
	}

	protected List getContainers() {
		// The list is fetched on every call, so it reflects the catalog at the moment the clean-up
		// runs.
		return ChordList.getInstance().getRootCategory().getAllElements();
	}

	protected Object getCleanUpInput() {
		return IntervalContainer.TYPE_CHORD;
	}
}
