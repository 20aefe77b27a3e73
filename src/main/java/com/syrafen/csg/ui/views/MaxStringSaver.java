/*
 * Saves the maximum string chosen in a chord generation view's max viewer to the view's preference
 * store each time that control's text changes. The key is built once when the class loads, by
 * XORing each character with a five-step repeating mask.
 */
package com.syrafen.csg.ui.views;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class MaxStringSaver implements ModifyListener {
    final ChordGenerationView view;
    private static final String PREFERENCE_KEY;

    static {
        // XOR-decode the obfuscated key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        PREFERENCE_KEY = new String(chars).intern();
    }

    MaxStringSaver(ChordGenerationView view)
    {
        this.view = view;
    }

    public void modifyText(ModifyEvent event)
    {
        // Only the first selected element counts. The cast expects the viewer to report an
        // IStructuredSelection and throws ClassCastException otherwise.
        Object element = ((IStructuredSelection) ChordGenerationView.getMaxViewer(this.view).getSelection())
                .getFirstElement();
        // 12 is saved whenever the selection is empty or its first element is not an Integer; for
        // example, clearing the viewer writes 12, not the last value.
        int i = 12;
        if (element != null) {
            if (element instanceof Integer) {
                i = ((Integer) element).intValue();
            }
        }
        ChordGenerationView
                .getPreferenceStore(this.view)
                .setValue(PREFERENCE_KEY, i);
    }
}
