package com.syrafen.csg.ui.support;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Caches fonts sized to fit a label, one map of fonts per display.
 */
public class FontCache {

	private static final String LONG_SAMPLE_TEXT = decode("");
	private static final String SHORT_SAMPLE_TEXT = decode("");
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };

	public static final Map fontsByDisplay = new HashMap();
	
	public static Font getFont(Display display, org.eclipse.draw2d.Label label, String text, int width, int height, int style) {
		if (label == null) {
	        throw new IllegalArgumentException(STRINGS[2]);
	    }
	    boolean useSampleText = text == null;
	    if (useSampleText) {
	        text = label.getText();
	    } 
	    int textLength = text.length();
	    // Verify we have the font in cache. The key of the font is made up of the given text (else the text type) and size.
	    String key = (useSampleText ? (textLength <= 2 ? STRINGS[3] : STRINGS[1]) : text) + STRINGS[5] + width + STRINGS[4] + height + STRINGS[6] + style;
	    // Without a given text, a sample text of similar length is measured.
	    if (useSampleText) {
	        if (textLength <= 2) {
	            text = SHORT_SAMPLE_TEXT;
	        } else {
	            text = LONG_SAMPLE_TEXT;
	        }
	    }
	    Map fontMap = getFontMap(display);
	    
	    Font ft = (Font) fontMap.get(key);
	    if (ft != null) {
	        return ft;
	    }
	    
	    // Increase the size from a minimum until the text exceeds a given bound (-1 means no bound),
	    // then cache the font one size smaller.
	    int size = 7;
	    while (size <= 100) {
	        ft = new Font(null, STRINGS[0], size, style);
	        org.eclipse.draw2d.geometry.Dimension extent = org.eclipse.draw2d.FigureUtilities.getStringExtents(text, ft);
	        if ((width != -1 && extent.width > width) || (height != -1 && extent.height > height)) {
	            ft.dispose();
	            ft = new Font(null, STRINGS[0], size - 1, style);
	            fontMap.put(key, ft);
	            return ft;
	        }
	        ft.dispose();
	        size++;
	    }
	    
	    // No size up to the maximum exceeded the bounds.
	    return null;
	}
	
	private static Map getFontMap(Display display) {
	    if (display == null) {
	        display = Display.getDefault();
	    }
	    Map result = (Map) fontsByDisplay.get(display);
	    if (result == null) {
	        result = new HashMap();
	        fontsByDisplay.put(display, result);
	        display.addListener(SWT.Dispose, new FontDisposalListener(display)); 
	    }
	    return result;
	}

	/**
	 * Reverses the XOR scrambling of the string constants.
	 */
	private static String decode(String s) {
	    char[] chars = s.toCharArray();
	    for (int i = 0; i < chars.length; i++) {
	        int key;
	        switch (i % 5) {
	        case 0:
	            key = 27;
	            break;
	        case 1:
	            key = 48;
	            break;
	        case 2:
	            key = 116;
	            break;
	        case 3:
	            key = 23;
	            break;
	        default:
	            key = 114;
	            break;
	        }
	        chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	}
}
