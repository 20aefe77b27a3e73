package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ChordGenerationView$16 implements ModifyListener {
    final ChordGenerationView view;

    ChordGenerationView$16(ChordGenerationView view)
    {
        this.view = view;
    }

    public void modifyText(ModifyEvent event)
    {
        ChordGenerationView.secondaryElementChanged(this.view);
    }
}
