package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ChordGenerationView$19 extends SelectionAdapter {
    final ChordGenerationView view;

    ChordGenerationView$19(ChordGenerationView view)
    {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent event)
    {
        int i = ChordGenerationView.getMinCombo(this.view).getSelectionIndex();
        int j = ChordGenerationView.getMaxCombo(this.view).getSelectionIndex();
        if (i > j) {
            ChordGenerationView.getMinCombo(this.view).select(j);
        }
    }
}
