package com.syrafen.csg.core.model.sets;

import com.syrafen.csg.core.model.Instrument;

/**
 * The catalog of instruments, with the current instrument all views work on.
 */
public class InstrumentList extends CategoryList {

	/** notifyChange(new instrument, old instrument, PROP_CURRENT_INSTRUMENT_CHANGED) */
	public static final Object PROP_CURRENT_INSTRUMENT_CHANGED = new Object();

	private static final InstrumentList instance = new InstrumentList();

	private Instrument currentInstrument;

	private InstrumentList() {
	}

	public static InstrumentList getInstance() {
		return instance;
	}

	/** @return the current instrument, or null */
	public Instrument getCurrentInstrument() {
		return currentInstrument;
	}

	public void setCurrentInstrument(Instrument instrument) {
		Instrument old = currentInstrument;
		currentInstrument = instrument;
		fireChange(instrument, old, PROP_CURRENT_INSTRUMENT_CHANGED);
	}

	/** A removed current instrument is no longer current */
	protected void removed() {
		if (currentInstrument != null && getRootCategory().getCategory(currentInstrument) == null)
			setCurrentInstrument(null);
	}
}
