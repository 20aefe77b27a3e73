/*
 * Paints a five-line staff on a draw2d layer, sized from display preferences and the
 * FingeringModel state, with an image chosen by the model's offset drawn over its left end. Both
 * static blocks run once at class load, in textual order, building the image table and the three
 * strings through decode(toChars(...)). paintFigure reads two display preferences and picks one by
 * isComplete2. Extended view overrides that choice, and it also adds five guide lines above the
 * staff and five below in a separate color.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard2.FingeringModel;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

public class FretboardImageFigure extends AntialiasLayer {

	private FingeringModel model;
	/**
	 * Keys 1 to 13 autobox to Integer. paintFigure looks the model's offset up here and draws no
	 * image for an offset without an entry.
	 */
	private static Map images;

	static {
		Activator activator = Activator.getDefault();
		images = new HashMap();
		images.put(13, activator.getImage(decode(toChars(""))));
		images.put(12, activator.getImage(decode(toChars(""))));
		images.put(11, activator.getImage(decode(toChars(""))));
		images.put(10, activator.getImage(decode(toChars(""))));
		images.put(9, activator.getImage(decode(toChars(""))));
		images.put(8, activator.getImage(decode(toChars(""))));
		images.put(7, activator.getImage(decode(toChars(""))));
		images.put(6, activator.getImage(decode(toChars(""))));
		images.put(5, activator.getImage(decode(toChars(""))));
		images.put(4, activator.getImage(decode(toChars(""))));
		images.put(3, activator.getImage(decode(toChars(""))));
		images.put(2, activator.getImage(decode(toChars(""))));
		images.put(1, activator.getImage(decode(toChars(""))));
	}

	public FretboardImageFigure(FingeringModel model) {
		this.model = model;
	}

	/**
	 * Entries 0 and 1 are preference keys for the multi-position and one-position display. Entry 2
	 * is the display value used for extended view.
	 */
	private final static String[] strings;

	static {
		String[] buffer = new String[3];
		buffer[0] = decode(toChars(""));
		buffer[1] = decode(toChars(""));
		buffer[2] = decode(toChars(""));
		strings = buffer;
	}

	public void paintFigure(Graphics gr) {
		IPreferenceStore store = Activator.getDefault()
			.getPreferenceStore();
		String onePositionChordDisplay = store.getString(strings[1]);
		String multiPositionChordDisplay = store.getString(strings[0]);

		String chordDisplay;
		if (model.isComplete2()) {
			chordDisplay = onePositionChordDisplay;
		} else {
			chordDisplay = multiPositionChordDisplay;
		}

		if (model.isExtendedView()) {
			chordDisplay = strings[2];
		}

		gr.setLineWidth(1);
		gr.setLineStyle(Graphics.LINE_SOLID);
		gr.setForegroundColor(ColorConstants.black);
		gr.setLineCap(SWT.CAP_FLAT);

		int sx;
		sx = 60;

		int sy = 480;

		int height = 240;
		int staffWidth;

		// This compares by reference, and the extended-view branch assigns strings[2] itself, so
		// that case matches. Otherwise the width grows 240 per playable item; for example, 3
		// playable gives 360 + 720 = 1080.
		if (chordDisplay == strings[2]) {
			staffWidth = 1275;
		} else {
			staffWidth = 360 + model.countPlayable() * 60 * 4;
		}
		gr.drawLine(sx, sy, sx, sy + height);
		gr.drawLine(sx + staffWidth, sy, sx + staffWidth, sy + height);

		for (int f = 0; f < 5; f++) {
			gr.drawLine(sx, sy + f * 60, sx + staffWidth, sy + f * 60);
		}

		// The source is cut to at most 180 by 600 and scaled into a 180 by 600 box at (120, 290),
		// so it reaches well above the staff.
		Image image = (Image) images.get(model.getOffset());
		if (image != null) {
			Rectangle bounds = image.getBounds();
			gr.drawImage(image, 0, 0, Math.min(180, bounds.width), Math.min(600, bounds.height), sx + 60, sy - 190, 180, 600);
		}

		if (model.isExtendedView()) {
			sx = 360;
			sy = 120;
			// Guide lines run from x 360 to 1275, inside the staff's 60 to 1335. With sy 120, the
			// upper set lies at y 180 to 420 and the lower set at 780 to 1020, each one 60 step
			// away from the staff at 480 to 720.
			staffWidth -= 180 * 2;
			gr.setForegroundColor(FretColors.extraLine);
			for (int f = 1; f < 6; f++) {
				gr.drawLine(sx, sy + f * 60, sx + staffWidth, sy + f * 60);
			}
			for (int f = 11; f < 16; f++) {
				gr.drawLine(sx, sy + f * 60, sx + staffWidth, sy + f * 60);
			}
		}
	}

	// a single character gets an extra XOR before decoding
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x73;
		}
		return chars;
	}

	/**
	 * Each char is XORed in place with a mask that cycles through five values by index, so
	 * applying it twice restores the input. intern returns the canonical instance for equal text.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 63;
				break;
			case 1:
				mask = 118;
				break;
			case 2:
				mask = 14;
				break;
			case 3:
				mask = 35;
				break;
			default:
				mask = 115;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
