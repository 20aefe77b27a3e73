/*
 * Notes mode action whose value, 2, is stored in the preferences when it is chosen.
 */
package com.syrafen.csg.ui.actions;

public class NotesModeThreeAction extends NotesModeBase {

	public NotesModeThreeAction() {
		super(ActionMessages.NotesModeThreeAction_text, 2);
	}
}
