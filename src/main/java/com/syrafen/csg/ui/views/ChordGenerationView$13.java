package com.syrafen.csg.ui.views;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ChordGenerationView$13 implements ISelectionChangedListener {
    final ChordGenerationView view;

    ChordGenerationView$13(ChordGenerationView view)
    {
        this.view = view;
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event)
    {
        if ((event.getSelection() instanceof IStructuredSelection)) {
            ChordGenerationView
                    .setPrimaryElement(this.view, ((IStructuredSelection)event.getSelection()).getFirstElement());
        }
        if (ChordGenerationView.getPrimaryElement(this.view) == null) {
            ChordGenerationView.setPrimaryElement(this.view, ChordGenerationView.DEFAULT_ELEMENT);
        }
        ChordGenerationView.primaryElementChanged(this.view);
    }
}
