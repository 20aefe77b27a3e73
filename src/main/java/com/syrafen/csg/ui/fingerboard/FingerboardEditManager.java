/*
 * Direct-edit manager for the box diagram's fret number. It opens a single-line text editor over
 * the label, filters keystrokes with NumericKeyFilter, and shows the label's text in a copy of its
 * font scaled by the given factor. On commit it parses the text into the model's start fret. The
 * scaled font is created in initCellEditor and disposed in bringDown, which commit calls before it
 * writes to the model.
 */
package com.syrafen.csg.ui.fingerboard;

import com.syrafen.csg.ui.fretboard2.ConfigurableModel;
import com.syrafen.csg.ui.support.NumericKeyFilter;

import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;

/**
 * Edits the fret number of the box diagram in place; the number typed becomes the start fret of the model.
 */
public class FingerboardEditManager extends DirectEditManager {

	private final Label label;
	private final ConfigurableModel model;
	private final double scale;
	private Font font;

	public FingerboardEditManager(GraphicalEditPart source, Label label, ConfigurableModel model,
			CellEditorLocator locator, double scale) {
		// createCellEditorOn is overridden and builds the editor itself, so no editor type is
		// passed.
		super(source, null, locator);
		this.label = label;
		this.model = model;
		this.scale = scale;
	}

	@Override
	protected CellEditor createCellEditorOn(Composite composite) {
		TextCellEditor editor = new TextCellEditor(composite, SWT.SINGLE);
		editor.getControl().addKeyListener(new NumericKeyFilter());
		return editor;
	}

	@Override
	protected void initCellEditor() {
		getCellEditor().setValue(label.getText());
		FontData data = label.getFont().getFontData()[0];
		// The cast truncates the height. With scale 1.5 and a 10-point label font the editor font
		// is 15 points; with scale 0.5 and a 9-point font it is 4.
		font = new Font(label.getFont().getDevice(), data.getName(), (int) (scale * data.getHeight()), data.getStyle());
		getCellEditor().getControl().setFont(font);
	}

	/** Writes the number into the model; an empty field changes nothing. */
	@Override
	protected void commit() {
		String value = (String) getCellEditor().getValue();
		// The value is read before bringDown, because bringDown disposes the font and tears down
		// the editor.
		bringDown();
		if (value.length() > 0) {
			model.setStartFret(Integer.parseInt(value));
		}
	}

	@Override
	protected void bringDown() {
		// The field is null after disposal, so a second call does not dispose the font again.
		if (font != null) {
			font.dispose();
			font = null;
		}
		super.bringDown();
	}
}
