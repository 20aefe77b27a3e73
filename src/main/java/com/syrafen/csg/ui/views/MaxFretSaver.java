/*
 * Saves the selected index of a chord generation view's max combo to the view's preference store
 * each time that combo's text changes. The key is built once when the class loads: the static
 * block XORs each character with a mask that repeats every five positions, then interns the
 * result.
 */
package com.syrafen.csg.ui.views;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class MaxFretSaver implements ModifyListener {
    final ChordGenerationView view;
    private static final String PREFERENCE_KEY;

    static {
        // XOR-decode the obfuscated key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 48;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        PREFERENCE_KEY = new String(chars).intern();
    }

    MaxFretSaver(ChordGenerationView view)
    {
        this.view = view;
    }

    public void modifyText(ModifyEvent event)
    {
        // The index is stored rather than the text, so reading it back relies on the combo keeping
        // the same item order.
        ChordGenerationView.getPreferenceStore(this.view).setValue(PREFERENCE_KEY,
                ChordGenerationView.getMaxCombo(this.view).getSelectionIndex());
    }
}
