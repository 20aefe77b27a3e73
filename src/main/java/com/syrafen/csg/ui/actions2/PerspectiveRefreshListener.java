package com.syrafen.csg.ui.actions2;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;

class PerspectiveRefreshListener implements IPerspectiveListener {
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
}
