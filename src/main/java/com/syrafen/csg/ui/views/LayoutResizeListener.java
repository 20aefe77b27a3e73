package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;

/** Lets the view update its layout when the control is resized. */
class LayoutResizeListener implements ControlListener {

    LayoutResizeListener(AbstractCategoryView owner) {
        this.owner = owner;
    }

    final AbstractCategoryView owner;
    
    @Override
    public void controlMoved(ControlEvent e) {}

    @Override
    public void controlResized(ControlEvent e) {
        AbstractCategoryView.updateLayout(owner);
    }
}
