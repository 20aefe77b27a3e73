/*
 * Turns off editing mode in a graphical calculation view when Escape is released. This happens
 * only while the view's editing toggle is checked and the boolean preference under a fixed key is
 * set. The key is restored once, at class load, by a position-dependent XOR over its characters.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/** Leaves editing mode when the escape key is released, if the
 * preference store allows it. */
class EscapeKeyListener extends KeyAdapter {

    EscapeKeyListener(AbstractGraphicalCalculationView owner) {
        this.owner = owner;
    }

    final AbstractGraphicalCalculationView owner;
    private static final String preferenceKey = decode("");

    @Override
    public void keyReleased(KeyEvent e) {
        // The toggle is tested first, so the preference store is read only while editing.
        if (owner.isEditingToggleChecked() &&
                e.character == SWT.ESC &&
                Activator.getDefault().getPreferenceStore()
                    .getBoolean(preferenceKey)) {
            // The toggle is unchecked before the mode changes, so the button and the view's
            // editing state agree afterwards.
            AbstractGraphicalCalculationView.getEditingToggle(owner).setChecked(false);
            owner.setEditingMode(false);
        }
    }

    /** Restores a string that is stored XOR-encoded in the class file. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The mask repeats every five characters, so characters 0 and 5 share a mask; XORing
            // again with the same masks gives back the input.
            switch (i % 5) {
                case 0: key = 72; break;
                case 1: key = 123; break;
                case 2: key = 117; break;
                case 3: key = 15; break;
                default: key = 46; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
