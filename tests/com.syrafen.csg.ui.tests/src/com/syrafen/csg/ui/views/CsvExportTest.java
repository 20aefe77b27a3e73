/*
 * Checks the chord results view's CSV export. With no grip checked it shows an information message
 * instead of writing, and with grips checked it writes the chosen file. The file path is typed
 * into the native save dialog by a timer set up before the export runs.
 */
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
import org.junit.After;
import org.junit.Test;

public class CsvExportTest {

	/**
	 * Empties the results view so the grips set here do not show up in later tests.
	 */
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
		// The export action is found in the view's menu with its class name as the item id.
		IAction export = ((ActionContributionItem) view.getViewSite().getActionBars().getMenuManager()
				.find(ExportResultsAsCSVAction.class.getName())).getAction();

		Object[] info = new Object[1];
		XmlExportTest.closeNextDialog(info);
		export.run(); // nothing checked
		assertTrue(info[0] instanceof MessageDialog);

		((Griptable) grips.get(0)).setSelected(true);
		((Griptable) grips.get(2)).setSelected(true);
		File file = new File(System.getProperty("java.io.tmpdir"), "csg-results-test.csv");
		// The file is deleted first so that one left by an earlier run cannot make the line count
		// pass.
		file.delete();
		// Passing false skips the Ctrl+L step that open dialogs need; the path and Return are
		// typed 1.5 s later into the save dialog that the export opens.
		UI.chooseFile(file, false);
		export.run();
		assertEquals(3, Files.readAllLines(file.toPath()).size()); // the header and the two checked grips
		file.delete();
	}
}
