/*
 * Paints a scaled layered pane's children through a ScaledLineGraphics wrapper, and uses the
 * normal painting path unchanged when the scale is exactly 1.0.
 */
package com.syrafen.csg.ui.fretboard;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.ScaledGraphics;

public class ClippedScalablePane extends ScalableLayeredPane {

	@Override
	protected void paintClientArea(Graphics graphics) {
		// With no children nothing is painted at all, not even the pane's own client area.
		if (getChildren().isEmpty())
			return;
		if (getScale() == 1.0D) {
			super.paintClientArea(graphics);
			return;
		}
		ScaledGraphics scaledGraphics = new ScaledLineGraphics(this, graphics,
				graphics);
		// Clipping to the insets-cropped bounds happens only when a border is set and reports
		// itself not opaque.
		boolean included = getBorder() == null
				|| getBorder().isOpaque();
		if (!included)
			scaledGraphics.clipRect(getBounds().getCropped(getInsets()));
		scaledGraphics.scale(getScale());
		scaledGraphics.pushState();
		paintChildren(scaledGraphics);
		scaledGraphics.dispose();
		graphics.restoreState();
	}
}
