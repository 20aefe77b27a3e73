/*
 * Paints the fret grid behind the note positions, with antialiasing off. It reads the bar style,
 * the fretless, doubled-string and tuning-line switches from the preference store, then draws the
 * frets and strings. In horizontal style the frets are vertical lines and the strings horizontal,
 * and in the other style it is the reverse. The start point comes from the bar style and the
 * border and label flags inherited from FretboardFigure.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard2.ConfigurableModel;
import com.syrafen.csg.ui.support.enums.FingerboardStyle;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;

/**
 * This figure is responsible for drawing the fret grid onto which the fret positions
 * are drawn.
 */
public class FretGridFigure extends FretboardFigure {

	/**
	 * Pixel gap between the two lines drawn for a doubled string.
	 */
	private static final int boxInset = 4;

	public FretGridFigure(ConfigurableModel fretboard, boolean leftBorder, boolean rightBorder, boolean signedNotes, boolean longIntervalNames) {
		super(fretboard, leftBorder, rightBorder, signedNotes, longIntervalNames);
		// AntialiasLayer yields SWT.OFF for a false setting both with and without its global
		// override, so grid lines are never antialiased.
		setAntialias(false);
	}

	/**
	 * Paints the fretboard's grid.
	 */
	@Override
	public void paintFigure(Graphics graphics) {
		if(getCurrentInstrument() != null) {
			// preparation
			graphics.setLineWidth(1);
			graphics.setLineCap(SWT.CAP_FLAT);
			graphics.setLineStyle(SWT.LINE_SOLID);
			graphics.setBackgroundColor(ColorConstants.black);
			graphics.setForegroundColor(ColorConstants.black);

			IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
			FingerboardStyle barStyle;
			// Enum valueOf throws IllegalArgumentException if the stored string names no
			// FingerboardStyle constant.
			barStyle = FingerboardStyle.valueOf(prefs.getString(preferenceKeys[0]));
			boolean fretlessPref       = prefs.getBoolean(preferenceKeys[1]);
			boolean doubledStringsPref = prefs.getBoolean(preferenceKeys[2]);
			boolean tuningLinePref     = prefs.getBoolean(preferenceKeys[3]);
			// The thick tuning line is only shown when the visible range starts at fret 1.
			boolean showTuningLine    = tuningLinePref && getFretboard().getStartFret() == 1;
			boolean dottedFrets       = getCurrentInstrument().isFretless() && fretlessPref;
			boolean doubleStringLines = getCurrentInstrument().hasDoubledStrings() && doubledStringsPref;
			boolean leftHanded        = Activator.getDefault().isLeftHanded();
			int stringCount           = getCurrentInstrument().getStringCount();
			Point topLeftStartPoint = barStyle.getBoxPosition(hasLeftBorder(), hasRightBorder(), hasSignedNotes(), hasLongIntervalNames());

			// vertical line left
			int x = topLeftStartPoint.x;
			int endV = topLeftStartPoint.x;
			int y = topLeftStartPoint.y;
			int endH = topLeftStartPoint.y;
			if(barStyle == FingerboardStyle.HORIZONTAL) {
				// endH is the y of the last string; with 6 strings and fret height h it is y + 5h.
				endH = y + (barStyle.getFretHeight() * (stringCount - 1));
				if(doubleStringLines) {
					// Moving up 2 and down 2 makes the fret lines reach past the outer pairs,
					// since each doubled string is drawn at y and y + 4, straddling its nominal
					// position.
					y  -= 2;
					endH += 2;
				}
				graphics.setLineStyle(SWT.LINE_SOLID);
				// Right-handed boards put the thick tuning line at the left edge; left-handed ones
				// put it on the last fret line instead.
				drawVerticalLine(graphics, showTuningLine && !leftHanded, x, y, endH);

				// frets
				graphics.setLineStyle(dottedFrets?SWT.LINE_DOT:SWT.LINE_SOLID);
				// For n visible frets this loop draws n - 1 inner lines, which may be dotted; with
				// the left edge and the last line that makes n + 1 lines in all.
				for(int i = 0; i < getFretboard().getVisibleFretCount() - 1; i++) {
					x += barStyle.getFretWidth();
					drawVerticalLine(graphics, false, x, y, endH);
				}
				// last fret
				x += barStyle.getFretWidth();
				graphics.setLineStyle(SWT.LINE_SOLID);
				drawVerticalLine(graphics, showTuningLine && leftHanded, x, y, endH);

				// strings
				x = topLeftStartPoint.x;
				endV = x + getFretboard().getVisibleFretCount() * barStyle.getFretWidth();
				// A thick line is a 3-pixel band centred on the edge, so the strings are stretched
				// one pixel into it on whichever side it is drawn.
				if(showTuningLine) {
					if(leftHanded) {
						endV++;
					} else {
						x--;
					}
				}

				for(int i = 0; i < stringCount; i++) {
					graphics.setLineStyle(SWT.LINE_SOLID);
					graphics.drawLine(x, y, endV, y);
					if(doubleStringLines) // second line of a doubled string
						graphics.drawLine(x, y + boxInset, endV, y + boxInset);
					y += barStyle.getFretHeight();
				}
			} else {
				// In the other style strings run top to bottom, and endV is the x of the last
				// string.
				endV = x + (barStyle.getFretWidth() * (stringCount - 1));

				if(doubleStringLines) {
					x  -= 2;
					endV += 2;
				}
				graphics.setLineStyle(SWT.LINE_SOLID);
				// Here the tuning line is always at the top edge, whatever the handedness.
				drawHorizontalLine(graphics, showTuningLine, x, endV, y);

				// frets
				graphics.setLineStyle(dottedFrets?SWT.LINE_DOT:SWT.LINE_SOLID);
				for(int i = 0; i < getFretboard().getVisibleFretCount() - 1; i++) {
					y += barStyle.getFretHeight();
					drawHorizontalLine(graphics, false, x, endV, y);
				}
				// last fret
				y += barStyle.getFretHeight();
				graphics.setLineStyle(SWT.LINE_SOLID);
				drawHorizontalLine(graphics, false, x, endV, y);

				// strings
				y = topLeftStartPoint.y;
				endH = y + getFretboard().getVisibleFretCount() * barStyle.getFretHeight();
				if(showTuningLine) {
					// Stretch the strings one pixel up into the 3-pixel tuning band.
					y--;
				}
				
				for(int i = 0; i < stringCount; i++) {
					graphics.setLineStyle(SWT.LINE_SOLID);
					graphics.drawLine(x, y, x, endH);
					if(doubleStringLines)
						graphics.drawLine(x + boxInset, y, x + boxInset, endH);
					x += barStyle.getFretWidth();
				}

			}
		}
	}

	/**
	 * The thick form is a filled band from x - 1 to x + 1 whose height endY - y + 1 covers both
	 * endpoints, as drawLine does.
	 */
	private void drawVerticalLine(Graphics graphics, boolean drawThick, int x, int y, int endY) {
		if(!drawThick)
			graphics.drawLine(x, y, x, endY);
		else
			graphics.fillRectangle(x - 1, y, 3, endY - y + 1);
	}

	private void drawHorizontalLine(Graphics graphics, boolean drawThick, int x, int endX, int y) {
		if(!drawThick)
			graphics.drawLine(x, y, endX, y);
		else
			graphics.fillRectangle(x, y - 1, endX - x + 1, 3);
	}

	// XOR-decodes an obfuscated string
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 85;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Preference keys read by paintFigure: index 0 the bar style name, then the fretless,
	 * doubled-string and tuning-line switches.
	 */
	static final String[] preferenceKeys;

	static {
		String[] tmp = new String[4];
{
	String[] keys = tmp;
	int index = 0;
	String encoded = "";
	int state = -1;
	while (true) {
		switch (state) {
		case 0:
			keys[index] = decode(encoded);
			keys = tmp;
			index = 2;
			encoded = "";
			state = 1;
			continue;
		case 1:
			keys[index] = decode(encoded);
			keys = tmp;
			index = 3;
			encoded = "";
			state = 2;
			continue;
		case 2:
			keys[index] = decode(encoded);
			tmp = keys;
			break;
		default:
			keys[index] = decode(encoded);
			keys = tmp;
			index = 1;
			encoded = "";
			state = 0;
			continue;
		}
		break;
	}
}

		preferenceKeys = tmp;
	}
}
