package com.syrafen.csg.ui.fingerboard;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Text;

/**
 * Relocates a text editor.
 */
public final class TextCellEditorLocator implements CellEditorLocator {
	
	/** the label to edit */
	private Label label;

	/**
	 * Creates a new {@link TextCellEditorLocator}
	 * on the specified label
	 * @param label the label to be edited
	 */
	public TextCellEditorLocator(Label label) {
		this.label = label;
	}

	/**
	 * @see CellEditorLocator#relocate(org.eclipse.jface.viewers.CellEditor)
	 */
	public void relocate(CellEditor editor) {
		Text text = (Text) editor.getControl();
		Rectangle rect = label.getClientArea();
		label.translateToAbsolute(rect);
		org.eclipse.swt.graphics.Rectangle trim = text.computeTrim(0, 0, 0, 0);
		rect.translate(trim.x, trim.y);
		rect.width += trim.width;
		rect.height += trim.height;
		text.setBounds(rect.x, rect.y, rect.width, rect.height);
	}
}
