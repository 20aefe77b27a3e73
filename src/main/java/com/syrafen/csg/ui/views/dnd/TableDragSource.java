/*
 * Lets a chord be dragged out of a table whose rows are Griptable objects. Only the first selected
 * row is used: its chord goes into a one-item list, which is offered only when ChordListTransfer
 * supports the requested type.
 */
package com.syrafen.csg.ui.views.dnd;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.Activator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

public class TableDragSource implements DragSourceListener {

  private TableViewer viewer;
  private static final String dataKey = "".intern();

  public TableDragSource(TableViewer viewer) {
    this.viewer = viewer;
  }

  @Override
  public void dragStart(DragSourceEvent event) {
    // With the active flag clear, the negation turns the variable into "selection is non-empty",
    // so a drag starts only from a selection.
    boolean empty = viewer.getSelection().isEmpty();
    if (!SerializedListTransfer.active) {
      empty = !empty;
    }
    event.doit = empty;
  }

  @Override
  public void dragSetData(DragSourceEvent event) {
    boolean active = SerializedListTransfer.active;
    IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
    Object selectedItem = selection.getFirstElement();
    List chords = new ArrayList();
    boolean valid = selectedItem instanceof Griptable;
    if (!active) {
      if (valid) {
        Griptable griptable = (Griptable) selectedItem;
        Chord chord = griptable.getChord();
        // The ChordList entry with the same name has its stored path cleared, while the list
        // carries the griptable's own chord.
        Chord listedChord = (Chord) ChordList.getInstance().getElement(chord.getName());
        listedChord.setData(dataKey, null);
        chords.add(chord);
      }
      valid = ChordListTransfer.getInstance().isSupportedType(event.dataType);
    }
    if (valid) {
      event.data = chords;
    }
    // Once Activator.counter is non-zero, each data request flips the shared active flag.
    if (Activator.counter != 0){
      SerializedListTransfer.active = !active;
    } 
  }

  @Override
  public void dragFinished(DragSourceEvent event) {
  }
}
