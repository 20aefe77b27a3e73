package com.syrafen.csg.ui.actions;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * A <code>MouseListener</code> for the labels used for toggling the item. It
 * implements the double click event. When double clicked, the hand is toggled
 * and the item updates its icons and labels.
 */
class HandToggleMouseListener extends MouseAdapter {
    final LeftRightHanderContributionItem item;

    /**
     * Creates a new <code>HandToggleMouseListener</code>.
     * @param item this listener's owner
     */
    HandToggleMouseListener(final LeftRightHanderContributionItem item) {
        super();
        this.item = item;
    }

    /**
     * Is called when a label gets double clicked.
     *
     * @param evt
     *            the event object
     */
    public void mouseDoubleClick(final MouseEvent evt) {
      ExtrasCycleAction.toggleHand();
      LeftRightHanderContributionItem.updateLabelsOf(item);
    }
}
