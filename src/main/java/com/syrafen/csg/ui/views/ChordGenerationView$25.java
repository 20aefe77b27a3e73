package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class ChordGenerationView$25 implements FocusListener {
    final ChordGenerationView view;

    ChordGenerationView$25(ChordGenerationView view)
    {
        this.view = view;
    }

    public void focusGained(FocusEvent event)
    {
        ChordGenerationView.setFocused(this.view, true);
    }

    public void focusLost(FocusEvent event)
    {
        ChordGenerationView.handleFocusLost(this.view);
    }
}
