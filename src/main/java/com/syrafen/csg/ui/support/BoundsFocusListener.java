package com.syrafen.csg.ui.support;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Focus listener responsible for correcting field inputs that are too large or too small.
 *
 */
class BoundsFocusListener
		extends FocusAdapter {

	/** The editor that holds the field */
	final IntegerFieldEditor owner;

	/**
	 * Constructs a new listener using the given integer field.
	 *
	 * @param editor
	 *            The integer field of which the field will be examined.
	 */
	BoundsFocusListener (IntegerFieldEditor editor)
	{
		super();
		this.owner = editor;
	}

	/**
	 * Sets an empty field to 0 and clamps the field input to the editor's
	 * minimum and maximum value.
	 *
	 * @see org.eclipse.swt.events.FocusAdapter#focusLost(org.eclipse.swt.events.FocusEvent)
	 */
	public void focusLost (FocusEvent event)
	{
		if (this.owner.textControl.getText().equals("")) this.owner.textControl.setText("0");
		int value = Integer.parseInt(this.owner.textControl.getText());
		if (value < IntegerFieldEditor.getMinValue(this.owner)) {
			this.owner.textControl.setText(IntegerFieldEditor.getMinValue(this.owner) + "");
		}
		if (value > IntegerFieldEditor.getMaxValue(this.owner)) {
			this.owner.textControl.setText(IntegerFieldEditor.getMaxValue(this.owner) + "");
		}
	}
}
