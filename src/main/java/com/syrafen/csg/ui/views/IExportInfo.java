package com.syrafen.csg.ui.views;

/**
 * Provides ability for a view to give info about what the export function
 * should be called for that view
 */
public interface IExportInfo {
	public Object getExportTitle();
}
