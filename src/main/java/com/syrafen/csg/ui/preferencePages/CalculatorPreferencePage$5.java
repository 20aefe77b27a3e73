package com.syrafen.csg.ui.preferencePages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CalculatorPreferencePage$5 extends SelectionAdapter {
    final CalculatorPreferencePage page;

    CalculatorPreferencePage$5(final CalculatorPreferencePage page) {
        this.page = page;
    }

    public void widgetSelected(final SelectionEvent selectionEvent) {
        CalculatorPreferencePage.updateSelection(this.page);
    }
}
