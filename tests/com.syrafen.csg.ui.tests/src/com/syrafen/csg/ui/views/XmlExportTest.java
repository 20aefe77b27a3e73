/*
 * Runs the chord catalog's XML export and import actions and checks that each one ends in a
 * MessageDialog. Before each action, closeNextDialog schedules a timer on the UI thread that waits
 * for a dialog shell. The timer stores the dialog from the shell's data into a one-element array
 * and closes the shell, so a modal dialog does not block the test.
 */
package com.syrafen.csg.ui.views;

import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.actions.base.AbstractExportAction;
import com.syrafen.csg.ui.actions.base.AbstractImportAction;
import com.syrafen.csg.ui.tests.UI;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class XmlExportTest {

	/** Notes and closes the next dialog. */
	static void closeNextDialog(final Object[] dialog) {
		final Display display = Display.getCurrent();
		// The first check comes after 2000 ms, and then again every 200 ms until
		// CatalogTest.dialogShell returns a shell.
		display.timerExec(2000, new Runnable() {
			public void run() {
				Shell shell = CatalogTest.dialogShell();
				if (shell == null) {
					display.timerExec(200, this);
					return;
				}
				// A JFace window stores itself as its shell's data, so this yields the dialog
				// object the test checks with instanceof.
				dialog[0] = shell.getData();
				shell.close();
			}
		});
	}

	@Test
	public void xmlExportAndImportOfChordsEndInTheirOwnErrorDialogs() throws Exception {
		// the XML element and attribute names are hidden: the catalog can be neither written nor read
		CategoryView view = (CategoryView) UI.view(ChordsView.class);
		// Selecting the first element of the root category gives the export action a selection to
		// work on.
		view.getTreeViewer().setSelection(new StructuredSelection(ChordList.getInstance().getRootCategory().getFirstElement()));
		File file = new File(System.getProperty("java.io.tmpdir"), "csg-catalog-test.xml");
		file.delete();
		// A one-element array lets the anonymous Runnable hand the dialog back to the test method.
		Object[] error = new Object[1];
		UI.chooseFile(file, false);
		closeNextDialog(error);
		CatalogTest.action(view, AbstractExportAction.class).run();
		assertTrue(error[0] instanceof MessageDialog);

		error[0] = null;
		// createNewFile makes an empty file at the path, so the import has an existing file to
		// read.
		file.createNewFile();
		UI.chooseFile(file, true);
		closeNextDialog(error);
		CatalogTest.action(view, AbstractImportAction.class).run();
		assertTrue(error[0] instanceof MessageDialog);
		file.delete();
	}
}
