package com.syrafen.csg.ui.fretboard;

import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

/**

A RoundedRectangle whose bounds are handed out as a copy in Rectangle.SINGLETON
 */
public class BoundsRoundedRectangle extends RoundedRectangle {

	@Override
	public Rectangle getBounds() {
		return Rectangle.SINGLETON.setBounds(super.getBounds());
	}

}
