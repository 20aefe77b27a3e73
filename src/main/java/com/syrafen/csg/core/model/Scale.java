package com.syrafen.csg.core.model;

import com.syrafen.csg.core.model.sets.ScaleList;

public class Scale extends IntervalContainer {

	private static final long serialVersionUID = 1L;

	public Scale() {
	}

	public Scale(String name) {
		super(name);
	}

	public String getType() {
		return TYPE_SCALE;
	}

	/** Every scale starts on the fundamental tone chosen in the scale list */
	public Note getFundamentalTone() {
		return ScaleList.getInstance().getCurrentFundamentalTone();
	}
}
