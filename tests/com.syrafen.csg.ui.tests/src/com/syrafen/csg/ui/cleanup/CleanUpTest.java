/*
 * Creates two chords with the same intervals through the editor, opens the clean-up wizard with an
 * action, and checks that finishing it keeps the first chord under its name and adds the second's
 * name to its also-known-as list. The wizard is modal, so a runnable fills in its pages one second
 * after the action starts. The assertions after run() see the flag that runnable set.
 */
package com.syrafen.csg.ui.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.actions.common.ExtrasToggleAction;
import com.syrafen.csg.ui.editors.EditorTest;
import com.syrafen.csg.ui.tests.UI;

import java.util.Iterator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class CleanUpTest {

	@Test
	public void cleanUpMergesTheNamesOfChordsWithTheSameIntervals() {
		final Chord first = EditorTest.newChord("Same A", new int[] { 1, 6 }); //$NON-NLS-1$
		final Chord second = EditorTest.newChord("Same B", new int[] { 1, 6 }); //$NON-NLS-1$
		final Display display = Display.getCurrent();
		final boolean[] checked = new boolean[1];
		// Runs once after 1000 ms, inside the modal loop of run(), and takes the active shell to
		// be the wizard.
		display.timerExec(1000, new Runnable() {
			public void run() {
				Shell shell = display.getActiveShell();
				try {
					WizardDialog dialog = (WizardDialog) shell.getData();
					IWizardPage[] pages = dialog.getCurrentPage().getWizard().getPages();
					for (int i = 0; i < pages.length; i++) {
						CleanUpWizardPage page = (CleanUpWizardPage) pages[i];
						List names = (List) UI.controls((Composite) page.getControl(), List.class).get(0);
						// On the page that holds the first chord, "Same A" is chosen; on any other
						// page, the first entry. The Selection listeners are then notified by
						// hand.
						int index = page.getContainers().contains(first) ? names.indexOf("Same A") : 0; //$NON-NLS-1$
						names.select(index);
						names.notifyListeners(SWT.Selection, new Event());
						assertTrue(page.isPageComplete());
					}
					// The flag is set only after every page has reported itself complete, and
					// before Finish is pressed.
					checked[0] = true;
					for (Iterator it = UI.controls(shell, Button.class).iterator(); it.hasNext();) {
						Button button = (Button) it.next();
						// Finish is found by its label among all the shell's buttons.
						if (IDialogConstants.FINISH_LABEL.equals(button.getText()))
							button.notifyListeners(SWT.Selection, new Event());
					}
				} finally {
					// Finish may already have disposed the shell, so it is closed only if it still
					// exists.
					if (!shell.isDisposed())
						shell.close();
				}
			}
		});
		new ExtrasToggleAction(UI.page().getWorkbenchWindow()).run();
		assertTrue(checked[0]);
		// The second chord is no longer in any category under the root.
		assertNull(ChordList.getInstance().getRootCategory().getCategory(second));
		assertEquals("Same A", first.getName()); //$NON-NLS-1$
		assertEquals("Same B", first.getAlsoKnownAsString()); //$NON-NLS-1$
	}
}
