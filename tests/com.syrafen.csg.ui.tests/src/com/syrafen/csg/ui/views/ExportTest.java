/*
 * Drives the image export and clipboard copy actions through the menus a user opens, then checks
 * that the written or copied files load as images. runFromContextMenu climbs from a view's layered
 * pane to its root figure and finds the FigureCanvas showing that root. runFromMenu then fires
 * SWT.Show on that canvas' menu and selects the enabled item whose ActionContributionItem holds an
 * action of the wanted class. assertImages reads the file list on the clipboard through
 * FileTransfer and loads each file as ImageData. Tests that change the shared setting put it back
 * in a finally block.
 */
package com.syrafen.csg.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.ScaleResult;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions2.CopyResultsToClipboardAction;
import com.syrafen.csg.ui.actions2.CopyScaleBlocksToClipboardAction;
import com.syrafen.csg.ui.actions2.CopyToClipboardAction;
import com.syrafen.csg.ui.actions2.ExportAsImageFileAction;

import java.io.File;
import java.util.Collections;
import com.syrafen.csg.ui.tests.UI;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IViewPart;
import org.junit.Test;

public class ExportTest {

	@Test
	public void copyFromTheFretboardsContextMenuPutsItsImageOnTheClipboard() throws Exception {
		FretboardView view = (FretboardView) UI.view(FretboardView.class);
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// "live size" on; the settings share one (hidden) key, which also names the image file
		store.setValue("", true); //$NON-NLS-1$
		// The try/finally turns the setting off again even when the menu run throws, so later
		// tests do not start with it on.
		try {
			runFromContextMenu(view, CopyToClipboardAction.class);
		} finally {
			store.setValue("", false); //$NON-NLS-1$
		}
		// Exactly one file is expected on the clipboard. The check runs after the setting is
		// restored because the copy has already happened by then.
		assertImages(1);
	}

	@Test
	public void exportFromTheFretboardsContextMenuWritesTheImageFile() throws Exception {
		FretboardView view = (FretboardView) UI.view(FretboardView.class);
		// createTempFile only reserves a unique name. Deleting the file right away means any file
		// found later can only have been written by the export, not left empty by createTempFile.
		File file = File.createTempFile("fretboard", ".bmp"); //$NON-NLS-1$ //$NON-NLS-2$
		file.delete();
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue("", true); //$NON-NLS-1$
		try {
			UI.chooseFile(file, false);
			runFromContextMenu(view, ExportAsImageFileAction.class);
			UI.flush();
		} finally {
			store.setValue("", false); //$NON-NLS-1$
		}
		// The ImageData constructor throws when the file is missing or unreadable. The size check
		// then rejects an image with no width or height.
		ImageData image = new ImageData(file.getPath());
		assertTrue(image.width > 0 && image.height > 0);
		file.delete();
	}

	@Test
	public void withNothingStoredTheKeyboardAndBoxViewsExportTheShownGripAsImageFiles() throws Exception {
		UI.standardGuitar();
		// setToDefault drops the stored value of the shared key, so each view exports with its
		// default settings.
		Activator.getDefault().getPreferenceStore().setToDefault(""); //$NON-NLS-1$ the settings' one (hidden) key
		Class[] classes = { KeyboardView.class, BoxView.class };
		// For each view the results input and selection are set again, and the view is brought to
		// the top. The view being exported therefore shows the grip at the moment its action runs.
		for (int i = 0; i < classes.length; i++) {
			LayeredPaneHolder view = (LayeredPaneHolder) UI.view(classes[i]);
			ChordResultsView results = (ChordResultsView) UI.view(ChordResultsView.class);
			Griptable grip = (Griptable) ResultsTest.barreGrips(new int[] { 1 }).get(0); // named with its frets
			results.onInputChanged(Collections.singletonList(grip));
			results.getViewer().setSelection(new StructuredSelection(grip));
			UI.page().bringToTop((IViewPart) view);
			UI.flush();
			File file = File.createTempFile("export", ".bmp"); //$NON-NLS-1$ //$NON-NLS-2$
			file.delete();
			UI.chooseFile(file, false);
			runFromContextMenu(view, ExportAsImageFileAction.class);
			UI.flush();
			ImageData image = new ImageData(file.getPath());
			assertTrue(image.width > 0 && image.height > 0);
			file.delete();
		}
		((ChordResultsView) UI.view(ChordResultsView.class)).clear();
	}

	@Test
	public void checkedChordResultsAndTheBlocksOfAScaleResultAreCopiedAsImagesWhateverNumberTheSettingsHold() throws Exception {
		UI.standardGuitar();
		ChordResultsView results = (ChordResultsView) UI.view(ChordResultsView.class);
		ScaleResultsView scaleResults = (ScaleResultsView) UI.view(ScaleResultsView.class);
		// the settings' one (hidden) key holds a number, as after choosing the fret range 0 to 3
		Activator.getDefault().getPreferenceStore().setValue("", 3); //$NON-NLS-1$
		results.onInputChanged(ResultsTest.barreGrips(new int[] { 1, 3 }));
		Table table = results.getViewer().getTable();
		// setChecked changes only the widget and sends no event. A Selection event with detail
		// SWT.CHECK and the item is therefore sent by hand, as SWT sends it on a real tick, so the
		// view's listener records the row as checked.
		for (int row = 0; row < 2; row++) {
			table.getItem(row).setChecked(true);
			Event check = new Event();
			check.detail = SWT.CHECK;
			check.item = table.getItem(row);
			table.notifyListeners(SWT.Selection, check);
		}
		// runFromMenu returns false when the item is missing or disabled, so this assert shows
		// that the action is offered with two rows checked. Two image files are then expected, one
		// for each checked grip.
		assertTrue(runFromMenu(table.getMenu(), CopyResultsToClipboardAction.class));
		assertImages(2);
		// Clearing here leaves the chord results empty for the scale part and for later tests.
		results.clear();

		Scale scale = (Scale) ScaleList.getInstance().getRootCategory().getAllElements().get(0);
		// The result takes the first catalog scale, note value 7 as its fundamental tone, and an
		// empty list.
		ScaleResult result = new ScaleResult(scale, Factory.getInstance().getNote(7), Collections.EMPTY_LIST);
		scaleResults.onInputChanged(Collections.singletonList(result));
		scaleResults.getViewer().setSelection(new StructuredSelection(result));
		UI.flush();
		assertTrue(runFromMenu(scaleResults.getViewer().getTable().getMenu(), CopyScaleBlocksToClipboardAction.class));
		// Passing -1 only requires at least one file, since the number of blocks this scale yields
		// is not fixed by the test.
		assertImages(-1);
		scaleResults.clear();
	}

	/** The clipboard holds that many files (-1: at least one), each a readable image. */
	private static void assertImages(int count) {
		UI.flush();
		Clipboard clipboard = new Clipboard(Display.getCurrent());
		// getContents returns null when no file list is on the clipboard. files.length then throws
		// NullPointerException, which fails the test just like a wrong count would.
		String[] files = (String[]) clipboard.getContents(FileTransfer.getInstance());
		clipboard.dispose();
		if (count == -1)
			assertTrue(files.length > 0);
		else
			assertEquals(count, files.length);
		for (int i = 0; i < files.length; i++) {
			ImageData image = new ImageData(files[i]);
			assertTrue(image.width > 0 && image.height > 0);
		}
	}

	private static void runFromContextMenu(LayeredPaneHolder view, Class actionClass) {
		// The canvas is found by its root figure, so the search starts from the topmost parent of
		// the layered pane.
		IFigure root = view.getLayeredPane();
		while (root.getParent() != null)
			root = root.getParent();
		runFromMenu(canvas(((IViewPart) view).getSite().getShell(), root).getMenu(), actionClass);
	}

	/** Shows the menu and selects the item of the action of that class. @return whether it was there and enabled */
	private static boolean runFromMenu(Menu menu, Class actionClass) {
		// The menu's listeners fill and update their items on SWT.Show. Without this event,
		// getItems could return an empty or stale list.
		menu.notifyListeners(SWT.Show, new Event());
		MenuItem[] items = menu.getItems();
		for (int i = 0; i < items.length; i++)
			if (items[i].getData() instanceof ActionContributionItem
					&& actionClass.isInstance(((ActionContributionItem) items[i].getData()).getAction())
					&& items[i].isEnabled()) {
				// Sending Selection to the item runs its action just as a click would. Only the
				// first matching enabled item is run.
				items[i].notifyListeners(SWT.Selection, new Event());
				return true;
			}
		return false;
	}

	/** The figure canvas that shows the given root figure. */
	private static FigureCanvas canvas(Control control, IFigure root) {
		// Matches by identity against the lightweight system's root figure. The search goes
		// depth-first through the shell's widget tree and returns the first canvas it finds.
		if (control instanceof FigureCanvas && ((FigureCanvas) control).getLightweightSystem().getRootFigure() == root)
			return (FigureCanvas) control;
		// Controls that are not composites have no children, so the search along that branch ends
		// there and returns null.
		Control[] children = control instanceof Composite ? ((Composite) control).getChildren() : new Control[0];
		for (int i = 0; i < children.length; i++) {
			FigureCanvas canvas = canvas(children[i], root);
			if (canvas != null)
				return canvas;
		}
		return null;
	}
}
