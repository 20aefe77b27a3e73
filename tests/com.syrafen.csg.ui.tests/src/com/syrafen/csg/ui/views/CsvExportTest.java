package com.syrafen.csg.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.ui.actions.ExportResultsAsCSVAction;
import com.syrafen.csg.ui.tests.UI;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class CsvExportTest {

	@After
	public void clearResults() throws Exception {
		((ChordResultsView) UI.view(ChordResultsView.class)).clear();
	}

	@Test
	public void checkedGripsAreWrittenToTheChosenFileAndNoneCheckedGivesAnInfo() throws Exception {
		UI.standardGuitar();
		ChordResultsView view = (ChordResultsView) UI.view(ChordResultsView.class);
		List grips = ResultsTest.barreGrips(new int[] { 1, 3, 5 });
		view.onInputChanged(grips);
		IAction export = ((ActionContributionItem) view.getViewSite().getActionBars().getMenuManager()
				.find(ExportResultsAsCSVAction.class.getName())).getAction();

		final Object[] info = new Object[1];
		Display.getCurrent().timerExec(500, new Runnable() {
			public void run() {
				Shell shell = CatalogTest.dialogShell();
				info[0] = shell.getData();
				shell.close();
			}
		});
		export.run(); // nothing checked
		assertTrue(info[0] instanceof MessageDialog);

		((Griptable) grips.get(0)).setSelected(true);
		((Griptable) grips.get(2)).setSelected(true);
		final File file = new File(System.getProperty("java.io.tmpdir"), "csg-results-test.csv");
		file.delete();
		Display.getCurrent().timerExec(1500, new Runnable() {
			public void run() { // the native file dialog: type the file's path, then Return
				String keys = file.getPath() + '\r';
				for (int i = 0; i < keys.length(); i++)
					for (int type = SWT.KeyDown; type <= SWT.KeyUp; type++) {
						Event event = new Event();
						event.type = type;
						event.character = keys.charAt(i);
						event.keyCode = keys.charAt(i) == '\r' ? SWT.CR : 0;
						Display.getCurrent().post(event);
					}
			}
		});
		export.run();
		assertEquals(3, Files.readAllLines(file.toPath()).size()); // the header and the two checked grips
		file.delete();
	}
}
