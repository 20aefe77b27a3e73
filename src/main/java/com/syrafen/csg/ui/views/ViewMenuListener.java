package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions2.CopyToClipboardAction;
import com.syrafen.csg.ui.actions2.ExportAsImageFileAction;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/** Sets up the groups of a scale view's menu and appends its two actions. */
class ViewMenuListener implements IMenuListener {
	/** Creates a new viewmenu listener for the specified view. */
	ViewMenuListener(AbstractScaleView view,
                     ExportAsImageFileAction fileAction,
	                 CopyToClipboardAction clipAction) {
		owner = view;
        this.fileAction = fileAction;
        this.clipAction = clipAction;
	}

    private final ExportAsImageFileAction fileAction;
    private final CopyToClipboardAction clipAction;
	final AbstractScaleView owner;
    
	private static final String[] groupNames = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

	@Override
	public void menuAboutToShow(IMenuManager manager) {
		
		// The separators define the groups we append actions to.
		manager.add(Activator.separator(groupNames[3]));
		manager.add(Activator.separator(groupNames[0]));
		manager.add(Activator.separator(groupNames[2]));
		manager.add(Activator.separator(groupNames[1]));

		// Append the actions to their groups.
		manager.appendToGroup(groupNames[3], fileAction);
		manager.appendToGroup(groupNames[2], clipAction);
	}

    /** Restores a string that is stored XOR-encoded in the class file. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 92; break;
                case 1: key = 103; break;
                case 2: key = 62; break;
                case 3: key = 115; break;
                default: key = 88; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
