/*
 * Paints the fretboard background under the other layers. Depending on a string preference it
 * fills the board area with a plain colour from FretColors.fbColors or draws a texture image,
 * using one integer texture index for both. The preference keys come from a table built when the
 * class loads. When AntialiasLayer.noCache is set, the board starts at x 30, no plain colour is
 * drawn, and the texture is drawn only when the boolean preference read through KEYS[0] is set.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.FretboardImages;

import org.eclipse.draw2d.Graphics;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Draws the fretboard background, either as a plain colour or as a texture image.
 */
public class FretboardBackgroundFigure extends FretLayout
{

	private static final String[]	KEYS;

	/**
	 * Each table entry is XORed character by character with a key that cycles through five values
	 * by position. The interned result becomes the preference key at the same index.
	 */
	static
	{
		String[] encrypted = { "", "", "", "", "", "" };
		KEYS = new String[encrypted.length];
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
					key = 89;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 71;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			KEYS[index] = new String(chars).intern();
		}
	}

	public void paintFigure(Graphics graphics)
	{
		boolean noCache = AntialiasLayer.noCache;
		if (getInstrument() == null)
		{
			return;
		}
		IPreferenceStore preferenceStore =
			Activator.getDefault().getPreferenceStore();
		String option = preferenceStore.getString(KEYS[5]);
		int texture = preferenceStore.getInt(KEYS[3]);
		// doubleWidth starts at 1 only when the option equals KEYS[4]. In the cached path that
		// case paints nothing; otherwise the value is replaced by 2 for doubled strings or 0.
		int doubleWidth = KEYS[4].equals(option) ? 1 : 0;
		if (!noCache)
		{
			if (doubleWidth != 0)
			{
				return;
			}
			doubleWidth = getInstrument().hasDoubledStrings() ? 2 : 0;
		}

		// The board measures 60 pixels per fret by 30 per string gap, plus twice the
		// doubled-string offset. For example, 20 frets and 6 doubled strings give 1200 by 150 + 4
		// = 154.
		int maxX = 60 * getInstrument().getFretCount();
		int maxY = 30 * (getInstrument().getStringCount() - 1) + 2 * doubleWidth;
		int x = 30;

		boolean selected =
			Activator.getDefault().getPreferenceStore()
				.getBoolean(KEYS[0]);
		if (!noCache)
		{
			// leave room for one fret in front of the board unless it is mirrored without that option
			if (selected || !Activator.getDefault().isLeftHanded())
			{
				x += 60;
			}
			// From here on, selected no longer holds the boolean preference; it holds whether the
			// option chose the plain colour.
			selected = KEYS[2].equals(option);
		}
		if (!noCache)
		{
			if (selected)
			{
				graphics.setBackgroundColor(FretColors.fbColors[texture]);
				// The fill is raised by the doubled-string offset, and the method returns so no
				// texture is drawn over it.
				graphics.fillRectangle(x, getBaseY() - doubleWidth, maxX, maxY);
				return;
			}
			// Otherwise the texture is drawn only when the option equals KEYS[1].
			selected = KEYS[1].equals(option);
		}
		if (selected)
		{
			// Source and destination sizes are equal, so the top-left maxX by maxY region of the
			// texture is copied unscaled.
			graphics.drawImage(Activator.getDefault().getImage(
				FretboardImages.BACKGROUND_TEXTURES[texture]), 0, 0, maxX, maxY, x,
					getBaseY() - doubleWidth, maxX, maxY);
		}
	}
}
