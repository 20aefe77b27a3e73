/*
 * ScaledGraphics variant whose line-width getters and setter all go straight to a separate target
 * Graphics, bypassing the scaling wrapper. The float getter returns the same integer width.
 */
package com.syrafen.csg.ui.fretboard;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ScaledGraphics;

class ScaledLineGraphics extends ScaledGraphics
{
	private final Graphics target;
	final ClippedScalablePane owner;

	ScaledLineGraphics(ClippedScalablePane owner, Graphics g, Graphics target)
	{
		super(g);
		this.owner = owner;
		this.target = target;
	}

	public float getLineWidthFloat()
	{
		return target.getLineWidth();
	}

	@Override
	public int getLineWidth()
	{
		return target.getLineWidth();
	}

	@Override
	public void setLineWidth(int width)
	{
		target.setLineWidth(width);
	}
}
