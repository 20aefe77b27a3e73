package com.syrafen.csg.ui.tests;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.support.PerspectiveUtil;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/** What the in-workbench tests share: the page, the views, and running the UI's pending events. */
public class UI {

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	public static Object view(Class viewClass) throws PartInitException {
		IViewPart view = page().showView(PerspectiveUtil.getPartId(viewClass));
		flush();
		return view;
	}

	/**
	 * Tunes the current instrument (the built-in guitar) to standard tuning E4 B3 G3 D3 A2 E2 and clears its capo,
	 * as a user does in the instrument editor: the built-in instruments' note names are hidden strings.
	 */
	public static Instrument standardGuitar() {
		Instrument guitar = InstrumentList.getInstance().getCurrentInstrument();
		int[][] tuning = { { 4, 4 }, { 11, 3 }, { 7, 3 }, { 2, 3 }, { 9, 2 }, { 4, 2 } };
		for (int string = 1; string <= tuning.length; string++)
			guitar.setNoteOfEmptyString(Factory.getInstance().getNote(tuning[string - 1][0], tuning[string - 1][1]), string);
		guitar.setCapoFrets(new int[guitar.getStringCount()]);
		return guitar;
	}

	/** Runs the pending events and jobs' UI work for a while. */
	public static void flush() {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch())
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
		}
	}
}
