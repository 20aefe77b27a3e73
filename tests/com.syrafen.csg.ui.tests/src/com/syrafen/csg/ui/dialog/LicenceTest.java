/*
 * Checks the licence key dialog and the catalog contents without activation. The first test opens
 * the key dialog through its action. A timer runnable waits for the dialog shell, fills the four
 * key fields and records four flags: whether OK is enabled with a short field, whether it is
 * enabled with all fields full, whether pressing OK shows the result panel with the dialog still
 * open, and whether OK stays enabled. The runnable then closes the dialog, and the flags are
 * asserted after the modal action returns. The second test checks that reloading the presets does
 * not keep a chord the user added.
 */
package com.syrafen.csg.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.fretboard.selection.PresetLoader;
import com.syrafen.csg.ui.support.ActivationManager;
import com.syrafen.csg.ui.views.CatalogTest;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class LicenceTest {

	@Test
	public void refusedKeyShowsTheRetryMessage() {
		final Display display = Display.getCurrent();
		final boolean[] seen = new boolean[4];
		display.timerExec(500, new Runnable() {
			public void run() {
				Shell shell = CatalogTest.dialogShell();
				if (shell == null) {
					// While no dialog shell is found, the runnable checks again every 200 ms.
					display.timerExec(200, this);
					return;
				}
				CodeEntryDialog dialog = (CodeEntryDialog) shell.getData();
				CodeEntryDialog.getFirstPart(dialog).setText("ABCD");
				CodeEntryDialog.getSecondPart(dialog).setText("EFGH");
				CodeEntryDialog.getThirdPart(dialog).setText("IJK");
				// With a three-letter third field, OK must still be disabled; four letters in
				// every field enable it.
				seen[0] = CodeEntryDialog.getOkButton(dialog).isEnabled();
				CodeEntryDialog.getThirdPart(dialog).setText("IJKL");
				CodeEntryDialog.getFourthPart(dialog).setText("MNOP");
				seen[1] = CodeEntryDialog.getOkButton(dialog).isEnabled();
				CodeEntryDialog.getOkButton(dialog).notifyListeners(SWT.Selection, new Event());
				// After the refused request, the dialog must stay open and show its collapsible
				// result panel.
				seen[2] = resultPanel(shell).isVisible() && !shell.isDisposed();
				seen[3] = CodeEntryDialog.getOkButton(dialog).isEnabled();
				shell.close();
			}
		});
		new OpenKeyDialogAction().run();
		assertFalse("OK needs four full fields", seen[0]);
		assertTrue(seen[1]);
		assertTrue("retry message shown, dialog open", seen[2]);
		assertTrue(seen[3]);
		assertFalse(ActivationManager.isActivated());
	}

	@Test
	public void withoutActivationTheCatalogsHoldTheBuiltInSetsOnly() {
		PresetLoader.loadChords();
		PresetLoader.loadScales();
		int chords = ChordList.getInstance().getRootCategory().getAllElements().size();
		int scales = ScaleList.getInstance().getRootCategory().getAllElements().size();
		ChordList.getInstance().addElement(new Chord("user chord"), ChordList.getInstance().getRootCategory());
		PresetLoader.loadChords();
		PresetLoader.loadScales();
		// Reloading after the added chord gives back the counts of the first load, so the user's
		// chord is not kept.
		assertEquals(chords, ChordList.getInstance().getRootCategory().getAllElements().size());
		assertEquals(scales, ScaleList.getInstance().getRootCategory().getAllElements().size());
	}

	/**
	 * Depth-first search for the first CollapsibleComposite; a child that contains one is searched
	 * a second time to return it, and null means none was found.
	 */
	private static Control resultPanel(Control control) {
		if (control instanceof CollapsibleComposite)
			return control;
		Control[] children = control instanceof org.eclipse.swt.widgets.Composite ? ((org.eclipse.swt.widgets.Composite) control)
				.getChildren() : new Control[0];
		for (int i = 0; i < children.length; i++)
			if (resultPanel(children[i]) != null)
				return resultPanel(children[i]);
		return null;
	}
}
