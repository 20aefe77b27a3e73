package com.syrafen.csg.ui.fingerboard;

import com.syrafen.csg.ui.filters.ChangeHandler;
import com.syrafen.csg.ui.fretboard.ClippedScalablePane;

import java.util.Iterator;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Base class of an editpart for a fretboard whose scaling factor follows the size of the viewer
 */
public abstract class ScalableFingerboardEditPart extends AbstractGraphicalEditPart implements ChangeHandler {

	/** the scalable pane holding the layers */
	private ScalableLayeredPane scalablePane;
	/** layout of the root figure */
	private XYLayout rootLayout;
	/** layout for layer content */
	private XYLayout contentLayout;
	/** main figure for the fretboard */
	private Figure rootFigure;
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
	 */
	protected IFigure createFigure() {
		rootFigure = new Figure();
		rootLayout = new XYLayout();
		rootFigure.setLayoutManager(rootLayout);
		// add a scalable layered pane to the rootFigure.
		scalablePane = new ClippedScalablePane();
		contentLayout = new XYLayout();
		scalablePane.setLayoutManager(contentLayout);
		rootFigure.add(scalablePane, 0);
		// let the subclass add its layers to the scalable pane
		createLayers(scalablePane);
		applyScale(false);
		layoutLayers();
		return rootFigure;
	}

	/**
	 * Creates the desired layers and adds them to the scalingLayer
	 * @param scalingLayer the current scaling layer
	 */
	protected abstract void createLayers(ScalableLayeredPane scalingLayer);
	
	/**
	 * Sets the bounds of all layers to the unscaled size of the figure.
	 */
	private void layoutLayers() {
		Rectangle r = new Rectangle(0, 0, getFigureWidth(), getFigureHeight());
		for (Iterator i = scalablePane.getChildren().iterator(); i.hasNext();) {
			Object obj = i.next();
			if (obj instanceof Layer) {
				((Layer) obj).setBounds(r);
				contentLayout.setConstraint((Layer) obj, r);
			}
		}
	}

	/**
	 * Applies the scale to the scalable layers. The scale is computed according
	 * to the current size of the available window.
	 * @param forceReset <tt>true</tt> iff the scale should be refreshed
	 */
	protected void applyScale(boolean forceReset) {
		int wWidth = getViewer().getControl().getSize().x;
		int wHeight = getViewer().getControl().getSize().y;
		double widthScale = (double) wWidth / getFigureWidth();
		double heightScale = (double) wHeight / getFigureHeight();
		double scale = Math.min(widthScale, heightScale);
		double minScale = getMinScale();
		int change;
		if (scale < minScale) {
			change = -1;
		} else if (scale == minScale) {
			change = 0;
		} else {
			change = 1;
		}
		if (change < 0) {
			scale = getMinScale();
		}
		if (scalablePane.getScale() != scale || forceReset) {
			scalablePane.setScale(scale);
			int lWidth = (int) (getFigureWidth() * scale);
			int lHeight = (int) (getFigureHeight() * scale);
			Rectangle r = new Rectangle(0, 0, lWidth, lHeight);
			scalablePane.setBounds(r);
			rootLayout.setConstraint(scalablePane, r);
		}
	}

	/**
	 * The refresh method is overwritten to lay out the layers again and then apply
	 * the scale to the layers.
	 * @see org.eclipse.gef.editparts.AbstractEditPart#refresh()
	 */
	@Override
	public void refresh() {
		layoutLayers();
		applyScale(true);
		super.refresh();
		scalablePane.revalidate();
		scalablePane.repaint();
	}

	/**
	 * Gets the current scaling factor applied to the layers.
	 * @return the current scaling factor
	 */
	public double getScale() {
		return scalablePane.getScale();
	}
	
	/**
	 * Gets the minimum scale that should be applied to the figure
	 * @return the minimum scale that should be applied to the figure
	 */
	protected abstract double getMinScale();

	/**
	 * Gets the width of the figure before scaling
	 * @return the width of the figure before scaling
	 */
	public abstract int getFigureWidth();
	
	/**
	 * Gets the height of the figure before scaling
	 * @return the height of the figure before scaling
	 */
	public abstract int getFigureHeight();
	
	/**
	 * @see org.eclipse.gef.EditPart#createEditPolicies()
	 */
	protected void createEditPolicies() { }

}
