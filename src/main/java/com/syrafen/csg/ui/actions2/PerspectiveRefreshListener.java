/*
 * Forwards perspective activations, perspective changes and part closings to its
 * EnableEditorAreaAction. On each of these events, the action recomputes its checked and enabled
 * state from the active page.
 */
package com.syrafen.csg.ui.actions2;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;

class PerspectiveRefreshListener implements IPerspectiveListener, IPartListener2 {
    /**
     * The action to refresh. Each event calls EnableEditorAreaAction.refreshFrom on it, since
     * updateState is private.
     */
    final EnableEditorAreaAction owner;

    PerspectiveRefreshListener(EnableEditorAreaAction owner) {
        this.owner = owner;
    }

    public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspectiveDescriptor) {
        EnableEditorAreaAction.refreshFrom(owner);
    }

    public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspectiveDescriptor, String changeId) {
        EnableEditorAreaAction.refreshFrom(owner);
    }

    // this workbench sends no perspective change when an editor's tab is closed
    public void partClosed(IWorkbenchPartReference partRef) {
        EnableEditorAreaAction.refreshFrom(owner);
    }
}
