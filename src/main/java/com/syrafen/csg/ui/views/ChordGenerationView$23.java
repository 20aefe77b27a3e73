package com.syrafen.csg.ui.views;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class ChordGenerationView$23 extends ViewerFilter {
    final ChordGenerationView view;

    ChordGenerationView$23(ChordGenerationView view)
    {
        this.view = view;
    }

    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
        if (ChordGenerationView.getInstrument(this.view) == null) {
            return false;
        }
        if (!(element instanceof Integer)) {
            return false;
        }
        int i = ((Integer)element).intValue();
        return i <= ChordGenerationView.getInstrument(this.view).getStringCount();
    }
}
