package com.syrafen.csg.ui.support;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;

/**
 * A key listener for text fields that rejects all events whose key is not a
 * digit (according to {@linkplain Character#isDigit(char)}), a backspace/delete
 * or a left/right arrow.<br>
 * <br>
 * If enabled, a dot is additionally let through if no other one is displayed
 * yet or if the user currently selects the dot of the field.
 * 
 */
public class NumericKeyFilter
		extends KeyAdapter {

	/** Dot allowed to pass through? */
	private boolean passThrough = false;

	/**
	 * Default constructor. Dots get filtered out.
	 */
	public NumericKeyFilter ()
	{

	}

	/**
	 * This constructor allows to admit a single dot to pass through.
	 * 
	 * @param passThrough pass through a dot?
	 */
	public NumericKeyFilter (boolean passThrough)
	{
		this.passThrough = passThrough;
	}

	/**
	 * Rejects all non-digit inputs. If enabled and the character is a dot only
	 * one dot is allowed.
	 * 
	 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
	 */
	public void keyPressed (KeyEvent event)
	{
		if (!Character.isDigit(event.character) && event.keyCode != SWT.BS && event.keyCode != SWT.DEL
				&& event.keyCode != SWT.ARROW_LEFT && event.keyCode != SWT.ARROW_RIGHT) event.doit = false;
		if (!this.passThrough) return;
		if (event.character != '.') return;
		if (!(event.widget instanceof Text)) return;
		Text textWidget = (Text) event.widget;
		if (!textWidget.getText().contains(".")) event.doit = true;
		else event.doit = textWidget.getSelectionText().contains(".");
	}
}
