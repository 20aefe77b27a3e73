/*
 * Draws the fretboard's lines on a grid of 60-pixel frets and 30-pixel strings: a translucent
 * block over the frets below the instrument's lowest fret, then the fret lines, the string lines
 * and rounded capo blocks. paintFigure re-reads the left-handed setting on each paint and calls
 * the four steps in that order, so the later lines sit over the shading at full alpha. A boolean
 * preference read through strings[0] adds a dotted extra fret both before the zero fret and after
 * the last fret. Without it, the dotted section is drawn only before the zero fret when
 * right-handed and only after the last fret when left-handed.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.Activator;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

public class FretboardLinesFigure extends FretLayout {

	/**
	 * Filled in the static block: strings[0] is a boolean preference key and strings[1] is the
	 * font name for fretNumberFont.
	 */
	private static final String[] strings;
	private static final Font fretNumberFont;
	/**
	 * Set at the start of each paintFigure and read by the paint helpers, so they must run only
	 * after it is set.
	 */
	private boolean leftHanded;
	
	/**
	 * The store is looked up once in the constructor; its values are read again on every paint.
	 */
	private IPreferenceStore preferenceStore; 

	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
		// A 16-point font shared by all instances, used for the marks beside strings that are
		// doubled with an octave jump.
		fretNumberFont = new Font(null, strings[1], 16, SWT.NORMAL);
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String s) {
		// Each character is XORed with a key chosen by its position modulo 5, so the same five
		// keys repeat along the string. Interning lets the results compare with == as well as
		// equals.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
	
	public FretboardLinesFigure() {
		setAntialias(false);
		preferenceStore = Activator.getDefault().getPreferenceStore();
	}
	
	public void paintFigure(Graphics graphics) {
		if (getInstrument() == null) return;

		leftHanded = Activator.getDefault().isLeftHanded();
		
		// Half alpha makes the shaded block translucent. Alpha is restored before the lines so
		// they draw opaque.
		graphics.setAlpha(128);
		paintFretboard(graphics);
		graphics.setAlpha(255);
		paintFretLines(graphics);
		paintStringLines(graphics);
		paintCapos(graphics);
	}
	
	private void paintFretboard(Graphics g) {
		if (getInstrument().getMinFret() == 0) return;
		
		g.setBackgroundColor(FretColors.CAPO);
		if (leftHanded) {
			// When left-handed, the block sits at the far end: x is 30 plus the frets from minFret
			// up, plus one more fret with the preference. For example, 22 frets, minFret 3 and the
			// preference set give 30 + 20 * 60 = 1230.
			int fretCount = getInstrument().getFretCount() - getInstrument().getMinFret();
			int fretStartX;

			if (preferenceStore.getBoolean(strings[0])) fretCount++;
			fretStartX = 30 + fretCount * 60;
			g.fillRectangle(
				fretStartX, getBaseY(),
				60 * getInstrument().getMinFret(), 30 * (getInstrument().getStringCount() - 1));
		} else {
			// When right-handed, the zero fret is always at x 90, so the block starts there and
			// spans minFret frets.
			g.fillRectangle(
				90, getBaseY(),
				60 * getInstrument().getMinFret(), 30 * (getInstrument().getStringCount() - 1));
		}		
	}

	private void paintFretLines(Graphics g) {
		boolean fretless = getInstrument().isFretless();
		
		int fretX = 30;
		int y1 = getBaseY();
		int y2;
		
		if (getInstrument().hasDoubledStrings()) y1 -= 2;
		y2 = y1 + 30 * (getInstrument().getStringCount() - 1);
		
		if (getInstrument().hasDoubledStrings()) y2 += 4;

		g.setForegroundColor(ColorConstants.black);
		if (preferenceStore.getBoolean(strings[0]) || !leftHanded) {
			// First fretline
			g.setLineWidth(1);
			g.setLineStyle(Graphics.LINE_DOT);
			g.setLineCap(SWT.CAP_FLAT);
			g.drawLine(fretX, y1, fretX, y2);
			fretX += 60;
		}
		
		// Zero fret
		g.setLineWidth(leftHanded ? 2 : 5);
		g.setLineStyle(Graphics.LINE_SOLID);
		g.setLineCap(SWT.CAP_ROUND);
		g.drawLine(fretX, y1, fretX, y2);
		fretX += 60;
		
		// Other frets
		g.setLineDash(new int[] {1, 4});
		g.setLineStyle(fretless ? Graphics.LINE_CUSTOM : Graphics.LINE_SOLID);
		g.setLineWidth(2);
		// Draws fretCount - 1 inner frets. Together with the zero fret and the last line, that
		// makes fretCount + 1 fret lines.
		for (int i = 0; i < getInstrument().getFretCount() - 1; i++) {
			g.drawLine(fretX, y1, fretX, y2);
			fretX += 60;
		}

		// Last fretline
		g.setLineWidth(leftHanded ? 5 : 2);
		g.setLineStyle(Graphics.LINE_SOLID);
		g.drawLine(fretX, y1, fretX, y2);
		fretX += 60;
		
		// Final fretline
		if (preferenceStore.getBoolean(strings[0]) || leftHanded) {
			g.setLineWidth(1);
			g.setLineStyle(Graphics.LINE_DOT);
			g.setLineCap(SWT.CAP_FLAT);
			
			g.drawLine(fretX, y1, fretX, y2);
		}
	}

	private void paintStringLines(Graphics g) {
		int stringY = getBaseY();
		
		if (getInstrument().hasDoubledStrings()) stringY -= 2;

		int stringX1 = 30;
		int stringX2 = stringX1;
		if (preferenceStore.getBoolean(strings[0]) || !leftHanded)
			stringX2 += 60;
		// stringX3 is the last fret line, where the solid part ends; stringX4 is one fret further,
		// where the dotted section ends.
		int stringX3 = stringX2 + getInstrument().getFretCount() * 60;
		int stringX4 = stringX2 + (getInstrument().getFretCount() + 1) * 60;

		g.setLineCap(SWT.CAP_FLAT);

		for (int i = 0; i < getInstrument().getStringCount(); i++) {
			boolean hasDoubledString;

			// Dotted section before the zero fret
			if (preferenceStore.getBoolean(strings[0]) || !leftHanded) {
				// isDoubledStringWithOctaveJump and getCapoFret take string numbers counted from
				// 1, hence i + 1.
				if (getInstrument().isDoubledStringWithOctaveJump(i + 1)) {
					g.setFont(fretNumberFont);
					g.drawText(
						"", 
						stringX1 / 2 - 2,
						stringY - 5);
				}
				g.setLineWidth(1);
				g.setLineStyle(Graphics.LINE_DOT);
				g.drawLine(stringX1, stringY, stringX2, stringY);
				hasDoubledString = getInstrument().hasDoubledStrings();
				if (hasDoubledString) g.drawLine(stringX1, stringY + 4, stringX2, stringY + 4);
			}

			// Solid strings are 2 pixels wide, or 1 pixel when each string is drawn doubled.
			g.setLineWidth(2);
			hasDoubledString = getInstrument().hasDoubledStrings();
			if (hasDoubledString)
				g.setLineWidth(1);
			
			g.setLineStyle(Graphics.LINE_SOLID);
			g.drawLine(stringX2, stringY, stringX3, stringY);

			hasDoubledString = getInstrument().hasDoubledStrings();
			if (hasDoubledString) g.drawLine(stringX2, stringY + 4, stringX3, stringY + 4);

			// Dotted section after the last fret
			if (preferenceStore.getBoolean(strings[0]) || leftHanded) {
				g.setLineWidth(1);
				g.setLineStyle(Graphics.LINE_DOT);
				g.drawLine(stringX3, stringY, stringX4, stringY);
				hasDoubledString = getInstrument().hasDoubledStrings();
				if (hasDoubledString) g.drawLine(stringX3, stringY + 4, stringX4, stringY + 4);

				if (getInstrument().isDoubledStringWithOctaveJump(i + 1)) {
					g.setFont(fretNumberFont);
					g.drawText(
						"",
						stringX4 + stringX1 / 2 - 2,
						stringY - 5);
				}
			}

			stringY += 30;
		}
	}

	private void paintCapos(Graphics g) {
		if (getInstrument().getMinFret() == 0) return;
		
		int baseY = getBaseY();
		// A lastCapoFret of -1 means no run is open yet; a block is drawn only for runs whose capo
		// fret is above 0.
		int lastCapoFret = -1;
		int startString = 0;
		
		g.setBackgroundColor(FretColors.CAPO);
		g.setForegroundColor(ColorConstants.black);
		g.setLineStyle(Graphics.LINE_SOLID);
		g.setLineWidth(1);
		
		// The pass with string equal to the string count closes the last run.
		for (int string = 0; string <= getInstrument().getStringCount(); string++) {
			int capoFret = getInstrument().getCapoFret(string + 1);
			
			// A run of adjacent strings ends when the capo fret changes to a value other than -1,
			// or at the final pass; a -1 keeps the current run going. For example, capo frets
			// 2,2,2,0,0,0 draw one block over strings 0 to 2 at fret 2, and nothing for fret 0.
			if (capoFret != lastCapoFret && capoFret != -1 ||
			    string == getInstrument().getStringCount())
			{
				int stringCount = (string - startString);
				
				if (lastCapoFret > 0) {
					// The fill is one pixel wider and taller than the outline so the outline falls
					// on filled pixels. Each block starts 5 pixels right of fretToPixel and
					// reaches half a string gap beyond the run's first and last string.
					g.fillRoundRectangle(new Rectangle(
						fretToPixel(lastCapoFret) + 5,
						baseY + startString * 30 - 15,
						51,
						stringCount * 30 + 1), 30, 30);
					g.drawRoundRectangle(new Rectangle(
						fretToPixel(lastCapoFret) + 5,
						baseY + startString * 30 - 15,
						50,
						stringCount * 30), 30, 30);
				}
				lastCapoFret = capoFret;
				startString = string;
			}
		}
	}
}
