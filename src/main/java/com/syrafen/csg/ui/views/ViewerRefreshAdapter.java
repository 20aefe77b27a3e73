/*
 * After each resize of the control it listens to, refreshes the root contents of the owning view's
 * viewer, so the displayed figures match the new size.
 */
package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

/** Refreshes the viewer if the control changes size. */
class ViewerRefreshAdapter extends ControlAdapter {
    ViewerRefreshAdapter(AbstractGraphicalCalculationView owner) {
        this.owner = owner;
    }

    final AbstractGraphicalCalculationView owner;
    
    @Override
    public void controlResized(ControlEvent e) {
        owner.getViewer().getContents().refresh();
    }
}
