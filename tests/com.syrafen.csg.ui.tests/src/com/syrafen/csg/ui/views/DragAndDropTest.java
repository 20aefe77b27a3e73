package com.syrafen.csg.ui.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.tests.UI;
import com.syrafen.csg.ui.views.dnd.SerializedListTransfer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.junit.After;
import org.junit.Test;

public class DragAndDropTest {

	private Category a, b, sub;
	private Chord chord;

	/** Folders "a" (holding a chord and a subfolder) and "b" at the root of the chord tree. */
	private CategoryView chordsView() throws Exception {
		ChordList list = ChordList.getInstance();
		list.addCategory(a = new Category("test a"), list.getRootCategory());
		list.addCategory(b = new Category("test b"), list.getRootCategory());
		list.addCategory(sub = new Category("test sub"), a);
		list.addElement(chord = new Chord("test chord"), a);
		CategoryView view = (CategoryView) UI.view(ChordsView.class);
		view.expandAll();
		return view;
	}

	@After
	public void removeTestFolders() {
		ChordList.getInstance().removeCategory(a);
		ChordList.getInstance().removeCategory(b);
	}

	@Test
	public void dropMovesAnElementOrAFolderIntoAnotherFolder() throws Exception {
		CategoryView view = chordsView();
		Category root = ChordList.getInstance().getRootCategory();
		assertTrue(drag(view, chord, b));
		assertSame(b, root.getCategory(chord));
		assertTrue(drag(view, a, b));
		assertSame(b, root.getCategory(a));
		assertSame(a, root.getCategory(sub));
	}

	@Test
	public void dropIsRefusedOnTheSameParentOnItselfAndOnADescendant() throws Exception {
		CategoryView view = chordsView();
		Category root = ChordList.getInstance().getRootCategory();
		assertFalse(drag(view, chord, a)); // its parent
		assertFalse(drag(view, chord, chord)); // on itself: its parent again
		assertFalse(drag(view, a, a));
		assertFalse(drag(view, a, sub));
		assertFalse(drag(view, b, null)); // the tree's empty space is the root, its parent
		assertSame(a, root.getCategory(chord));
		assertSame(root, root.getCategory(a));
		assertSame(a, root.getCategory(sub));
	}

	/**
	 * Drags the item in the view's tree and drops it on the target's tree item (null: the empty space) as SWT hands it
	 * to the view's own drag and drop listeners: the dragged data goes through the transfer's native form.
	 * @return whether the drop was accepted
	 */
	private static boolean drag(CategoryView view, Object item, Object target) throws Exception {
		Tree tree = view.getTreeViewer().getTree();
		view.getTreeViewer().setSelection(new StructuredSelection(item));
		DragSource source = (DragSource) tree.getData(DND.DRAG_SOURCE_KEY);
		SerializedListTransfer transfer = (SerializedListTransfer) source.getTransfer()[0];
		TransferData type = transfer.getSupportedTypes()[0];
		DragSourceEvent drag = (DragSourceEvent) event(DragSourceEvent.class, tree);
		drag.dataType = type;
		source.getDragListeners()[0].dragStart(drag);
		assertTrue(drag.doit);
		source.getDragListeners()[0].dragSetData(drag);
		method("javaToNative").invoke(transfer, drag.data, type);

		DropTargetEvent drop = (DropTargetEvent) event(DropTargetEvent.class, tree);
		drop.item = target == null ? null : view.getTreeViewer().testFindItem(target);
		drop.operations = drop.detail = DND.DROP_MOVE;
		drop.currentDataType = type;
		drop.dataTypes = new TransferData[] { type };
		DropTargetListener adapter = ((DropTarget) tree.getData(DND.DROP_TARGET_KEY)).getDropListeners()[0];
		adapter.dragEnter(drop);
		assertTrue(drop.detail == DND.DROP_MOVE);
		drop.data = method("nativeToJava").invoke(transfer, type);
		adapter.drop(drop);
		UI.flush();
		return drop.detail == DND.DROP_MOVE;
	}

	private static Method method(String name) throws Exception {
		Method method = name.equals("javaToNative")
				? SerializedListTransfer.class.getDeclaredMethod(name, Object.class, TransferData.class)
				: SerializedListTransfer.class.getDeclaredMethod(name, TransferData.class);
		method.setAccessible(true);
		return method;
	}

	/** The typed event, made as SWT makes it from its own (package-private) drag and drop event of the tree. */
	private static Object event(Class type, Tree tree) throws Exception {
		Constructor constructor = type.getConstructors()[0];
		Constructor dnd = constructor.getParameterTypes()[0].getDeclaredConstructor();
		dnd.setAccessible(true);
		Event event = (Event) dnd.newInstance();
		event.widget = tree;
		return constructor.newInstance(event);
	}
}
