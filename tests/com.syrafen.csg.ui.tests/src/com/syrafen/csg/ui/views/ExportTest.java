package com.syrafen.csg.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions2.CopyToClipboardAction;
import com.syrafen.csg.ui.actions2.ExportAsImageFileAction;

import java.io.File;
import com.syrafen.csg.ui.tests.UI;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.preference.IPreferenceStore;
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
import org.junit.Test;

public class ExportTest {

	@Test
	public void copyFromTheFretboardsContextMenuPutsItsImageOnTheClipboard() throws Exception {
		FretboardView view = (FretboardView) UI.view(FretboardView.class);
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// "live size" on; the settings share one (hidden) key, which also names the image file
		store.setValue("", true); //$NON-NLS-1$
		try {
			runFromContextMenu(view, CopyToClipboardAction.class);
		} finally {
			store.setValue("", false); //$NON-NLS-1$
		}
		Clipboard clipboard = new Clipboard(Display.getCurrent());
		String[] files = (String[]) clipboard.getContents(FileTransfer.getInstance());
		clipboard.dispose();
		assertEquals(1, files.length);
		ImageData image = new ImageData(files[0]);
		assertTrue(image.width > 0 && image.height > 0);
	}

	@Test
	public void exportFromTheFretboardsContextMenuWritesTheImageFile() throws Exception {
		FretboardView view = (FretboardView) UI.view(FretboardView.class);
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
		ImageData image = new ImageData(file.getPath());
		assertTrue(image.width > 0 && image.height > 0);
		file.delete();
	}

	private static void runFromContextMenu(FretboardView view, Class actionClass) {
		Menu menu = canvas(view.getSite().getShell(), view.getLayeredPane().getParent()).getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		MenuItem[] items = menu.getItems();
		for (int i = 0; i < items.length; i++)
			if (actionClass.isInstance(((ActionContributionItem) items[i].getData()).getAction()))
				items[i].notifyListeners(SWT.Selection, new Event());
	}

	/** The figure canvas that shows the given figure. */
	private static FigureCanvas canvas(Control control, Object contents) {
		if (control instanceof FigureCanvas && ((FigureCanvas) control).getContents() == contents)
			return (FigureCanvas) control;
		Control[] children = control instanceof Composite ? ((Composite) control).getChildren() : new Control[0];
		for (int i = 0; i < children.length; i++) {
			FigureCanvas canvas = canvas(children[i], contents);
			if (canvas != null)
				return canvas;
		}
		return null;
	}
}
