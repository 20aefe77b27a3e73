package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.fretboard2.ConfigurableModel;

public abstract class FretboardFigure extends AntialiasLayer {

	private ConfigurableModel fretboard;
	private boolean showLeftBorder;
	private boolean showRightBorder;
	private boolean fretless;
	private boolean doubledStrings;

	public FretboardFigure(ConfigurableModel fretboard, boolean leftBorder, boolean rightBorder, boolean fretless, boolean doubledStrings) {
		super();
		this.fretboard = fretboard;
		this.showLeftBorder = leftBorder;
		this.showRightBorder = rightBorder;
		this.fretless = fretless;
		this.doubledStrings = doubledStrings;
	}

	public ConfigurableModel getFretboard() {
		return fretboard;
	}

	public boolean hasLeftBorder() {
		return isInstrumentVisible() && showLeftBorder;
	}
	
	public boolean hasRightBorder() {
		return isInstrumentVisible() && showRightBorder;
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

	private boolean isInstrumentVisible() {
		return (fretboard.isBorderEnabled()) && (!fretboard.isBorderSuppressed());
	}

	public boolean isFretless2() {
		return fretless;
	}
	
	public boolean hasDoubledStrings2() {
		return doubledStrings;
	}

	protected Instrument getCurrentInstrument2() {
		return InstrumentList.getInstance().getCurrentInstrument();
	}
}
