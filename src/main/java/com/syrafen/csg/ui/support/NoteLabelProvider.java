/*
 * Label provider that renders Note objects in one of three notations, each as an absolute or
 * relative name chosen at construction. The notation is fixed by the constructor or, when that is
 * null, read from the plug-in preference store on every getText call, so a changed preference
 * shows on the next refresh. Non-note objects, and notations that match none of the three keys,
 * fall back to LabelProvider's default text.
 */
package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.LabelProvider;

public class NoteLabelProvider extends LabelProvider 
{
	/**
	 * Index 1 is the preference key; indexes 0, 2 and 3 are the notation values compared against.
	 */
	private static final String[] keys = new String[] 
			{decode(""), decode(""), decode(""), decode("")};
	
    /**
     * Captured once from the plug-in's Activator at construction.
     */
    private IPreferenceStore preferenceStore;
    private boolean useAbsoluteByDefault;
    private String notation;

    
    /* strings are stored XOR-encoded */
    private static String decode(String encoded) {
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		switch (i % 5) {
    			case 0: key = 42; break;
    			case 1: key = 45; break;
    			case 2: key = 76; break;
    			case 3: key = 49; break;
    			default: key = 119; break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	return new String(chars).intern();
    }
    
    
    /** 
     * Constructs a note label provider that takes the notation
     * from the preference store.
     * 
     * @param absolute whether absolute note names are used
     */
    public NoteLabelProvider(boolean absolute) {
        this(absolute, null);
    }
    
    
    /**
     * A null notation means the preference decides on each call.
     */
    public NoteLabelProvider(boolean absolute, String notation) {
        this.preferenceStore = Activator.getDefault().getPreferenceStore();
        this.useAbsoluteByDefault = absolute;
        this.notation = notation;
    }
    
    
    public String getText(Object object) {
        // Read on every call, before the type check, even when a notation was fixed.
        String pref = this.preferenceStore.getString(keys[1]);
        if (!(object instanceof Note)) {
            return super.getText(object);
        }
        Note note = (Note) object;
        
        /* general */
        if (notation == null) {
	        // keys[2] selects the plain absolute or relative name.
	        if (pref.equals(keys[2])) {
	            return useAbsoluteByDefault 
	                ? note.getAbsoluteName() 
	                : note.getRelativeName();
	        }
        }
        else if (notation.equals(keys[2]))
			return useAbsoluteByDefault 
			        ? note.getAbsoluteName() 
			        : note.getRelativeName();
        
        /* dim. */
        if (notation == null) {
        	// keys[0] selects the _dim name variants.
        	if (pref.equals(keys[0])) {
	            return useAbsoluteByDefault 
	                ? note.getAbsoluteName_dim() 
	                : note.getRelativeName_dim();
	        }
        }
        else if (notation.equals(keys[0])) {
        	return useAbsoluteByDefault 
	            	? note.getAbsoluteName_dim() 
	            	: note.getRelativeName_dim();	
        }
        
        /* aug. */ 
        if (notation == null) {
        	// keys[3] selects the _aug name variants.
        	if (pref.equals(keys[3])) {
	        	return useAbsoluteByDefault 
	        			? note.getAbsoluteName_aug() 
	        			: note.getRelativeName_aug();
        	}
        }
        else if (notation != null && notation.equals(keys[3])) {
        	return useAbsoluteByDefault 
    				? note.getAbsoluteName_aug() 
    				: note.getRelativeName_aug();
        }
        
        /* default */
        return super.getText(object);
    }
}
/* NoteLabelProvider */
