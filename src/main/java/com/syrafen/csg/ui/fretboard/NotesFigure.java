/*
 * Lays out one key figure per note of the tone range in a keyboard pattern with an XYLayout, and
 * highlights the keys a scale block uses. layoutNotes makes two passes over a fresh note iterator.
 * In the first, natural notes become white keys 30 px apart. In the second, signed notes become
 * shorter, narrower black keys placed from the count of white keys before them. Each figure is
 * recorded in noteFigures, which highlightBlock reads to map block positions to keys.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.util.ToneRange;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public class NotesFigure extends ToneRangeFigure {

	private XYLayout layout;

	@SuppressWarnings("unchecked")
	public NotesFigure(ToneRange toneRange) {
		super(toneRange);
		layout = new XYLayout();
		setLayoutManager(layout);
		layoutNotes();
	}

	@SuppressWarnings("unchecked")
	public void layoutNotes() {
		// Clearing the children and the map first lets layoutNotes rerun without leaving duplicate
		// keys.
		removeAll();
		noteFigures = new HashMap<Note, NoteKeyFigure>();

		int base_x = 15;
		int base_y = 15;

		int w = 31;
		int h = 200;

		int black_height = 130;

		int black_x = 35;

		int whiteIndex = 0;
		Iterator notes = getNotes();
		while (notes.hasNext()) {
			Note n = (Note) notes.next();
			// skip black keys
			if (n.isSignedNote()) {
				continue;
			}
			NoteKeyFigure nf = createNoteFigure(n);

			// A width of 31 against a 30 step makes neighbouring white keys overlap by one pixel.
			layout.setConstraint(nf, new Rectangle(base_x + whiteIndex * 30,
				base_y, w, h));
			whiteIndex++;
		}

		// Starting at -1 makes the index name the last white key seen. A sharp after white key 0
		// lands at 35, over the boundary between the 15 to 46 and 45 to 76 keys; a signed note
		// before any white key lands at 5.
		whiteIndex = -1;

		notes = getNotes();
		while (notes.hasNext()) {
			Note n = (Note) notes.next();
			if (!n.isSignedNote()) {
				whiteIndex++;
				continue;
			}
			NoteKeyFigure nf = createNoteFigure(n);
			layout.setConstraint(nf, new org.eclipse.draw2d.geometry.Rectangle(
				black_x + whiteIndex * 30, base_y, 20,
				black_height));
		}
	}

	private NoteKeyFigure createNoteFigure(Note n) {
		NoteKeyFigure nf = new NoteKeyFigure(n, !n.isSignedNote());
		noteFigures.put(n, nf);
		add(nf);
		return nf;
	}

	@SuppressWarnings("unchecked")
	public void highlightBlock(IScaleBlock block) {
		clearHighlights();
		if (block == null) {
			return;
		}
		// Each position is turned into a note through the current instrument. Notes outside this
		// figure's range have no key and are skipped, and a null block leaves every key cleared.
		Iterator positions = block.getFretboardPositions().iterator();
		while (positions.hasNext()) {
			FingerboardPosition p = (FingerboardPosition) positions.next();
			Note note = InstrumentList.getInstance().getCurrentInstrument()
				.getNote(p);
			NoteKeyFigure fig = (NoteKeyFigure) noteFigures.get(note);
			if (fig != null) {
				fig.highlight();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void clearHighlights() {
		Iterator it = noteFigures.values().iterator();
		while (it.hasNext()) {
			NoteKeyFigure fig = (NoteKeyFigure) it.next();
			fig.resetBackground();
		}
	}

	/**
	 * This is assigned in layoutNotes, which the constructor runs, so it is set before any
	 * highlight call.
	 */
	@SuppressWarnings("unchecked")
	private HashMap noteFigures;

}
