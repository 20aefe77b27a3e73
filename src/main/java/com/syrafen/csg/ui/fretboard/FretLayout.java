/*
 * Maps fret numbers to horizontal pixel positions and supplies a vertical base offset for
 * fretboard layers. It reads the current instrument from the shared InstrumentList and two boolean
 * preferences from the plugin preference store. The preference keys are held in KEYS, which is
 * filled once in the static initializer; fretToPixel reads KEYS[1] and getBaseY reads KEYS[0].
 * Both methods take a separate short path when AntialiasLayer.noCache is set.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;

/**
 * Base class layer for drawing functions converting fret coordinates to graphics coordinates.
 */
public class FretLayout extends AntialiasLayer
{

	private static final String[]	KEYS;

	static
	{
		String[] encrypted = { "", "" };
		KEYS = new String[encrypted.length];
		// Each character of each entry is XORed with one of five keys chosen by its position
		// modulo 5, and the resulting string is interned.
		for (int index = 0; index < encrypted.length; index++)
		{
			char[] chars = encrypted[index].toCharArray();
			int pos = 0;
			while (pos < chars.length)
			{
				int key;
				switch (pos % 5)
				{
				case 0:
					key = 111;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 118;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			KEYS[index] = new String(chars).intern();
		}
	}

	public Instrument getInstrument()
	{
		return InstrumentList.getInstance().getCurrentInstrument();
	}

	protected int fretToPixel(final int fret)
	{
		final boolean noCache = AntialiasLayer.noCache;
		// Frets up to fretCount + 1 are accepted, and anything higher is rejected.
		if (!noCache && fret > getInstrument().getFretCount() + 1)
		{
			throw new IllegalArgumentException();
		}
		// frets are counted from the other side when the fretboard is mirrored
		final boolean mirrored = !noCache && Activator.getDefault().isLeftHanded();
		final int displayFret = mirrored ? getInstrument().getFretCount() - fret + 1 : fret;
		final boolean baseZero =
			Activator.getDefault().getPreferenceStore()
				.getBoolean(KEYS[1]);
		if (noCache)
		{
			return baseZero ? 1 : 0;
		}
		// Frets are 60 pixels apart after a 30 pixel margin. For example, with 22 frets, mirrored
		// and baseZero off, fret 2 gives displayFret 21, so the result is 30 + 60 * 20 = 1230.
		return 30 + 60 * (!baseZero && mirrored ? displayFret - 1 : displayFret);
	}

	protected int getBaseY()
	{
		boolean extraSpace =
			Activator.getDefault().getPreferenceStore()
				.getBoolean(KEYS[0]);

		if (AntialiasLayer.noCache)
		{
			return extraSpace ? 1 : 0;
		}

		return extraSpace ? 65 : 30;
	}
}
