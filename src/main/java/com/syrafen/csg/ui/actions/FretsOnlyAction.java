/*
 * Labels a ViewCommandAction for a scale view and model with the frets-only text; all other
 * behavior is inherited.
 */
package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.views.AbstractScaleView;

public class FretsOnlyAction extends ViewCommandAction {

	public FretsOnlyAction(AbstractScaleView view, Object model) {
		super(view, model);
		setText(ActionMessages.FretsOnlyAction_text);
		setToolTipText(ActionMessages.FretsOnlyAction_text);
	}
}
