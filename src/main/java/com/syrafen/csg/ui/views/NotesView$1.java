package com.syrafen.csg.ui.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

class NotesView$1 implements KeyListener {
    final NotesView view;

    NotesView$1(NotesView view1) {
        view = view1;
    }

    public void keyPressed(KeyEvent e) {
        if (!NotesView.getNotesPanel(view).isSignModeActive()) {
            return;
        }
        if (e.keyCode == SWT.MOD1) {
            NotesView.getLockSignModeAction(view).setChecked(true);
        }
    }

    public void keyReleased(KeyEvent e) {
        if (!NotesView.getNotesPanel(view).isSignModeActive()) {
            return;
        }
        if (e.keyCode == SWT.MOD1) {
            NotesView.getLockSignModeAction(view).setChecked(false);
        }
    }
}
