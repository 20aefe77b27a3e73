package com.syrafen.csg.ui.views;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ChordGenerationView$1 implements ISelectionChangedListener {
    final ChordGenerationView view;

    ChordGenerationView$1(ChordGenerationView view)
    {
        this.view = view;
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event)
    {
        ChordGenerationView.updateSelection(this.view, false, true);
        ChordGenerationView.updateControls(this.view);
        ChordGenerationView.validate(this.view);
    }
}
