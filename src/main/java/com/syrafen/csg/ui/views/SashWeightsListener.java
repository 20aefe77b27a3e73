package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;

/** On resize, passes the current weights of the view's sash form on to
 * the view. The ControlEvent itself is not used, as the weights are read
 * directly from the sash form. */
class SashWeightsListener implements ControlListener {

    SashWeightsListener(AbstractCategoryView owner) {
        this.owner = owner;
    }
    final AbstractCategoryView owner;
    
    public void controlMoved(ControlEvent e) {
        //noop
    }
    
    public void controlResized(ControlEvent e) {
        int[] weights = AbstractCategoryView.getSashForm(owner).getWeights();
        if (weights != null && weights.length > 1) {
            owner.setFirstWeight(weights[0]);
            owner.setSecondWeight(weights[1]);
        }
    }

}
