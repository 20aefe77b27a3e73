package com.syrafen.csg.ui.views;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ChordGenerationView$2 implements ISelectionChangedListener {
    final ChordGenerationView view;

    ChordGenerationView$2(ChordGenerationView view)
    {
        this.view = view;
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event)
    {
        ChordGenerationView.updateSelection(this.view, true, false);
        ChordGenerationView.updateControls(this.view);
        ChordGenerationView.validate(this.view);
    }
}
