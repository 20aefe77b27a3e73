package com.syrafen.csg.ui.tests;

import com.syrafen.csg.ui.support.PerspectiveUtil;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/** What the in-workbench tests share: the page, the views, and running the UI's pending events. */
class UI {

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	static Object view(Class viewClass) throws PartInitException {
		IViewPart view = page().showView(PerspectiveUtil.getPartId(viewClass));
		flush();
		return view;
	}

	/** Runs the pending events and jobs' UI work for a while. */
	static void flush() {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch())
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
		}
	}
}
