package com.syrafen.csg.core.model.sets;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Note;

/**
 * The catalog of scales, with the fundamental tone all scales are shown on.
 */
public class ScaleList extends CategoryList {

	/** notifyChange(new tone, old tone, PROP_CURRENT_FUNDAMENTAL_TONE_CHANGED) */
	public static final Object PROP_CURRENT_FUNDAMENTAL_TONE_CHANGED = new Object();

	private static final ScaleList instance = new ScaleList();

	private Note currentFundamentalTone;

	private ScaleList() {
	}

	public static ScaleList getInstance() {
		return instance;
	}

	/** @return the current fundamental tone, a relative note (C at first) */
	public Note getCurrentFundamentalTone() {
		if (currentFundamentalTone == null)
			currentFundamentalTone = Factory.getInstance().getNote(0);
		return currentFundamentalTone;
	}

	public void setCurrentFundamentalTone(Note tone) {
		Note old = currentFundamentalTone;
		currentFundamentalTone = tone;
		fireChange(tone, old, PROP_CURRENT_FUNDAMENTAL_TONE_CHANGED);
	}
}
