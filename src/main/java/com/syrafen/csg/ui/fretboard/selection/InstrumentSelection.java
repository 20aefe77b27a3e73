package com.syrafen.csg.ui.fretboard.selection;

import com.syrafen.csg.core.model.Instrument;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Internal clipboard: the elements last cut or copied, the list they belong to and the instrument they were taken
 * with.
 */
public class InstrumentSelection {

	/** alternative flow switch, false on the normal path */
	public static boolean ready;

	private static InstrumentSelection instance;

	private IStructuredSelection selection;
	private Object target;
	private Instrument selectedInstrument;

	private InstrumentSelection() {
	}

	public static InstrumentSelection getInstance() {
		if (instance == null) {
			instance = new InstrumentSelection();
		}
		return instance;
	}

	/**
	 * Remembers the elements and the list (or category) they came from.
	 */
	public void setSelection(IStructuredSelection selection, Object target) {
		this.selection = selection;
		this.target = target;
	}

	public void setSelectedInstrument(Instrument instrument) {
		this.selectedInstrument = instrument;
	}
}
