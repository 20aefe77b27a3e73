/*
 * Makes a graphical calculation view a drag source for the chord of the grip it shows. dragStart
 * allows the drag only while the editing toggle is off and the selected element is a Griptable.
 * dragSetData then puts that grip's chord, alone in a list, into the event for ChordListTransfer.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.ui.views.dnd.ChordListTransfer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.util.TransferDragSourceListener;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;

/** Drags the chord of the grip shown in a graphical view. */
class CanvasDragSourceListener implements TransferDragSourceListener {

	final AbstractGraphicalCalculationView owner;

	CanvasDragSourceListener(AbstractGraphicalCalculationView owner) {
		this.owner = owner;
	}

	public Transfer getTransfer() {
		return ChordListTransfer.getInstance();
	}

	public void dragStart(DragSourceEvent event) {
		// dragSetData casts the selection to Griptable without a check, so it relies on this test
		// having let the drag begin.
		event.doit = !owner.isEditingToggleChecked() && owner.getSelectedElement() instanceof Griptable;
	}

	public void dragSetData(DragSourceEvent event) {
		List list = new ArrayList();
		list.add(((Griptable) owner.getSelectedElement()).getChord());
		event.data = list;
	}

	public void dragFinished(DragSourceEvent event) {
	}
}
