package com.syrafen.csg.ui.actions;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;

/**
 * "Link with editor" of a catalog view: while checked, the view reveals and
 * selects the element of the active editor. The state is kept per catalog.
 */
public class LinkWithEditorAction extends ToggleAction {

	// preference keys for the instruments, chords and scales catalog
	private static final String[] keys = { "", "", "" };

	public LinkWithEditorAction(CategoryList list) {
		super(list == InstrumentList.getInstance() ? keys[0]
				: list == ChordList.getInstance() ? keys[1] : keys[2]);
		setText(ActionMessages.FilterAction_text);
		setToolTipText(ActionMessages.FilterAction_text);
	}
}
