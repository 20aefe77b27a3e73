/*
 * Drives the instrument, chord and scale tree views through the same actions their context menus
 * offer: adding and renaming folders in place, opening editors for new elements, copy, cut and
 * remove, duplicate, and setting the current instrument. Actions are taken from a menu that
 * MenuHandler fills for the view's current selection, so each test sets the tree selection first.
 * A modal dialog that an action opens is answered from a display timer set up before the action
 * runs; the timer fires inside the dialog's event loop and presses a button or closes the shell.
 * Test chords go into one folder of the chord catalog, which is removed after each test.
 */
package com.syrafen.csg.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.actions.base.AbstractAddCategoryAction;
import com.syrafen.csg.ui.actions.base.AbstractCopyAction;
import com.syrafen.csg.ui.actions.base.AbstractDuplicateAction;
import com.syrafen.csg.ui.actions.base.AbstractOpenEditorAction;
import com.syrafen.csg.ui.actions.base.AbstractRemoveAction;
import com.syrafen.csg.ui.actions.base.AbstractUnassignAction;
import com.syrafen.csg.ui.actions2.RenameAction;
import com.syrafen.csg.ui.dialog.CodeEntryDialog;
import com.syrafen.csg.ui.editors.InstrumentEditor;
import com.syrafen.csg.ui.editors.IntervalContainerEditor;
import com.syrafen.csg.ui.editors.inputs.CategorizableEditorInput;
import com.syrafen.csg.ui.instrument.actions.SetCurrentInstrumentAction;
import com.syrafen.csg.ui.tests.UI;

import java.lang.reflect.Field;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

public class CatalogTest {

	/**
	 * Set lazily by testChord, or to the folder created by the new-folder test; it stays null when
	 * a test adds nothing to the chord catalog.
	 */
	private Category folder;

	@After
	public void removeTestFolder() {
		// Editors are closed without saving before the folder is removed, so no editor is left
		// open for the next test.
		UI.page().closeAllEditors(false);
		if (folder != null)
			ChordList.getInstance().removeCategory(folder);
	}

	@Test
	public void treesShowTheDefaultCatalogs() throws Exception {
		Class[] views = { InstrumentsView.class, ChordsView.class, ScalesView.class };
		for (int i = 0; i < views.length; i++) {
			CategoryView view = (CategoryView) UI.view(views[i]);
			// Expanding first makes the tree create items for nested elements, which testFindItem
			// needs in order to find the root's first element.
			view.expandAll();
			assertTrue(view.getTreeViewer().getTree().getItemCount() > 0);
			assertTrue(view.getTreeViewer().testFindItem(view.getRootCategoryList().getRootCategory().getFirstElement()) != null);
		}
	}

	@Test
	public void newFolderAndSubfolderAreRenamedInPlace() throws Exception {
		CategoryView view = (CategoryView) UI.view(ChordsView.class);
		Category root = ChordList.getInstance().getRootCategory();
		// With nothing selected, the new folder goes directly under the root.
		view.getTreeViewer().setSelection(StructuredSelection.EMPTY);
		action(view, AbstractAddCategoryAction.class).run();
		folder = (Category) selected(view);
		assertTrue(root.getCategories().contains(folder));
		// Adding leaves the new folder selected with the cell editor for its name open, which
		// typeName relies on.
		assertTrue(view.getTreeViewer().isCellEditorActive());
		typeName(view, "test folder");
		assertEquals("test folder", folder.getName());

		action(view, AbstractAddCategoryAction.class).run(); // the new folder is selected: a subfolder
		Category sub = (Category) selected(view);
		// getCategory returns the folder that holds an element, so the subfolder's holder must be
		// the folder made above.
		assertSame(folder, root.getCategory(sub));
		typeName(view, "test sub");
		assertEquals("test sub", sub.getName());
	}

	@Test
	public void newElementOpensItsEditorInTheSelectedFolder() throws Exception {
		Class[] views = { InstrumentsView.class, ChordsView.class, ScalesView.class };
		Class[] editors = { InstrumentEditor.class, IntervalContainerEditor.class, IntervalContainerEditor.class };
		for (int i = 0; i < views.length; i++) {
			CategoryView view = (CategoryView) UI.view(views[i]);
			Category category = new Category("test folder");
			view.getRootCategoryList().addCategory(category, view.getRootCategoryList().getRootCategory());
			// The selected folder is where the editor's new element belongs, which is checked
			// through the input's category.
			view.getTreeViewer().setSelection(new StructuredSelection(category));
			action(view, AbstractOpenEditorAction.class).run();
			IEditorPart editor = UI.page().getActiveEditor();
			assertEquals(editors[i], editor.getClass());
			CategorizableEditorInput input = (CategorizableEditorInput) editor.getEditorInput();
			assertTrue(input.isNew());
			assertSame(category, input.getCategory());
			// Cleanup happens on each pass because each pass adds a folder to a different catalog.
			UI.page().closeAllEditors(false);
			view.getRootCategoryList().removeCategory(category);
		}
	}

	@Test
	public void renameInPlaceKeepsTheOldNameOnADuplicate() throws Exception {
		CategoryView view = (CategoryView) UI.view(ChordsView.class);
		Chord first = testChord("test chord 1");
		testChord("test chord 2");
		view.getTreeViewer().setSelection(new StructuredSelection(first));
		action(view, RenameAction.class).run();
		typeName(view, "test chord 3");
		assertEquals("test chord 3", first.getName());

		Object[] error = new Object[1];
		// This is set up before the rename so the timer is pending when the duplicate-name dialog
		// opens; with no button label it simply closes the dialog.
		closeNextDialog(error, null);
		view.getTreeViewer().setSelection(new StructuredSelection(first));
		action(view, RenameAction.class).run();
		typeName(view, "test chord 2");
		// A dialog appeared for the duplicate name, and the chord keeps the name it had.
		assertNotNull(error[0]);
		assertEquals("test chord 3", first.getName());
	}

	@Test
	public void cutCopyAndRemoveWithConfirmation() throws Exception {
		CategoryView view = (CategoryView) UI.view(ChordsView.class);
		Chord chord = testChord("test chord");
		StructuredSelection selection = new StructuredSelection(chord);
		view.getTreeViewer().setSelection(selection);
		action(view, AbstractCopyAction.class).run();
		// clipboard reads the selection held by InstrumentSelection, so copy stores a selection
		// equal to the tree's.
		assertEquals(selection, clipboard());
		assertSame(folder, ChordList.getInstance().getRootCategory().getCategory(chord));

		// Unassign acts as cut: the chord stays on the clipboard, but no category holds it
		// anymore.
		action(view, AbstractUnassignAction.class).run();
		assertEquals(selection, clipboard());
		assertNull(ChordList.getInstance().getRootCategory().getCategory(chord));
		view.getTreeViewer().setSelection(StructuredSelection.EMPTY);
		// Copy is disabled when the menu is filled for an empty selection.
		assertFalse(action(view, AbstractCopyAction.class).isEnabled());

		Chord second = testChord("test chord 2");
		view.getTreeViewer().setSelection(new StructuredSelection(second));
		closeNextDialog(new Object[1], null); // cancel keeps it
		action(view, AbstractRemoveAction.class).run();
		assertSame(folder, ChordList.getInstance().getRootCategory().getCategory(second));
		// Pressing the OK-labelled button confirms the removal, so the second chord leaves the
		// catalog.
		closeNextDialog(new Object[1], IDialogConstants.OK_LABEL);
		action(view, AbstractRemoveAction.class).run();
		assertNull(ChordList.getInstance().getRootCategory().getCategory(second));
	}

	@Test
	public void duplicateWithoutActivationAsksForTheKeyAndDuplicatesNothing() throws Exception {
		CategoryView view = (CategoryView) UI.view(ChordsView.class);
		Chord chord = testChord("test chord");
		view.getTreeViewer().setSelection(new StructuredSelection(chord));
		Object[] dialog = new Object[1];
		closeNextDialog(dialog, null);
		// Without activation the action opens a CodeEntryDialog, which the timer closes; the
		// folder still holds only the one chord.
		action(view, AbstractDuplicateAction.class).run();
		assertTrue(dialog[0] instanceof CodeEntryDialog);
		assertEquals(1, folder.getElements().size());
	}

	@Test
	public void setCurrentInstrumentShowsItInTheStatusLine() throws Exception {
		CategoryView view = (CategoryView) UI.view(InstrumentsView.class);
		InstrumentList list = InstrumentList.getInstance();
		Instrument current = list.getCurrentInstrument();
		// Requires at least two instruments in the catalog.
		Instrument other = (Instrument) list.getRootCategory().getAllElements().get(1);
		try {
			view.getTreeViewer().setSelection(new StructuredSelection(other));
			action(view, SetCurrentInstrumentAction.class).run();
			assertSame(other, list.getCurrentInstrument());
			// The status line is found as any label in the shell whose text equals the
			// instrument's name.
			assertNotNull(find(UI.page().getWorkbenchWindow().getShell(), other.getName()));
		} finally {
			// Restoring the previous current instrument keeps later tests on the instrument they
			// expect.
			list.setCurrentInstrument(current);
		}
	}

	/** Adds a chord to a test folder of the chord catalog. */
	private Chord testChord(String name) {
		// The folder is created on the first call in a test and reused after that, so all chords
		// of one test share it and @After removes it.
		if (folder == null) {
			folder = new Category("test folder");
			ChordList.getInstance().addCategory(folder, ChordList.getInstance().getRootCategory());
		}
		Chord chord = new Chord(name);
		ChordList.getInstance().addElement(chord, folder);
		return chord;
	}

	private static Object selected(CategoryView view) {
		// Returns the first element of the tree's current selection, which after an add action is
		// the new item.
		return ((StructuredSelection) view.getTreeViewer().getSelection()).getFirstElement();
	}

	/** Types a name into the active cell editor and presses Return. */
	private static void typeName(CategoryView view, String name) {
		// Only the first column's cell editor is used, so the add or rename must already have
		// opened it.
		Text text = (Text) view.getTreeViewer().getCellEditors()[0].getControl();
		text.setText(name);
		// DefaultSelection is what Return sends in a text control, so this commits the edit; flush
		// then lets the view's follow-up UI work run.
		text.notifyListeners(SWT.DefaultSelection, new Event());
		UI.flush();
	}

	/** The view's own action of that type, from its context menu as the view fills it. */
	static IAction action(CategoryView view, Class type) {
		// A fresh MenuManager is filled on each call, so the actions found and their enablement
		// match the selection at that moment.
		MenuManager menu = new MenuManager();
		new MenuHandler(view).menuAboutToShow(menu);
		return find(menu.getItems(), type);
	}

	private static IAction find(IContributionItem[] items, Class type) {
		for (int i = 0; i < items.length; i++) {
			IAction action = items[i] instanceof ActionContributionItem ? ((ActionContributionItem) items[i]).getAction()
					: items[i] instanceof MenuManager ? find(((MenuManager) items[i]).getItems(), type) : null;
			if (type.isInstance(action))
				return action;
		}
		return null;
	}

	private static Label find(Control control, String text) {
		if (control instanceof Label && text.equals(((Label) control).getText()))
			return (Label) control;
		// Depth-first search for the first label with exactly that text; controls that are not
		// composites have no children to search.
		Control[] children = control instanceof Composite ? ((Composite) control).getChildren() : new Control[0];
		for (int i = 0; i < children.length; i++)
			if (find(children[i], text) != null)
				return find(children[i], text);
		return null;
	}

	/** Notes the next dialog (its JFace window) and presses its button with that label, or closes it. */
	private static void closeNextDialog(final Object[] dialog, final String button) {
		final Display display = Display.getCurrent();
		// The first run waits 500 ms so the action can open its dialog; until a dialog shell is
		// visible, the runnable reschedules itself every 200 ms.
		display.timerExec(500, new Runnable() {
			public void run() {
				Shell shell = dialogShell();
				if (shell == null) {
					display.timerExec(200, this);
					return;
				}
				// A JFace window stores itself as its shell's data, so this is the dialog object
				// whose type the tests check.
				dialog[0] = shell.getData();
				Button ok = button == null ? null : findButton(shell, button);
				// A button is pressed by sending its Selection event. With no label, or no
				// matching button, the shell is closed instead, which the tests use as a cancel.
				if (ok != null)
					ok.notifyListeners(SWT.Selection, new Event());
				else
					shell.close();
			}
		});
	}

	/** The open dialog: a shell other than the workbench window's. */
	public static Shell dialogShell() {
		Shell[] shells = Display.getCurrent().getShells();
		for (int i = 0; i < shells.length; i++)
			if (shells[i].isVisible() && shells[i] != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell())
				return shells[i];
		return null;
	}

	static Button findButton(Control control, String text) {
		if (control instanceof Button && text.equals(((Button) control).getText()))
			return (Button) control;
		// The same depth-first search as for labels, matching a button's exact text, such as a
		// dialog's OK label.
		Control[] children = control instanceof Composite ? ((Composite) control).getChildren() : new Control[0];
		for (int i = 0; i < children.length; i++)
			if (findButton(children[i], text) != null)
				return findButton(children[i], text);
		return null;
	}

	private static Object clipboard() throws Exception {
		// The copied selection is kept in a private field of the InstrumentSelection singleton and
		// is read here by reflection.
		Field field = com.syrafen.csg.ui.fretboard.selection.InstrumentSelection.class.getDeclaredField("selection");
		field.setAccessible(true);
		return field.get(com.syrafen.csg.ui.fretboard.selection.InstrumentSelection.getInstance());
	}
}
