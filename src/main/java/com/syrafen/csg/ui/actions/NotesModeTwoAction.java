/*
 * Notes mode action whose value, 1, is stored in the preferences when it is chosen.
 */
package com.syrafen.csg.ui.actions;

public class NotesModeTwoAction extends NotesModeBase {

	public NotesModeTwoAction() {
		super(ActionMessages.NotesModeTwoAction_text, 1);
	}
}
