/*
 * Notes mode action whose value, 0, is stored in the preferences when it is chosen.
 */
package com.syrafen.csg.ui.actions;

public class NotesModeOneAction extends NotesModeBase {

	public NotesModeOneAction() {
		super(ActionMessages.NotesModeOneAction_text, 0);
	}
}
