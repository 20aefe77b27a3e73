package com.syrafen.csg.ui.views;

import org.eclipse.jface.action.Action;

/**
 * Clears what a fretboard or keyboard view shows; enabled while it shows a grip, scale or scale block.
 */
class ClearSelectedObjectAction extends Action {

	private final AbstractScaleView view;

	ClearSelectedObjectAction(AbstractScaleView view) {
		super(ViewMessages.AbstractGraphicalCalculationView_clear_input);
		this.view = view;
		setToolTipText(ViewMessages.AbstractGraphicalCalculationView_clear_input);
	}

	public void run() {
		view.setSelectedObject(null);
	}
}
