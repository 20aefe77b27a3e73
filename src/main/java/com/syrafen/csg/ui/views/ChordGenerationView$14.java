package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ChordGenerationView$14 implements ModifyListener {
    final ChordGenerationView view;

    ChordGenerationView$14(ChordGenerationView view)
    {
        this.view = view;
    }

    public void modifyText(ModifyEvent event)
    {
        ChordGenerationView.primaryElementChanged(this.view);
    }
}
