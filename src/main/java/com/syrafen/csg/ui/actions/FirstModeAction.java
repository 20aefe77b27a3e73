/*
 * Labels a ViewCommandAction for a scale view and model with the first-mode text; all other
 * behavior is inherited.
 */
package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.views.AbstractScaleView;

public class FirstModeAction extends ViewCommandAction {

	public FirstModeAction(AbstractScaleView view, Object model) {
		super(view, model);
		setText(ActionMessages.FirstModeAction_text);
		setToolTipText(ActionMessages.FirstModeAction_text);
	}
}
