/*
 * Checks, inside the running workbench, that startup has loaded the instrument, chord and scale
 * catalogs and that every view of the program opens. It also checks that clearing user files keeps
 * a user's own file in the workspace folder, and that closing the main window asks the user first
 * when confirm-exit is set. The close test answers that question by closing whichever dialog is
 * active half a second later, from a timer that runs inside the dialog's own event loop.
 */
package com.syrafen.csg.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard.selection.PresetLoader;
import com.syrafen.csg.ui.views.BoxView;
import com.syrafen.csg.ui.views.ChordGenerationView;
import com.syrafen.csg.ui.views.ChordResultsView;
import com.syrafen.csg.ui.views.ChordsView;
import com.syrafen.csg.ui.views.FretboardView;
import com.syrafen.csg.ui.views.InstrumentsView;
import com.syrafen.csg.ui.views.KeyboardView;
import com.syrafen.csg.ui.views.NotesView;
import com.syrafen.csg.ui.views.ScaleResultsView;
import com.syrafen.csg.ui.views.ScalesView;
import com.syrafen.csg.ui.views.TabView;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class StartTest {

	@Test
	public void startFillsTheCatalogsAndOpensEveryView() throws Exception {
		assertFalse(InstrumentList.getInstance().getRootCategory().getAllElements().isEmpty());
		assertNotNull(InstrumentList.getInstance().getCurrentInstrument());
		// The current instrument after startup is expected to have six strings.
		assertEquals(6, InstrumentList.getInstance().getCurrentInstrument().getStringCount());
		assertFalse(ChordList.getInstance().getRootCategory().getAllElements().isEmpty());
		assertFalse(ScaleList.getInstance().getRootCategory().getAllElements().isEmpty());

		Class[] views = { InstrumentsView.class, ChordsView.class, ScalesView.class, ChordGenerationView.class,
				ChordResultsView.class, ScaleResultsView.class, FretboardView.class, KeyboardView.class, BoxView.class,
				TabView.class, NotesView.class };
		// UI.view shows each view by its part id, so this also checks that each class's part id
		// opens a view of that class.
		for (int i = 0; i < views.length; i++)
			assertEquals(views[i], UI.view(views[i]).getClass());
	}

	@Test
	public void theShutdownStepLeavesTheUsersFilesInTheWorkspaceFolder() throws Exception {
		// Platform.getLocation is the workspace folder; the file plays the part of one the user
		// put there.
		File file = Platform.getLocation().append("my-notes.txt").toFile(); //$NON-NLS-1$
		file.createNewFile();
		PresetLoader.clearUserFiles(); // as PluginWorkbenchAdvisor.postShutdown does
		assertTrue(file.exists());
		file.delete();
	}

	@Test
	public void closingWithConfirmExitSetAsksFirst() {
		final Display display = Display.getCurrent();
		final Shell main = UI.page().getWorkbenchWindow().getShell();
		final boolean[] asked = new boolean[1];
		Activator.getDefault().getPreferenceStore().setValue("", true); //$NON-NLS-1$ the settings share one (hidden) key
		// The runnable fires while preWindowShellClose waits in its modal dialog. Any active shell
		// other than the main window counts as the question, and closing it lets the call return.
		display.timerExec(500, new Runnable() {
			public void run() {
				Shell dialog = display.getActiveShell();
				asked[0] = dialog != null && dialog != main;
				if (asked[0])
					dialog.close();
			}
		});
		try {
			// False means the window stays open when the question is closed without confirming.
			assertFalse(TestApplication.windowAdvisor.preWindowShellClose());
			assertTrue(asked[0]);
		} finally {
			// The value is reset in finally so that a failure here does not leave it set to true
			// for later tests.
			Activator.getDefault().getPreferenceStore().setValue("", false); //$NON-NLS-1$
		}
	}
}
