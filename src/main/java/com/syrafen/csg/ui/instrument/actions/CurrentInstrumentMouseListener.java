/*
 * Handles a double click on the labels of a CurrentInstrumentContribution by opening an instrument
 * editor. With no cached instrument, and forceDisabled off, it builds a new Instrument in the root
 * category, takes its MIDI instrument number from the preference store, and passes true to the
 * editor input. Otherwise it looks up the current instrument's category under the root and passes
 * false. It then restores the perspective named by STRINGS[0] and opens the editor on the window's
 * active page. PartInitException and WorkbenchException are logged with their status and not
 * rethrown, so a failed open only leaves a log entry.
 */
package com.syrafen.csg.ui.instrument.actions;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.editors.InstrumentEditor;
import com.syrafen.csg.ui.editors.inputs.InstrumentEditorInput;
import com.syrafen.csg.ui.support.PerspectiveUtil;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.WorkbenchException;

/**
 * Mouse listener to open the current instrument in an instrument
 * editor, when the user double clicks on the current instrument
 * label. If there is no current instrument, a new one is opened.
 */
class CurrentInstrumentMouseListener extends MouseAdapter {

	final CurrentInstrumentContribution item;

	// the strings are stored encoded and decoded when the class is loaded
	private static final String[] STRINGS = new String[] { decode(""), decode(""), decode("") };

	/**
	 * Same scheme as the contribution's decode, but with its own five keys cycled by position.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 52;
				break;
			case 3:
				key = 44;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	CurrentInstrumentMouseListener(final CurrentInstrumentContribution item) {
		this.item = item;
	}

	@Override
	public void mouseDoubleClick(final MouseEvent e) {
		try {
			InstrumentEditorInput input;

			// case 1: create a new instrument
			if (CurrentInstrumentContribution.getInstrument(item) == null && !CurrentInstrumentContribution.forceDisabled) {
				Category rootCategory = InstrumentList.getInstance().getRootCategory();
				Instrument newInstrument = new Instrument();

				IPreferenceStore store = Activator.getDefault().getPreferenceStore();
				// IPreferenceStore.getInt falls back to the stored default, or to 0 when none is
				// set.
				int midiInstrumentNumber = store.getInt(STRINGS[1]);
				newInstrument.setMidiInstrumentNumber(midiInstrumentNumber);

				input = new InstrumentEditorInput(newInstrument, rootCategory, true);
			} else {
				// case 2: open the current instrument
				Category categoryOfCurrentInstrument = InstrumentList.getInstance().getRootCategory().getCategory(CurrentInstrumentContribution.getInstrument(item));
				input = new InstrumentEditorInput(CurrentInstrumentContribution.getInstrument(item), categoryOfCurrentInstrument, false);
			}

			// The perspective is restored before the editor is opened on the active page.
			PerspectiveUtil.restorePerspective(CurrentInstrumentContribution.getWindow(item).getWorkbench(), STRINGS[0]);
			CurrentInstrumentContribution.getWindow(item).getActivePage().openEditor(input, PerspectiveUtil.getPartId(InstrumentEditor.class));
		} catch (PartInitException ex) {
			Activator.getDefault().getLog().log(ex.getStatus());
		} catch (WorkbenchException ex) {
			Activator.getDefault().getLog().log(ex.getStatus());
		}
	}
}
