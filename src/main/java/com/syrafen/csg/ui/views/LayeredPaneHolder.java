/*
 * Supplies a scalable draw2d layered pane together with diagram and export dimensions.
 */
package com.syrafen.csg.ui.views;

import org.eclipse.draw2d.ScalableLayeredPane;

public interface LayeredPaneHolder {

	public ScalableLayeredPane getLayeredPane();
	
	public int getDiagramWidth();
	
	public int getDiagramHeight();
	
	public int getExportHeight();
}
