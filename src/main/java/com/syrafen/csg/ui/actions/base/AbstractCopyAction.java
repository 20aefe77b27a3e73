/*
 * Base for copy actions, which hand the current selection to the shared InstrumentSelection
 * instance instead of changing any list. Subclasses supply the command id used for setId and the
 * target passed along with the selection. selectionChanged stores the latest structured selection
 * and run publishes whatever was stored last, so run depends on an earlier selectionChanged call.
 */
package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.fretboard.selection.InstrumentSelection;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Abstract superclass for "copy" actions.
 */
public abstract class AbstractCopyAction extends Action implements SelectionHandler {

    // [0] action definition id, [1] image path
    private static final String[] strings = { decode(""), decode("") };

    private final String actionId = strings[0];

    private IStructuredSelection selection;

    public AbstractCopyAction() {

        setId(getCommandId());
        setActionDefinitionId(strings[0]);
        setText(ActionMessages.CopyAction_text);
        setToolTipText(ActionMessages.CopyAction_tooltip);
        setImageDescriptor(Activator.getImageDescriptor(strings[1]));
    }

    // strings are stored XOR-scrambled and restored when the class is loaded
    private static String decode(String encoded) {
        // Each character is XORed with a key that repeats every five positions, chosen by index %
        // 5; for example index 7 gives 7 % 5 = 2 and so key 57.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 113;
                break;
            case 1:
                key = 122;
                break;
            case 2:
                key = 57;
                break;
            case 3:
                key = 93;
                break;
            default:
                key = 46;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    protected abstract String getCommandId();

    public void run() {

        // set selection
        InstrumentSelection.getInstance().setSelection(selection, getTarget());
    }

    @Override
    public void selectionChanged(ISelection selection) {

        // Any other selection kind is ignored, which keeps both the previously stored selection
        // and the current enabled state.
        if (!(selection instanceof IStructuredSelection)) {
            return;
        }

        this.selection = (IStructuredSelection) selection;
        // The action is enabled only while the stored selection holds at least one element.
        setEnabled(this.selection == null ? false : !this.selection.isEmpty());
    }

    protected abstract Object getTarget();
}
