package com.syrafen.csg.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;

/**
 * Closes the workbench if the application mode is 0 and the display is not yet disposed.
 */
class WorkbenchCloser implements Runnable {
    private final Display display;
    private final IWorkbench workbench;
    final Application application;

    WorkbenchCloser(final Application application, final Display display, final IWorkbench workbench) {
        this.application = application;
        this.display = display;
        this.workbench = workbench;
    }

    @Override
    public void run() {
        boolean disposed = display.isDisposed();
        if (Application.mode == 0) {
            if (!disposed)
                this.workbench.close();
        }
    }
}
