/*
 * Calls updateScale(false) on the owning scale view every time the control it listens to changes
 * size. Moves are ignored.
 */
package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

/** Recomputes the view if the control changes size. */
class ResizeRecomputeAdapter extends ControlAdapter {

    ResizeRecomputeAdapter(AbstractScaleView owner) {
        this.owner = owner;
    }

    final AbstractScaleView owner;
    
    @Override
    public void controlResized(ControlEvent e) {
        owner.updateScale(false);
    }
}
