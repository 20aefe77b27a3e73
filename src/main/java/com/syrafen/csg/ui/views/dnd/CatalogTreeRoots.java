package com.syrafen.csg.ui.views.dnd;

import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.model.sets.ScaleList;

/** The root items of the three catalog trees (scales, chords, instruments) and what belongs to each. */
public final class CatalogTreeRoots {

	public static final Object SCALE = new Object();
	public static final Object CHORD = new Object();
	public static final Object INSTRUMENT = new Object();

	private CatalogTreeRoots() {
	}

	/** Returns the root category of the list that the root item stands for. */
	public static Category getCategory(Object rootItem) {
		if (rootItem == CHORD)
			return ChordList.getInstance().getRootCategory();
		if (rootItem == INSTRUMENT)
			return InstrumentList.getInstance().getRootCategory();
		return ScaleList.getInstance().getRootCategory();
	}

	/** Returns the transfer of the tree items; the three trees share one (its type name is hidden). */
	public static SerializedListTransfer getTransfer(Object rootItem) {
		return ChordListTransfer.getInstance();
	}
}
