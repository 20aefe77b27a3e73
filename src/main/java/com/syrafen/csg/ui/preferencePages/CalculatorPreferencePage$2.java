package com.syrafen.csg.ui.preferencePages;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

class CalculatorPreferencePage$2 extends ViewerSorter {
    final CalculatorPreferencePage page;

    CalculatorPreferencePage$2(final CalculatorPreferencePage page) {
        this.page = page;
    }

    @Override
    public int compare(final Viewer viewer, final Object e1, final Object e2) {
        final boolean skip = AbstractPreferencePage.skipChecks;
        int n = e1 instanceof Integer ? 1 : 0;
        if (!skip) {
            if (n != 0) {
                n = e2 instanceof Integer ? 1 : 0;
                if (skip) {
                    return n;
                }
                if (n != 0) {
                    return ((Integer) e1).compareTo((Integer) e2);
                }
            }
            n = super.compare(viewer, e1, e2);
        }
        return n;
    }
}
