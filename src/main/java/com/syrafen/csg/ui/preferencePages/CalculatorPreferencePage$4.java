package com.syrafen.csg.ui.preferencePages;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class CalculatorPreferencePage$4 extends ViewerFilter {
    final CalculatorPreferencePage page;

    CalculatorPreferencePage$4(final CalculatorPreferencePage page) {
        this.page = page;
    }

    @Override
    public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
        final boolean skip = AbstractPreferencePage.skipChecks;
        boolean isInteger = element instanceof Integer;
        if (!skip) {
            if (isInteger) {
                int value = (Integer) element;
                if (!skip) {
                    if (value == 2) {
                        value = CalculatorPreferencePage.getIntervalCount(this.page);
                        if (skip) {
                            return value != 0;
                        }
                        if (value < 3) {
                            return false;
                        }
                    }
                    value = 1;
                }
                return value != 0;
            }
            isInteger = false;
        }
        return isInteger;
    }
}
