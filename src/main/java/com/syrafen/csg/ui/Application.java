/*
 * Runs the product as an Equinox application. start creates the SWT display and runs the workbench
 * with a PluginWorkbenchAdvisor until it closes, then maps a workbench restart request to
 * EXIT_RESTART and any other return code to EXIT_OK. stop runs a WorkbenchCloser through the
 * workbench display's syncExec, so it executes on the UI thread.
 */
package com.syrafen.csg.ui;

import com.syrafen.csg.ui.window.PluginWorkbenchAdvisor;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class Application implements IApplication {

	/**
	 * Shared flag: Activator.start increments it when pendingRestarts is nonzero, and Activator's
	 * listener and enabled-state methods branch on whether it is 0.
	 */
	public static int mode = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(IApplicationContext context) throws Exception {

		Display display = PlatformUI.createDisplay();
		
		try {
			int returnCode = PlatformUI.createAndRunWorkbench(display,
					new PluginWorkbenchAdvisor());
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			}
			return IApplication.EXIT_OK;
		} finally {
			// Disposing in finally releases the display even when the workbench run throws.
			display.dispose();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	public void stop() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		switch (Application.mode) {
		case 0:
			if (workbench == null)
				return;
			Display display = workbench.getDisplay();
			display.syncExec(new WorkbenchCloser(this, display, workbench));
			break;
		default:
			Display display2 = workbench.getDisplay();
			display2.syncExec(new WorkbenchCloser(this, display2, workbench));
		}
	}
}
