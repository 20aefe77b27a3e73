/*
 * Base for the fretboard layers. It holds the model and per-figure flags for the left and right
 * borders, signed notes and long interval names, which subclasses pass on when placing their
 * drawing. A border flag only counts while the model enables borders and does not suppress them.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.fretboard2.ConfigurableModel;

public abstract class FretboardFigure extends AntialiasLayer {

	private ConfigurableModel fretboard;
	private boolean showLeftBorder;
	private boolean showRightBorder;
	private boolean signedNotes;
	private boolean longIntervalNames;

	public FretboardFigure(ConfigurableModel fretboard, boolean leftBorder, boolean rightBorder, boolean signedNotes, boolean longIntervalNames) {
		super();
		this.fretboard = fretboard;
		this.showLeftBorder = leftBorder;
		this.showRightBorder = rightBorder;
		this.signedNotes = signedNotes;
		this.longIntervalNames = longIntervalNames;
	}

	public ConfigurableModel getFretboard() {
		return fretboard;
	}

	public boolean hasLeftBorder() {
		return areBarsShown() && showLeftBorder;
	}
	
	public boolean hasRightBorder() {
		return areBarsShown() && showRightBorder;
	}

	/**
	 * @param leftBorder the leftBorder to set
	 */
	public void setLeftBorder(boolean leftBorder) {
		this.showLeftBorder = leftBorder;
	}

	/**
	 * @param rightBorder the rightBorder to set
	 */
	public void setRightBorder(boolean rightBorder) {
		this.showRightBorder = rightBorder;
	}

	/**
	 * Both border getters depend on this, so a set flag stays inert until borders are enabled and
	 * not suppressed.
	 */
	private boolean areBarsShown() {
		return (fretboard.isBorderEnabled()) && (!fretboard.isBorderSuppressed());
	}

	public boolean hasSignedNotes() {
		return signedNotes;
	}
	
	public boolean hasLongIntervalNames() {
		return longIntervalNames;
	}

	/**
	 * Looked up on every call, so a change of current instrument is seen at the next paint.
	 */
	protected Instrument getCurrentInstrument() {
		return InstrumentList.getInstance().getCurrentInstrument();
	}
}
