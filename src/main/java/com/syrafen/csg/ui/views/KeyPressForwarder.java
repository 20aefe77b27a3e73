package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/** Forwards keypresses up to AbstractResultsView.handleKeypress() */
class KeyPressForwarder extends KeyAdapter {

    KeyPressForwarder(AbstractResultsView owner) {
        this.owner = owner;
    }

    final AbstractResultsView owner;

    @Override
    public void keyPressed(KeyEvent e) {
        owner.handleKeypress(e);
    }
}
