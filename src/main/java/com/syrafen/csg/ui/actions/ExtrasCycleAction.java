package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.action.Action;

/**
 * Switches between left-hander and right-hander display.
 */
public class ExtrasCycleAction extends Action {

	public ExtrasCycleAction() {
		setId(getClass().getName());
		setText(ActionMessages.ExtrasCycleAction_text);
		setToolTipText(ActionMessages.LeftRightHanderContributionItem_double_click_toggles_hand);
	}

	public void run() {
		toggleHand();
	}

	/**
	 * Flips the hand setting and tells the hand label and the fingerboards.
	 */
	public static void toggleHand() {
		Activator activator = Activator.getDefault();
		activator.setLeftHanded(!activator.isLeftHanded());
		activator.fireEvent(Activator.HAND_PROPERTY, null);
		activator.fireEvent(Activator.PROP_LAYOUT_CHANGED, null);
	}
}
