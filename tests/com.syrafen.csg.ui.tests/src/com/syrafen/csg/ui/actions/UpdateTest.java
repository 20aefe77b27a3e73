/*
 * Drives actions of the running workbench window through the UI helpers. A search for updates must
 * end in a dialog within 30 seconds. The hand toggle must flip the left-handed setting and change
 * the fret number shown beside the nut. The cool bar's four toolbars must each start with the
 * expected action. Dialogs are handled by timer runnables that poll the active shell on the
 * display thread, while the test keeps dispatching events.
 */
package com.syrafen.csg.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard.FretNumberFigure;
import com.syrafen.csg.ui.tests.UI;
import com.syrafen.csg.ui.views.FretboardView;

import com.syrafen.csg.ui.instrument.actions.CopyAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.Label;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;

/** The Help and Extras menus of the main window. */
public class UpdateTest {

	@Test
	public void searchForUpdatesEndsWithTheInstallersReport() {
		final Display display = Display.getCurrent();
		final boolean[] reported = new boolean[1];
		// no update site here: the installer searches in the background, then reports in a dialog
		display.timerExec(500, new Runnable() {
			public void run() {
				Shell shell = display.getActiveShell();
				reported[0] = shell != null && shell.getData() instanceof Dialog;
				if (reported[0])
					shell.close();
				else
					display.timerExec(500, this);
			}
		});
		UI.action(UpdateAction.class).run();
		// Events are dispatched until the report arrives or 30 seconds pass, so a missing dialog
		// fails the assertion instead of hanging.
		for (long end = System.currentTimeMillis() + 30000; !reported[0] && System.currentTimeMillis() < end;)
			UI.flush();
		assertTrue(reported[0]);
	}

	@Test
	public void theHandToggleMirrorsTheFretboard() throws Exception {
		FretboardView view = (FretboardView) UI.view(FretboardView.class);
		boolean leftHanded = Activator.getDefault().isLeftHanded();
		// The label read before toggling; after toggling it must differ, because the mirrored
		// fretboard shows the last fret there.
		String firstFret = secondFretNumber(view);
		IAction toggle = UI.action(ExtrasCycleAction.class);
		toggle.run();
		try {
			assertEquals(!leftHanded, Activator.getDefault().isLeftHanded());
			assertFalse(firstFret.equals(secondFretNumber(view)));
		} finally {
			// Running the toggle a second time in finally restores the hand setting for later
			// tests, even after a failed assertion.
			toggle.run();
		}
	}

	@Test
	public void theCoolBarShowsTheFileExtrasNotesModeAndHelpToolbars() {
		// The cast to the internal WorkbenchWindow is what gives access to getCoolBarManager2.
		IContributionItem[] toolbars = ((WorkbenchWindow) UI.page().getWorkbenchWindow()).getCoolBarManager2().getItems();
		List firstActions = new ArrayList();
		// Only ToolBarContributionItems count, and each adds the id of its first item; the
		// expected list fixes both the order and the count of four.
		for (int i = 0; i < toolbars.length; i++)
			if (toolbars[i] instanceof ToolBarContributionItem)
				firstActions.add(((ToolBarContributionItem) toolbars[i]).getToolBarManager().getItems()[0].getId());
		assertEquals(Arrays.asList(new String[] { ActionFactory.SAVE.getId(), UI.action(CopyAction.class).getId(),
				UI.action(NotesModeOneAction.class).getId(), ActionFactory.HELP_CONTENTS.getId() }), firstActions);
	}

	/** The fret number the fretboard shows next to the nut's column: 1, or the last fret when mirrored. */
	private static String secondFretNumber(FretboardView view) {
		// Reads child 1 of the first FretNumberFigure among the layered pane's layers; returns
		// null when no such layer exists.
		for (Iterator layers = view.getLayeredPane().getChildren().iterator(); layers.hasNext();) {
			Object layer = layers.next();
			if (layer instanceof FretNumberFigure)
				return ((Label) ((FretNumberFigure) layer).getChildren().get(1)).getText();
		}
		return null;
	}
}
