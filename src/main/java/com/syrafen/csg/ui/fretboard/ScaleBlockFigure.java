/*
 * Paints a scale block as translucent bars over a fretboard, one bar per string from the block's
 * lowest to highest string, each spanning the block's frets on that string. When the activator
 * reports a reversed board, the span is mirrored against the instrument's fret count. A
 * preference, read through the key decoded at class load, decides whether reversed bars move back
 * one fret. setScaleBlock stores the block and repaints.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.ui.Activator;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.SWT;

public class ScaleBlockFigure extends FretLayout {

	private IScaleBlock scaleBlock;

	private static final String preferenceKey;

	// XOR-decoded preference key
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 88;
				break;
			case 1:
				mask = 12;
				break;
			case 2:
				mask = 42;
				break;
			case 3:
				mask = 121;
				break;
			default:
				mask = 109;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		preferenceKey = new String(chars).intern();
	}

	public void paintFigure(Graphics graphics) {
		if (getInstrument() == null) {
			return;
		}
		if (scaleBlock == null) {
			return;
		}
		graphics.setAlpha(220);
		graphics.setLineWidth(1);
		graphics.setLineStyle(Graphics.LINE_SOLID);
		graphics.setLineCap(SWT.CAP_FLAT);

		graphics.setForegroundColor(FretColors.scaleBlock);
		graphics.setBackgroundColor(FretColors.scaleBlock);

		int base_x = 30;
		int base_y = getBaseY() - 15;

		for (int string = scaleBlock.getMinString(); string <= scaleBlock
			.getMaxString(); string++) {

			int minFret = scaleBlock.getMinFret(string);
			int maxFret = scaleBlock.getMaxFret(string);
			// A value of -1 marks a string with no fret in the block, so no bar is drawn for it.
			if (minFret == -1 || maxFret == -1) {
				continue;
			}

			boolean reverse = Activator.getDefault().isReversed();

			int x;
			if (!reverse) {
				// For frets 2 to 4, x is 150 and x2 is 330. Reversed on a 20-fret instrument they
				// become 1050 and 1230, still three frets wide, or 990 and 1170 with the
				// preference off.
				x = base_x + minFret * 60;
			} else {
				x = base_x + (getInstrument().getFretCount() - maxFret + 1) * 60;
			}
			int x2;
			if (!reverse) {
				x2 = base_x + (maxFret + 1) * 60;
			} else {
				x2 = base_x + (getInstrument().getFretCount() - minFret + 2 )* 60;
			}

			// with the preference off, a reversed block is shifted back by one fret
			if (!Activator.getDefault().getPreferenceStore().getBoolean(preferenceKey)) {
				if (reverse) {
					x -= 60;
					x2 -= 60;
				}
			}
			int y = base_y + (string - 1) * 30;

			// The bar is inset one pixel on each side. Its height is 31 for a 30 px row, so bars
			// on adjacent strings touch.
			graphics.fillRectangle(x + 1, y, x2 - x - 2, base_y
				+ string * 30 - y + 1);
		}
	}

	public void setScaleBlock(IScaleBlock b) {
		scaleBlock = b;
		repaint();
	}

	public IScaleBlock getScaleBlock() {
		return scaleBlock;
	}

}
