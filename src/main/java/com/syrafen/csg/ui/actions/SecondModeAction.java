/*
 * Builds a view command action for a scale view and a model, with the same message as its label
 * and its tool tip.
 */
package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.views.AbstractScaleView;

public class SecondModeAction extends ViewCommandAction {

	public SecondModeAction(AbstractScaleView view, Object model) {
		super(view, model);
		setText(ActionMessages.SecondModeAction_text);
		setToolTipText(ActionMessages.SecondModeAction_text);
	}
}
