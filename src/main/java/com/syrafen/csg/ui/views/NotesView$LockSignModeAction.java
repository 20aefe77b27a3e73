package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.action.Action;

class NotesView$LockSignModeAction extends Action {
    private static final String[] strings = new String[] {
        decode(""),
        decode("") };

    private static final String actionDefinitionId = decode(""); 

    final NotesView owner;

    public NotesView$LockSignModeAction(NotesView layout) {
        super();
        owner = layout;
        setActionDefinitionId(actionDefinitionId);
        setText(ViewMessages.NotesView_lock_sign_mode);
        setToolTipText(ViewMessages.NotesView_lock_sign_mode);
        setImageDescriptor(Activator.getImageDescriptor(strings[1]));
        setDisabledImageDescriptor(Activator.getImageDescriptor(strings[0]));
    }

    public int getStyle() {
        return 2;
    }

    // constant strings are stored masked; each char is XORed with a repeating five-step key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 34;
                break;
            case 1:
                mask = 127;
                break;
            case 2:
                mask = 29;
                break;
            case 3:
                mask = 88;
                break;
            default:
                mask = 115;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
