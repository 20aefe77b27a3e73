/*
 * Edits one fingerboard label in place through a single-line text editor. The editor is created on
 * demand and starts with the label's current text. Its font is derived from a cached base font,
 * scaled by the factor given to the constructor. That font is created when the editor is
 * initialized and disposed when it is brought down, so the two steps must run in that order.
 */
package com.syrafen.csg.ui.fingerboard;

import com.syrafen.csg.ui.support.FontCache;

import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;

/**
 * The EditManager for the FretEditPart.
 *
 */
public class FretEditManager
extends DirectEditManager
{
	/**
	 * Zoom factor of the owning view; it multiplies the base font height so the editor text
	 * matches the zoomed label.
	 */
	private double scale;
	/**
	 * Created anew in each initCellEditor call and released in bringDown; this manager owns it.
	 */
	private Font font;
	
	private static final String text = "";
	
	public FretEditManager(GraphicalEditPart source, CellEditorLocator locator, double scale)
	{
		// No cell editor class is passed, because createCellEditorOn builds the editor itself.
		super(source, null, locator);
		this.scale = scale;
	}
	/**{@inheritDoc}*/
	protected CellEditor createCellEditorOn(Composite composite)
	{
		CellEditor cellEditor = new TextCellEditor(composite, SWT.SINGLE);
		// The listener receives this manager and reaches the protected editor through
		// cellEditorOf.
		cellEditor.addListener(new FretCellEditorListener(this));
		return cellEditor;
	}
	
	/**{@inheritDoc}*/
	protected void initCellEditor()
	{
		Label	label = (Label)getEditPart().getFigure();
		String	initialLabelText;
		
		// reuse old value only if the position cell isn't empty
		if (label.getText().equals("") == true)
		{
			initialLabelText = "";
		}
		else
		{
			initialLabelText = label.getText();
		}
		
		getCellEditor().setValue(initialLabelText);

		Font baseFont = FontCache.getFont(null, label, text, -1, 30, SWT.NORMAL);
		
		// The height is truncated to an int: a base height of 11 at scale 1.5 gives 16, and at
		// scale 0.5 gives 5.
		font = new Font(baseFont.getDevice(),  baseFont.getFontData()[0].getName(), 
					(int)(scale * baseFont.getFontData()[0].getHeight()), baseFont.getFontData()[0].getStyle());
		
		getCellEditor().getControl().setFont(font);
	}
	
	/**{@inheritDoc}*/
	@Override
	protected void bringDown()
	{
		// Relies on initCellEditor having assigned the font; the font is released before the
		// superclass removes the editor.
		font.dispose();
		super.bringDown();
	}
	
	/**
	 * Gives the cell editor listener access to the protected cell editor.
	 */
	static CellEditor cellEditorOf(FretEditManager manager)
	{
		return manager.getCellEditor();
	}
}
