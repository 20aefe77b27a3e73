/*
 * Holds the single chord catalog, reached only through getInstance.
 */
package com.syrafen.csg.core.model.sets;

/**
 * The catalog of chords.
 */
public class ChordList extends CategoryList {

	private static final ChordList instance = new ChordList();

	private ChordList() {
	}

	public static ChordList getInstance() {
		return instance;
	}
}
