/*
 * Toggles whether the active workbench page shows its editor area. The action's checked and
 * enabled state is kept in step with the page through a PerspectiveRefreshListener. That listener
 * is registered for both perspective and part events in the constructor and removed again in
 * dispose, so dispose must be called to detach it from the window.
 */
package com.syrafen.csg.ui.actions2;

import com.syrafen.csg.ui.actions.ActionMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class EnableEditorAreaAction extends Action {
    private static final String actionId;
    private IWorkbenchWindow window;
    /**
     * One listener object serves both registrations, cast to IPartListener2 for the part service,
     * since it implements both interfaces.
     */
    private IPerspectiveListener perspectiveListener = new PerspectiveRefreshListener(this);

    static {
        actionId = decode("");
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public EnableEditorAreaAction(IWorkbenchWindow window) {
        setId(actionId);
        setActionDefinitionId(actionId);
        setText(ActionMessages.EnableEditorAreaAction_text);
        setToolTipText(ActionMessages.EnableEditorAreaAction_tooltip);
        this.window = window;
        this.window.addPerspectiveListener(this.perspectiveListener);
        this.window.getPartService().addPartListener((IPartListener2) this.perspectiveListener);
    }

    /**
     * Outside alternate mode, this flips the editor area's visibility; in alternate mode it sets
     * the visibility to its current value. In both cases updateState then brings the checked and
     * enabled flags up to date.
     */
    public void run() {
        IWorkbenchPage activePage = this.window.getActivePage();
        boolean z = this.window.getActivePage().isEditorAreaVisible();
        if (!RenameAction.alternateMode) {
            z = !z;
        }
        activePage.setEditorAreaVisible(z);
        updateState();
    }

    /**
     * Returns early without a window, or without an active page. The checked state mirrors the
     * editor area's visibility. Outside alternate mode, a hidden area always leaves the action
     * enabled, while a visible area leaves it enabled only when no editors are open. For example,
     * a visible area with two open editors is checked and disabled, so it cannot be hidden. In
     * alternate mode, enabled simply follows checked.
     */
    private void updateState() {
        boolean z = RenameAction.alternateMode;
        if (!z && this.window == null) {
            return;
        }
        if (this.window.getActivePage() == null) {
            return;
        }
        setChecked(this.window.getActivePage().isEditorAreaVisible());
        boolean z2 = isChecked();
        if (!z) {
            if (z2) {
                z2 = this.window.getActivePage().getEditorReferences().length == 0;
            } else {
                z2 = true;
            }
        }
        setEnabled(z2);
    }

    public void dispose() {
        this.window.removePerspectiveListener(this.perspectiveListener);
        this.window.getPartService().removePartListener((IPartListener2) this.perspectiveListener);
    }

    /**
     * This static bridge lets the listener in the same package reach the private updateState.
     */
    static void refreshFrom(EnableEditorAreaAction action) {
        action.updateState();
    }
}
