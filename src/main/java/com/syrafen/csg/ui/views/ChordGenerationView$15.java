package com.syrafen.csg.ui.views;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ChordGenerationView$15 implements ISelectionChangedListener {
    final ChordGenerationView view;

    ChordGenerationView$15(ChordGenerationView view)
    {
        this.view = view;
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event)
    {
        if ((event.getSelection() instanceof IStructuredSelection)) {
            ChordGenerationView
                    .setSecondaryElement(this.view, ((IStructuredSelection)event.getSelection()).getFirstElement());
        }
        if (ChordGenerationView.getSecondaryElement(this.view) == null) {
            ChordGenerationView.setSecondaryElement(this.view, ChordGenerationView.DEFAULT_ELEMENT);
        }
        ChordGenerationView.secondaryElementChanged(this.view);
    }
}
