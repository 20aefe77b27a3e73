/*
 * Checkbox preference editor that makes the inherited protected getChangeControl callable from
 * outside the class hierarchy, so other code can get the underlying SWT check button.
 */
package com.syrafen.csg.ui.support;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class CheckboxFieldEditor extends BooleanFieldEditor
{
	public CheckboxFieldEditor(String name, String labelText, Composite parent) {
        super(name, labelText, parent);
    }
	
    
    public Button createChangeControl(Composite parent) {
    	return super.getChangeControl(parent);
    }
}
/* CheckboxFieldEditor */
