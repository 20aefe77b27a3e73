package com.syrafen.csg.ui.support;

import com.syrafen.csg.ui.Activator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;

public class PerspectiveUtil
{
	private static final String perspectiveId = decode("");
    
    
    /* strings are stored XOR-encoded */
    private static String decode(String encoded) {
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		switch (i % 5) {
    			case 0: key = 77; break;
    			case 1: key = 91; break;
    			case 2: key = 100; break;
    			case 3: key = 27; break;
    			default: key = 39; break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	return new String(chars).intern();
    }
    
    
    /**
     * Returns the ID that the plug-in declares for the view, editor or perspective of the given class.
     */
    public static String getPartId(Class partClass) {
    	String[] points = { "org.eclipse.ui.views", "org.eclipse.ui.editors", "org.eclipse.ui.perspectives" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	for (int i = 0; i < points.length; i++) {
    		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(points[i]);
    		for (int j = 0; j < elements.length; j++) {
    			if (partClass.getName().equals(elements[j].getAttribute("class"))) //$NON-NLS-1$
    				return elements[j].getAttribute("id"); //$NON-NLS-1$
    		}
    	}
    	return null;
    }


    /**
     * Finds the first occurrence of the view identified by the given <code>viewId</code> in any 
     * perspective of the given <em>window</em>.
     *  
     * @param window 
     * 			the workbench window to search
     * @return 
     * 			the view part or <code>null</code> if the specified view could not be found
     */
    public static IViewPart findViewInPerspectives(IWorkbenchWindow window, String viewId) {
    	if (window == null || viewId == null)
    		throw new IllegalArgumentException();
    	IViewPart part;
    	IPerspectiveDescriptor originalPerspective, perspectives[];
    	IWorkbenchPage originalPage, pages[];
    	originalPage = window.getActivePage();
    	originalPerspective = originalPage.getPerspective();
    	perspectives = originalPage.getOpenPerspectives();
    	for (int i = 0; i < perspectives.length; i++) {
    		originalPage.setPerspective(perspectives[i]);
    		pages = window.getPages();
        	for (int j = 0; j < pages.length; j++) {
        		part = pages[j].findView(viewId);
        		if (part != null) {
        			originalPage.setPerspective(originalPerspective);
        			return part;
        		}
        	}
    	}
    	originalPage.setPerspective(originalPerspective);
    	return null;
    }
    
    
    /**
     * Restores the previous active perspective of the given workbench
     * in the active workbench window. This implementation does nothing
     * if the stored perspective id equals {@link #perspectiveId} or the
     * id of the active perspective.
     * 
     * @param workbench
     * 			the current workbench
     * @param prefKey
     * 			the key identifying the preference settings for the previous perspective
     * @throws WorkbenchException if a serious error occurs while switching perspectives
     */
    public static void restorePerspective(IWorkbench workbench, String prefKey)
    	throws WorkbenchException {
    	if (workbench == null || prefKey == null)
    		throw new IllegalArgumentException();
    	IWorkbenchPage page;
    	boolean success;
    	String prevPerspectiveId;
    	prevPerspectiveId = Activator.getDefault().getPreferenceStore().getString(prefKey);
    	page = workbench.getActiveWorkbenchWindow().getActivePage();
    	success = prevPerspectiveId.equals(perspectiveId);
    	if (!success)
    		success = prevPerspectiveId.equals(page.getPerspective().getId());
    	if (!success) // the settings share one key: a stored value that names no perspective is nothing to restore
    		success = workbench.getPerspectiveRegistry().findPerspectiveWithId(prevPerspectiveId) == null;
    	if (!success) {
	    	/* first, check if the previous perspective is open */
    		IPerspectiveDescriptor perspectives[] = page.getOpenPerspectives();
	    	for (int i = 0; i < perspectives.length; i++) {
				if (perspectives[i].getId().equals(prevPerspectiveId)) {
					page.setPerspective(perspectives[i]);
                    return;
				}
			}
	    	/* finally reopen the whole previous perspective if this has failed */
	    	workbench.showPerspective(prevPerspectiveId, workbench.getActiveWorkbenchWindow());
    	}
    }
}
