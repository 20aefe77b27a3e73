package com.syrafen.csg.ui.views;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ChordGenerationView$10 implements ISelectionChangedListener {
    final ChordGenerationView view;

    ChordGenerationView$10(ChordGenerationView view)
    {
        this.view = view;
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event)
    {
        ChordGenerationView.updateOptions(this.view);
        ChordGenerationView.validate(this.view);
    }
}
