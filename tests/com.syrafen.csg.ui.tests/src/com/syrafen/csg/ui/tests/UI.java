package com.syrafen.csg.ui.tests;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.support.PerspectiveUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;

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

	/** The program's own action of the given class in the main window's menu bar, or null. */
	public static IAction action(Class actionClass) {
		return action(((WorkbenchWindow) page().getWorkbenchWindow()).getMenuBarManager(), actionClass);
	}

	private static IAction action(IMenuManager menu, Class actionClass) {
		IContributionItem[] items = menu.getItems();
		for (int i = 0; i < items.length; i++) {
			IAction action = items[i] instanceof IMenuManager ? action((IMenuManager) items[i], actionClass)
					: items[i] instanceof ActionContributionItem ? ((ActionContributionItem) items[i]).getAction() : null;
			if (actionClass.isInstance(action))
				return action;
		}
		return null;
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

	/** @return the controls of that type under the composite, in tree order */
	public static List controls(Composite parent, Class type) {
		List found = new ArrayList();
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Composite)
				found.addAll(controls((Composite) children[i], type));
		}
		return found;
	}

	/**
	 * Types the file's path and Return into the native file dialog that opens next (an open dialog first takes Ctrl+L
	 * for its location field).
	 */
	public static void chooseFile(final java.io.File file, final boolean open) {
		final Display display = Display.getCurrent();
		display.timerExec(1500, new Runnable() {
			public void run() {
				if (open) {
					post(display, SWT.CTRL, (char) 0, SWT.KeyDown);
					post(display, 0, 'l', SWT.KeyDown);
					post(display, 0, 'l', SWT.KeyUp);
					post(display, SWT.CTRL, (char) 0, SWT.KeyUp);
				}
				String keys = file.getPath() + '\r';
				for (int i = 0; i < keys.length(); i++) {
					int code = keys.charAt(i) == '\r' ? SWT.CR : 0;
					post(display, code, keys.charAt(i), SWT.KeyDown);
					post(display, code, keys.charAt(i), SWT.KeyUp);
				}
			}
		});
	}

	/** Posts a key event to the display, as the user's keyboard does. */
	public static void post(Display display, int keyCode, char character, int type) {
		Event event = new Event();
		event.type = type;
		event.keyCode = keyCode;
		event.character = character;
		display.post(event);
	}
}
