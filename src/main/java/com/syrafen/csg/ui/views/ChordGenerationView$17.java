package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ChordGenerationView$17 extends SelectionAdapter {
    final ChordGenerationView view;

    ChordGenerationView$17(ChordGenerationView view)
    {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent event)
    {
        int i = ChordGenerationView.getMinCombo(this.view).getSelectionIndex();
        if (ChordGenerationView.getMaxCombo(this.view).getSelectionIndex() < i) {
            ChordGenerationView.getMaxCombo(this.view).select(i);
        }
    }
}
