package com.syrafen.csg.ui.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class NotesView$ClefAction extends Action {
    private int clef;
    final NotesView owner;

    public NotesView$ClefAction(NotesView layout, int clef, String title,
            ImageDescriptor image) {
        super();
        owner = layout;
        this.clef = clef;
        setText(title);
        setToolTipText(title);
        setImageDescriptor(image);
    }

    public void run() {
        NotesView.setClef(owner, clef);
    }

    public int getStyle() {
        return 8;
    }
}
