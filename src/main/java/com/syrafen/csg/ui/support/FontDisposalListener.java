/*
 * Registered by FontCache once per display, when that display's font map is first created; on the
 * display's Dispose event it disposes every font cached in that map.
 */
package com.syrafen.csg.ui.support;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class FontDisposalListener implements Listener {
    private final Display display;
    
    FontDisposalListener(Display display) {
        this.display = display;
    }
    
    public void handleEvent(Event event) {
        for (Iterator it = ((Map) FontCache.fontsByDisplay.get(display)).values().iterator(); it.hasNext(); ) {
            Font font = (Font) it.next();
            font.dispose();
        }
    }
}
