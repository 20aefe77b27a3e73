package com.syrafen.csg.ui.preferencePages;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class CalculatorPreferencePage$1 extends FocusAdapter {
    final CalculatorPreferencePage page;
    private static final String[] encodedStrings;

    static {
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        encodedStrings = strings;
    }

    // Restores a text masked with a repeating five-value XOR key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    CalculatorPreferencePage$1(final CalculatorPreferencePage page) {
        this.page = page;
    }

    @Override
    public void focusLost(final FocusEvent focusEvent) {
        final boolean skip = AbstractPreferencePage.skipChecks;
        int value = CalculatorPreferencePage.getInputField(this.page).getText().equals("") ? 1 : 0;
        if (!skip) {
            if (value != 0) {
                CalculatorPreferencePage.getInputField(this.page).setText("");
            }
            value = Integer.parseInt(CalculatorPreferencePage.getInputField(this.page).getText());
        }
        int current = value;
        int limit = 100;
        if (!skip) {
            if (current < limit) {
                CalculatorPreferencePage.getInputField(this.page).setText(encodedStrings[1]);
            }
            current = value;
            limit = 10000;
        }
        if (current > limit) {
            CalculatorPreferencePage.getInputField(this.page).setText(encodedStrings[0]);
        }
    }
}
