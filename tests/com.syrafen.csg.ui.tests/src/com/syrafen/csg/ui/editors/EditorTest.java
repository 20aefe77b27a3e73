/*
 * Drives the chord and instrument editors the way a user would. Chords are created through an
 * action and the editor. Interval toggle buttons are found by the Interval stored as their data,
 * and clicked by flipping the selection and sending Selection. Text fields are committed by
 * sending FocusOut. The tests cover saving and reopening, refused names and interval sets,
 * clamping of fret count and scale length, typed input and the editor-area toggle. The instrument
 * tests set the shared current instrument back in their last lines, and closeEditors closes every
 * editor after each test without saving.
 */
package com.syrafen.csg.ui.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.common.NewFolderAction;
import com.syrafen.csg.ui.actions2.EnableEditorAreaAction;
import com.syrafen.csg.ui.editors.inputs.ChordEditorInput;
import com.syrafen.csg.ui.editors.inputs.InstrumentEditorInput;
import com.syrafen.csg.ui.tests.UI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.junit.After;
import org.junit.Test;

public class EditorTest {

	/** Creates a chord through File > New, as the user does (the fallback list has no "C major 7") */
	public static Chord newChord(String name, int[] halfsteps) {
		// the settings share one (hidden) key: no perspective is bound to element editing
		Activator.getDefault().getPreferenceStore().setValue("", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// NewFolderAction is expected to leave an IntervalContainerEditor for a new chord as the
		// active editor. The name and intervals are entered, then the chord is saved, closed and
		// looked up by its name.
		new NewFolderAction(UI.page().getWorkbenchWindow()).run();
		IntervalContainerEditor editor = (IntervalContainerEditor) UI.page().getActiveEditor();
		editor.nameText.setText(name);
		for (int i = 0; i < halfsteps.length; i++)
			press(editor, halfsteps[i]);
		UI.page().saveEditor(editor, false);
		UI.page().closeEditor(editor, false);
		return (Chord) ChordList.getInstance().getElement(name);
	}

	@After
	public void closeEditors() {
		UI.page().closeAllEditors(false); // a failed test leaves no dirty editor behind
	}

	@Test
	public void chordEditorSavesAnAddedIntervalAndShowsItWhenReopened() throws Exception {
		Chord chord = newChord("C major 7", new int[] { 4, 7, 11 }); //$NON-NLS-1$
		// The editor adds half step 0 itself, so pressing 4, 7 and 11 stores four intervals.
		assertEquals("[0, 4, 7, 11]", halfsteps(chord)); //$NON-NLS-1$

		IntervalContainerEditor editor = open(chord);
		assertTrue(button(editor, 11).getSelection());
		press(editor, 2);
		// A single toggled interval makes the editor dirty; saving clears that.
		assertTrue(editor.isDirty());
		UI.page().saveEditor(editor, false);
		assertFalse(editor.isDirty());
		UI.page().closeEditor(editor, false);
		// The added half step 2 is stored in order, between 0 and 4.
		assertEquals("[0, 2, 4, 7, 11]", halfsteps(chord)); //$NON-NLS-1$
		editor = open(chord);
		assertTrue(button(editor, 2).getSelection());
		UI.page().closeEditor(editor, false);
	}

	@Test
	public void savingUnderAnotherChordsNameIsRefused() throws Exception {
		Chord other = newChord("Taken", new int[] { 5, 10 }); //$NON-NLS-1$
		Chord chord = newChord("Two names", new int[] { 1, 5 }); //$NON-NLS-1$
		IntervalContainerEditor editor = open(chord);
		editor.nameText.setText(other.getName());
		final boolean[] refused = new boolean[1];
		// The refusal comes as a modal dialog that blocks saveEditor, so the closing runnable must
		// be scheduled before the save.
		closeDialogLater(refused);
		UI.page().saveEditor(editor, false);
		assertTrue(refused[0]);
		assertEquals("Two names", chord.getName()); //$NON-NLS-1$
		// After the refusal, the chord keeps its old name and the editor stays dirty.
		assertTrue(editor.isDirty());
		// fewer than two intervals: an error message, nothing saved
		editor.nameText.setText("Two names"); //$NON-NLS-1$
		press(editor, 1);
		// Pressing 1 and 5 turns them off again, leaving only half step 0. That is too few
		// intervals, so the save below leaves the stored [0, 1, 5] unchanged.
		press(editor, 5);
		assertNotNull(editor.getErrorMessage());
		UI.page().saveEditor(editor, false);
		assertEquals("[0, 1, 5]", halfsteps(chord)); //$NON-NLS-1$
		UI.page().closeEditor(editor, false);
	}

	@Test
	public void instrumentEditorChangesTheInstrumentAndClampsFretsAndScaleLength() throws Exception {
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		String name = instrument.getName();
		int fretCount = instrument.getFretCount();
		double length = instrument.getScaleLength();
		InstrumentEditor editor = open(instrument);
		Text[] texts = (Text[]) controls(editor.nameText, Text.class).toArray(new Text[0]);
		editor.nameText.setText("My guitar"); //$NON-NLS-1$
		// The field order inside the form is assumed: name, frets, scale length.
		Text frets = texts[1], scaleLength = texts[2]; // name, frets, scale length, ...
		assertEquals(String.valueOf(instrument.getFretCount()), frets.getText());
		frets.setText("5"); //$NON-NLS-1$
		frets.notifyListeners(SWT.FocusOut, new Event());
		// On focus out, values out of range are clamped: 5 frets become 12, 30 become 24, and a
		// scale length of 50 becomes 100.
		assertEquals("12", frets.getText()); //$NON-NLS-1$
		frets.setText("30"); //$NON-NLS-1$
		frets.notifyListeners(SWT.FocusOut, new Event());
		assertEquals("24", frets.getText()); //$NON-NLS-1$
		scaleLength.setText("50"); //$NON-NLS-1$
		scaleLength.notifyListeners(SWT.FocusOut, new Event());
		assertEquals(100, Double.parseDouble(scaleLength.getText()), 0.001);
		// the settings share one (hidden) key: do not warn about unchecked result grips
		Activator.getDefault().getPreferenceStore().setValue("", true); //$NON-NLS-1$
		UI.page().saveEditor(editor, false);
		UI.page().closeEditor(editor, false);
		// Saving writes the clamped fret count and the new name into the shared current
		// instrument.
		assertEquals(24, instrument.getFretCount());
		assertEquals("My guitar", instrument.getName()); //$NON-NLS-1$
		// Restored in place because other tests use the same current instrument.
		instrument.setName(name); // for the other tests
		instrument.setFretCount(fretCount);
		instrument.setScaleLength(length);
	}

	@Test
	public void typingAScaleLengthKeyByKeyGivesTheNumberTyped() throws Exception {
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		double length = instrument.getScaleLength();
		InstrumentEditor editor = open(instrument);
		// Waits up to 20 flushes for the jobs to finish, so that the focus move to the name field
		// happens before typing rather than in the middle of it.
		for (int wait = 0; wait < 20 && !Job.getJobManager().isIdle(); wait++)
			UI.flush(); // the editor's link-with-editor job gives its name field the focus when it runs
		Text scaleLength = (Text) controls(editor.nameText, Text.class).get(2);
		scaleLength.setFocus();
		scaleLength.selectAll();
		// Each character is posted as a key down and key up, then flushed, so the field handles it
		// before the next one arrives.
		for (int i = 0; i < 3; i++) { // the user types 648 over the selected text
			UI.post(Display.getCurrent(), 0, "648".charAt(i), SWT.KeyDown); //$NON-NLS-1$
			UI.post(Display.getCurrent(), 0, "648".charAt(i), SWT.KeyUp); //$NON-NLS-1$
			UI.flush();
		}
		assertEquals(648, Double.parseDouble(scaleLength.getText()), 0.001);
		Activator.getDefault().getPreferenceStore().setValue("", true); //$NON-NLS-1$ as above
		UI.page().saveEditor(editor, false);
		// The typed value reaches the instrument only through the save.
		assertEquals(648, instrument.getScaleLength(), 0.001);
		instrument.setScaleLength(length);
	}

	@Test
	public void theEditorAreaToggleFollowsTheOpenEditors() throws Exception {
		IAction toggle = UI.action(EnableEditorAreaAction.class);
		InstrumentEditor editor = open(InstrumentList.getInstance().getCurrentInstrument());
		assertFalse(toggle.isEnabled()); // the area cannot be hidden while an editor is open
		Control control = editor.nameText;
		// Climbs from the name field to the CTabFolder that holds the editor's tab.
		while (!(control instanceof CTabFolder))
			control = control.getParent();
		Rectangle tab = ((CTabFolder) control).getSelection().getBounds();
		int[] types = { SWT.MouseMove, SWT.MouseDown, SWT.MouseUp }; // a click on the tab's close button (its right end)
		for (int i = 0; i < types.length; i++) {
			Event event = new Event();
			// A point 13 pixels left of the selected tab's right end, halfway down, is taken as
			// the close button; move, press and release are sent in that order.
			event.x = tab.x + tab.width - 13;
			event.y = tab.y + tab.height / 2;
			event.button = 1;
			control.notifyListeners(types[i], event);
		}
		UI.flush();
		assertEquals(0, UI.page().getEditorReferences().length);
		// With no editor left open, the toggle is enabled again.
		assertTrue(toggle.isEnabled());
	}

	static InstrumentEditor open(Instrument instrument) throws Exception {
		InstrumentEditor editor = (InstrumentEditor) UI.page().openEditor(
				new InstrumentEditorInput(instrument, InstrumentList.getInstance().getRootCategory().getCategory(instrument),
						false), InstrumentEditor.class.getName());
		// The flush lets the new editor create and lay out its widgets before the caller uses
		// them.
		UI.flush();
		return editor;
	}

	static IntervalContainerEditor open(IntervalContainer chord) throws Exception {
		IntervalContainerEditor editor = (IntervalContainerEditor) UI.page().openEditor(
				new ChordEditorInput((Chord) chord, ChordList.getInstance().getRootCategory().getCategory(chord), false),
				IntervalContainerEditor.class.getName());
		UI.flush();
		return editor;
	}

	/** Closes the next modal dialog, noting that it came */
	static void closeDialogLater(final boolean[] shown) {
		// Runs once after 500 ms: any active shell other than the workbench window counts as the
		// dialog and is noted and closed. If no such shell is active at that moment, the flag
		// stays false.
		final Display display = Display.getCurrent();
		display.timerExec(500, new Runnable() {
			public void run() {
				Shell dialog = display.getActiveShell();
				shown[0] = dialog != null && dialog != UI.page().getWorkbenchWindow().getShell();
				if (shown[0])
					dialog.close();
			}
		});
	}

	/**
	 * Lists the container's half steps in order, for example "[0, 4, 7, 11]".
	 */
	static String halfsteps(IntervalContainer container) {
		List halfsteps = new ArrayList();
		for (Iterator it = container.getIntervals().iterator(); it.hasNext();)
			halfsteps.add(new Integer(((Interval) it.next()).getHalfsteps()));
		return halfsteps.toString();
	}

	/** Clicks the interval's toggle button as the user does */
	static void press(IntervalContainerEditor editor, int halfsteps) {
		Button button = button(editor, halfsteps);
		// SWT's setSelection sends no Selection event, so the listeners are notified by hand after
		// the button is flipped.
		button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
	}

	static Button button(IntervalContainerEditor editor, int halfsteps) {
		// Returns the first button of the form whose data is an Interval with the given half
		// steps, or null when there is none.
		for (Iterator it = controls(editor.nameText, Button.class).iterator(); it.hasNext();) {
			Button button = (Button) it.next();
			Object interval = button.getData(""); //$NON-NLS-1$ the buttons' (hidden) data key
			if (interval instanceof Interval && ((Interval) interval).getHalfsteps() == halfsteps)
				return button;
		}
		return null;
	}

	/** @return the controls of that type in the editor's form, in tree order */
	static List controls(Control inForm, Class type) {
		// Climbs to the ScrolledForm so the search covers the whole form, not only the name
		// field's parent.
		while (!(inForm instanceof ScrolledForm))
			inForm = inForm.getParent();
		return UI.controls((Composite) inForm, type);
	}
}
