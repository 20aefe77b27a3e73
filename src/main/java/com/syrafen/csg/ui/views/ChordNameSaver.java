/*
 * Saves the chord viewer's combo text into the view's preference store each time that text
 * changes. The listener keeps the view it was built for and reaches the store and the combo
 * through static accessors on that view. The key is built once at class load by masking each
 * character of a constant string.
 */
package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ChordNameSaver implements ModifyListener {
    final ChordGenerationView view;
    private static final String PREFERENCE_KEY;

    static {
        // XOR-decode the obfuscated key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through five values by position, so index 7 (7 % 5 = 2) is XOR-ed
            // with 122.
            switch (i % 5) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 101;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        PREFERENCE_KEY = new String(chars).intern();
    }

    ChordNameSaver(ChordGenerationView view)
    {
        this.view = view;
    }

    public void modifyText(ModifyEvent event)
    {
        ChordGenerationView.getPreferenceStore(this.view).setValue(PREFERENCE_KEY,
                ChordGenerationView.getChordViewer(this.view).getCombo().getText());
    }
}
