package com.syrafen.csg.ui.preferencePages;

import org.eclipse.jface.viewers.LabelProvider;

class CalculatorPreferencePage$3 extends LabelProvider {
    final CalculatorPreferencePage page;

    CalculatorPreferencePage$3(final CalculatorPreferencePage page) {
        this.page = page;
    }

    @Override
    public String getText(final Object o) {
        final boolean skip = AbstractPreferencePage.skipChecks;
        int n = o instanceof Integer ? 1 : 0;
        if (!skip) {
            if (n == 0) {
                return super.getText(o);
            }
            n = (Integer) o;
        }
        final int value = n;
        int current = value;
        if (!skip) {
            if (current == 0) {
                return PreferenceMessages.CalculatorPreferencePage_no_restrictions;
            }
            current = value;
        }
        int expected = 1;
        if (!skip) {
            if (current == expected) {
                return PreferenceMessages.CalculatorPreferencePage_only_1_excluded_interval;
            }
            current = value;
            expected = 2;
        }
        if (current == expected) {
            return PreferenceMessages.CalculatorPreferencePage_max_2_excluded_intervals;
        }
        return super.getText(o);
    }
}
