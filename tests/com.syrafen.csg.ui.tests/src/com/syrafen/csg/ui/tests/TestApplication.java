package com.syrafen.csg.ui.tests;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.window.MainWindowAdvisor;
import com.syrafen.csg.ui.window.PluginWorkbenchAdvisor;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * Starts the program's workbench with its own advisors, begun behind the signer check of
 * MainWindowAdvisor.postWindowOpen, runs the in-workbench tests on the UI thread and prints
 * "N passed, N failed". With -Dcsg.tests.keepOpen=true the window stays open after the run.
 */
public class TestApplication implements IApplication {

	static MainWindowAdvisor windowAdvisor;

	private int failed = -1;

	public Object start(IApplicationContext context) throws Exception {
		final Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new PluginWorkbenchAdvisor() {
				public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
					return windowAdvisor = new MainWindowAdvisor(configurer) {
						public void postWindowOpen() {
							// the tests begin behind the signer check
						}
					};
				}

				public void postStartup() {
					super.postStartup();
					display.asyncExec(new Runnable() {
						public void run() {
							runTests();
						}
					});
				}
			});
		} finally {
			display.dispose();
		}
		return Integer.valueOf(failed == 0 ? 0 : 1);
	}

	private void runTests() {
		JUnitCore core = new JUnitCore();
		core.addListener(new RunListener() {
			public void testFinished(Description description) {
				System.out.println("TEST done " + description.getDisplayName());
			}

			public void testFailure(Failure failure) {
				System.out.println("TEST FAILED " + failure.getTestHeader() + ": " + failure.getTrace());
			}
		});
		Result result = core.run(testClasses());
		failed = result.getFailureCount();
		System.out.println("in-workbench: " + (result.getRunCount() - failed) + " passed, " + failed + " failed");
		if (!Boolean.getBoolean("csg.tests.keepOpen"))
			PlatformUI.getWorkbench().close();
	}

	/** The test classes of this fragment: every class whose name ends with Test (or those named in -Dcsg.tests). */
	private static Class[] testClasses() {
		List classes = new ArrayList();
		Enumeration entries = Activator.getDefault().getBundle().findEntries("/", "*Test.class", true); //$NON-NLS-1$ //$NON-NLS-2$
		String only = System.getProperty("csg.tests"); //$NON-NLS-1$
		while (entries.hasMoreElements()) {
			String path = ((URL) entries.nextElement()).getPath();
			if (only != null && !("," + only + ",").contains("," + path.substring(path.lastIndexOf('/') + 1, path.length() - 6) + ",")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				continue;
			try {
				classes.add(Class.forName(path.substring(1, path.length() - 6).replace('/', '.')));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return (Class[]) classes.toArray(new Class[classes.size()]);
	}

	public void stop() {
	}
}
