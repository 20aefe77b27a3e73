package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/** Sets up the groups of the results view's context menu and lets the
 * view fill them. */
class ResultsContextMenuListener implements IMenuListener {
	/** Creates a new ContextMenuListener for the
	 * given results view.
	 *
	 * @param view The view whose context menu we populate in
	 * {@link #menuAboutToShow(IMenuManager)}. */

    ResultsContextMenuListener(AbstractResultsView view) { owner = view; }
    
	final AbstractResultsView owner;

	static final String[] groupNames = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };
	
    // IMenuListener implementation

	public void menuAboutToShow(IMenuManager manager) {
		// Create a set of new groups for where to add items to the menu.
		manager.add(Activator.separator(groupNames[0]));
		manager.add(Activator.separator(groupNames[2]));
		manager.add(Activator.separator(groupNames[3]));
		manager.add(Activator.separator(groupNames[1]));
		/* Delegate the population of the views local actions to 
		   the results view. */
		owner.fillContextMenu(manager);
	}

    /** Restores a string that is stored XOR-encoded in the class file. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 70; break;
                case 1: key = 84; break;
                case 2: key = 106; break;
                case 3: key = 118; break;
                default: key = 57; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
