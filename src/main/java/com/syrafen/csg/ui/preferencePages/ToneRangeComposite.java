/*
 * Lets the user pick a tone range with four combos laid out in one six-column row: a note-name
 * combo and an octave-specific combo for the start, then the same pair for the end. Choosing a
 * note name refills the paired octave combo with that name's notes within a side-specific bound,
 * and keeps the previous level where it can. Each selection change then calls syncSelections,
 * which keeps the end at least eleven index steps above the start by moving the other side. The
 * index is level times 12 plus value. The listening flag stops those programmatic moves from
 * re-entering the check.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.ComboFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ToneRangeComposite extends Composite {
	
	
	/**
	 * Cleared only inside syncSelections while it sets the opposite side's combos. Those
	 * setSelection calls notify the listeners again and would otherwise recurse into
	 * syncSelections.
	 */
	private boolean listening = true;
	private ComboViewer fromRelativeViewer, fromAbsoluteViewer,
			toRelativeViewer, toAbsoluteViewer;

	
	/**
	 * Placed on both sides of the "to" label text.
	 */
	private static final String separatorText = decode("");

	public ToneRangeComposite(Composite parent, int style) {
		super(parent, style);

		GridLayoutFactory.fillDefaults().equalWidth(false).numColumns(6)
				.spacing(10, 5).applyTo(this);

		// Shared by both note-name combos: only Note elements that are not signed notes pass, so
		// those combos list only unsigned names.
		final ViewerFilter filter = new ViewerFilter() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean select(Viewer viewer, Object parentElement,
					Object element) {
				boolean result = element instanceof Note;
				if (result) {
					result = !((Note) element).isSignedNote();
				}
				return result;
			}
		};

		new Label(this, SWT.NONE).setText(PreferenceMessages.ToneRangeComposite_from + " ");
		fromRelativeViewer = ComboFactory.createRelativeNoteViewer(this);
		fromRelativeViewer.addFilter(filter);
		fromRelativeViewer
				.addSelectionChangedListener(new RelativeToneSelectionChangedListener(
						this, true));
		// Typed text is capped at four characters, and each combo gets an 80-pixel width hint in
		// the grid.
		fromRelativeViewer.getCombo().setTextLimit(4);
		GridDataFactory.fillDefaults().hint(80, SWT.DEFAULT).applyTo(
				fromRelativeViewer.getCombo());

		fromAbsoluteViewer = ComboFactory.createAbsoluteNoteViewer(this);
		fromAbsoluteViewer
				.addSelectionChangedListener(new AbsoluteToneSelectionChangedListener(
						this, true));
		fromAbsoluteViewer.getCombo().setTextLimit(4);
		GridDataFactory.fillDefaults().hint(80, SWT.DEFAULT).applyTo(
				fromAbsoluteViewer.getCombo());

		new Label(this, SWT.NONE).setText(separatorText + PreferenceMessages.ToneRangeComposite_to + separatorText);

		toRelativeViewer = ComboFactory.createRelativeNoteViewer(this);
		toRelativeViewer.addFilter(filter);
		toRelativeViewer
				.addSelectionChangedListener(new RelativeToneSelectionChangedListener(
						this, false));
		toRelativeViewer.getCombo().setTextLimit(4);
		GridDataFactory.fillDefaults().hint(80, SWT.DEFAULT).applyTo(
				toRelativeViewer.getCombo());

		toAbsoluteViewer = ComboFactory.createAbsoluteNoteViewer(this);
		toAbsoluteViewer
				.addSelectionChangedListener(new AbsoluteToneSelectionChangedListener(
						this, false));
		toAbsoluteViewer.getCombo().setTextLimit(4);
		GridDataFactory.fillDefaults().hint(80, SWT.DEFAULT).applyTo(
				toAbsoluteViewer.getCombo());
	}

	/**
	 * 
	 * @param relativeSide
	 *            <code>true</code> if the change was made on the "from"
	 *            fields, <code>false</code> otherwise
	 */
	private void syncSelections(boolean relativeSide) {
		if(!listening)
			return;
		
		final Factory factory = Factory.getInstance();
		
		// compute ranges

		final Note fromNote = noteFromSelection(fromAbsoluteViewer
				.getSelection());
		final Note toNote = noteFromSelection(toAbsoluteViewer.getSelection());

		if (fromNote == null || toNote == null) {
			return;
		}

		// Linear index. For example, level 3 value 4 gives 3 * 12 + 4 = 40.
		int fromIndex = fromNote.getLevel() * 12 + fromNote.getValue();
		int toIndex = toNote.getLevel() * 12 + toNote.getValue();

		// A gap below 11 steps triggers a correction. For example, from at index 24 and to at 29
		// gives 29 - 11 = 18 < 24.
		if (toIndex - 11 < fromIndex) {
			
			listening = false;
			
			// When the start changed, the end moves to fromIndex + 11, which is 35 in the example
			// above. A signed result moves to the next higher note, because the name combo filters
			// signed notes out.
			if( relativeSide) {
				Note newToNote = factory.getNoteByIndex(fromIndex + 11);
				if (newToNote.isSignedNote()) {
					newToNote = newToNote.getNextHigherNote();
				}
			
				// The name combo is set first so its listener refills the octave combo with the
				// new name's notes before newToNote is selected there.
				toRelativeViewer.setSelection(new StructuredSelection(factory.getNote(newToNote.getValue())));
				
				toAbsoluteViewer.setSelection(new StructuredSelection(
						newToNote));
				
				listening = true;
				
				return;
			}

			// When the end changed, the start moves to toIndex - 11, and a signed note steps down
			// instead, so the gap stays at 11 or more.
			Note newFromNote = factory.getNoteByIndex(toIndex - 11);
			if (newFromNote.isSignedNote()) {
				newFromNote = newFromNote.getNextDeeperNote();
			}

			fromRelativeViewer.setSelection(new StructuredSelection(factory
					.getNote(newFromNote.getValue())));
			fromAbsoluteViewer.setSelection(new StructuredSelection(
					newFromNote));
			
			listening = true;
		}

	}

	/**
	 * Returns the first element of a non-empty structured selection when it is a Note. A null,
	 * non-structured, empty or non-Note selection gives null, so callers need only a null check.
	 */
	private Note noteFromSelection(ISelection selection) {
		if (selection == null) {
			return null;
		}

		if (!(selection instanceof IStructuredSelection)) {
			return null;
		}

		if (selection.isEmpty()) {
			return null;
		}

		Object element = ((IStructuredSelection) selection).getFirstElement();

		if (element == null) {
			return null;
		}

		if (!(element instanceof Note)) {
			return null;
		}

		return (Note) element;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Only the four combos are toggled; the labels and the composite's own enabled state are
		// left unchanged.
		fromRelativeViewer.getCombo().setEnabled(enabled);
		fromAbsoluteViewer.getCombo().setEnabled(enabled);
		toRelativeViewer.getCombo().setEnabled(enabled);
		toAbsoluteViewer.getCombo().setEnabled(enabled);
	}

	/**
	 * Reads the octave-specific combo, since the name combo carries no level; returns null when no
	 * Note is selected.
	 */
	public Note getFromNote() {
		return noteFromSelection(fromAbsoluteViewer.getSelection());
	}

	/**
	 * The name is selected first so its listener refills the octave combo with that name's notes,
	 * and then the full note is selected there.
	 */
	public void setFromNote(Note note) {
		// relative
		fromRelativeViewer.setSelection(new StructuredSelection(Factory
				.getInstance().getNote(note.getValue())));
		// absolute
		fromAbsoluteViewer.setSelection(new StructuredSelection(note));
	}

	public Note getToNote() {
		return noteFromSelection(toAbsoluteViewer.getSelection());
	}

	public void setToNote(Note note) {
		// relative
				toRelativeViewer.setSelection(new StructuredSelection(Factory
						.getInstance().getNote(note.getValue())));
				// absolute
				toAbsoluteViewer.setSelection(new StructuredSelection(note));
	}

	/**
	 * returns <code>true</code> if from field is blank
	 * <code>false</code> otherwise
	 */
	public boolean isFromBlank() {
		// Looks only at the typed text of the start name combo, not at its selection or at the
		// octave combo.
		return fromRelativeViewer.getCombo().getText().equals("");
		
	}

	/**
	 * Reveals an obfuscated string constant.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with a key from a five-entry cycle chosen by position modulo 5,
		// and the result is interned.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * refills the absolute field with the octaves of the selected relative
	 * note and keeps its level where possible
	 *
	 */
	static class RelativeToneSelectionChangedListener implements
			ISelectionChangedListener {
		private boolean startSide;
		final ToneRangeComposite owner;

		/**
		 * CTOR
		 * 
		 * @param startSide
		 *            <code>true</code> if the listener is registered on the
		 *            "from" field, <code>false</code> if it is registered on
		 *            the "to" field
		 */
		public RelativeToneSelectionChangedListener(ToneRangeComposite owner, boolean startSide) {
			super();
			this.owner = owner;
			this.startSide = startSide;
		}

		/**
		 * {@inheritDoc}
		 */
		public void selectionChanged(SelectionChangedEvent event) {
			try {

				// Only the value of this note is used, to build the octave list and the kept note
				// below.
				final Note selectedRelative = owner.noteFromSelection(event.getSelection());

				final ComboViewer peerViewer = startSide ? owner.fromAbsoluteViewer
						: owner.toAbsoluteViewer;

				final Factory factory = Factory.getInstance();
				// Bounds per side, checked with compareTo: the start runs from getNote(0, 0) to
				// getNote(1, 7), and the end runs from getNote(11, 0) to getNote(0, 8).
				final Note minimumNote = startSide ? factory.getNote(
						0, 0) : factory.getNote(11, 0);
				final Note maximumNote = startSide ? factory.getNote(
						1, 7) : factory.getNote(0, 8);
				final Note selectedAbsoluteNote = owner.noteFromSelection(peerViewer
						.getSelection());

				final List<Note> choices = new ArrayList<Note>();
				// One candidate per level from 0 to 8 for the chosen value. Level 8 is tried only
				// for value 0, and candidates outside the side's bounds are dropped.
				for (int i = 0; i <= 8; ++i) {
					// the highest level only holds the note with value 0
					if (i == 8 && selectedRelative.getValue() != 0) {
						continue;
					}

					final Note note = factory.getNote(selectedRelative.getValue(), i);
					if (note.compareTo(minimumNote) >= 0
							&& note.compareTo(maximumNote) <= 0) {
						choices.add(note);
					}
				}

				// The previous absolute note was read before the input is replaced, so its level
				// can still be reused.
				peerViewer.setInput(choices);
				if(selectedAbsoluteNote != null) {
					// Keeps the previous level with the new value. A note at level 8 with a new
					// value above 0 drops to level 7, since level 8 only holds value 0. For
					// example, previous level 8 with new value 4 gives getNote(4, 7).
					Note keepNote = selectedAbsoluteNote.getLevel() != 8 ? factory.getNote(selectedRelative.getValue(), selectedAbsoluteNote.getLevel()) : (selectedRelative.getValue() > 0 ? factory.getNote(selectedRelative.getValue(), 7) : factory.getNote(selectedRelative.getValue(), selectedAbsoluteNote.getLevel()));

					// A single level step down, or up below, pulls the kept note back toward the
					// side's bounds; only one step is tried in each direction.
					if (keepNote.compareTo(maximumNote) > 0) {
						keepNote = factory.getNote(keepNote.getValue(), keepNote.getLevel()-1);
					}

					if (keepNote.compareTo(minimumNote) < 0) {
						keepNote = factory.getNote(keepNote.getValue(), keepNote.getLevel()+1);
					}
				
					peerViewer.setSelection(new StructuredSelection(keepNote));
				}
				// Called even when no octave note was selected before; syncSelections then returns
				// early while either octave combo has no Note.
				owner.syncSelections(this.startSide);

			} catch (Exception e) {
				// Any exception during the refill is written to the activator's log instead of
				// propagating out of the listener.
				Activator.getDefault().getLog().error(e.getMessage(), e);
			}

		}

	}

	static class AbsoluteToneSelectionChangedListener implements
			ISelectionChangedListener {

		private boolean startSide;
		final ToneRangeComposite owner;

		/**
		 * CTOR
		 * 
		 * @param startSide
		 *            <code>true</code> if the listener is registered on the
		 *            "from" field, <code>false</code> if it is registered on
		 *            the "to" field
		 */
		public AbsoluteToneSelectionChangedListener(ToneRangeComposite owner, boolean startSide) {
			super();
			this.owner = owner;
			this.startSide = startSide;
		}

		public void selectionChanged(SelectionChangedEvent event) {
			// Any octave change, including the ones made by the name listener above, goes straight
			// to the gap check for this side.
			owner.syncSelections(this.startSide);
		}
	}

}
