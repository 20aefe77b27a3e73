/*
 * Relays each key-press event unchanged to the owning results view's handleKeyPress. Key releases
 * are ignored, because only keyPressed is overridden.
 */
package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/** Forwards keypresses up to AbstractResultsView.handleKeyPress() */
class KeyPressForwarder extends KeyAdapter {

    KeyPressForwarder(AbstractResultsView owner) {
        this.owner = owner;
    }

    final AbstractResultsView owner;

    @Override
    public void keyPressed(KeyEvent e) {
        owner.handleKeyPress(e);
    }
}
