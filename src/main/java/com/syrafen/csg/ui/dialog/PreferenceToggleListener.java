/*
 * Writes the checkbox state to the Activator's preference store each time the box is toggled,
 * under the fixed key below.
 */
package com.syrafen.csg.ui.dialog;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class PreferenceToggleListener extends SelectionAdapter {
			final CodeEntryDialog
				dialog;
	
						private final Button button;
	

	PreferenceToggleListener(CodeEntryDialog myDialog, Button myButton) 
													{
															 this.dialog = myDialog; 
																		 this.button = myButton;
					     }
									public void widgetSelected(SelectionEvent event) {
		
		IPreferenceStore p = Activator.getDefault().getPreferenceStore();
		String key = "";
		
		 boolean value = this.button.getSelection();
		 if (!Messages.flowSwitch) {
			 // With flowSwitch false, the stored value is the inverse of the checkbox, so ticking
			 // the box stores false.
			 value = !value;
		 }
				 p.setValue(key, value) ;
			     }

}
