package com.syrafen.csg.ui;

/**
 * Plug-in relative paths of the fretboard background textures.
 */
public final class FretboardImages {

	/** Texture image paths, same index as the plain colours of {@link com.syrafen.csg.ui.fretboard.FretColors#fbColors}. */
	public static final String[] BACKGROUND_TEXTURES = { "", "", "", "" };

	private FretboardImages() {
	}
}
