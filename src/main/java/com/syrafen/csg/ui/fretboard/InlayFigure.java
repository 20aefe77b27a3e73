/*
 * Paints black fretboard position dots at frets 3, 5, 7, 9, 12, 15, 17, 19, 21 and 24, skipping
 * any fret the instrument lacks and painting nothing without an instrument. Each dot sits 25
 * pixels right of fretToPixel for its fret.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.Activator;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class InlayFigure extends FretLayout {

	public void paintFigure(Graphics g) {
		if (getInstrument() == null) return;

		int inlayX = 25;
		int inlayY = 15;
		int inlaySize = 10;
		
		g.setBackgroundColor(ColorConstants.black);
		
		for (int fret = 1; fret <= getInstrument().getFretCount(); fret++) {
			// Left-handed mirrors the fret, so with 22 frets fret 1 maps to 22.
			int displayFret = Activator.getDefault().isLeftHanded() ? getInstrument().getFretCount() - fret + 1 : fret;
			
			switch (displayFret) {
				case 3 :
				case 5 :
				case 7 :
				case 9 :
				case 12:
				case 15:
				case 17:
				case 19:
				case 21:
				case 24:
					// Equal width, height and arc make each fill a 10-pixel circle at y = 30.
					g.fillRoundRectangle(
						new Rectangle(inlayX + fretToPixel(displayFret), 2 * inlayY, 
							inlaySize, inlaySize), inlaySize, inlaySize);
					// Octave frets get a second inlay
					if (displayFret == 12 || displayFret == 24)
						g.fillRoundRectangle(
							new Rectangle(inlayX + fretToPixel(displayFret), inlayY, 
								inlaySize, inlaySize), inlaySize, inlaySize);
			}
		}
	}
}
