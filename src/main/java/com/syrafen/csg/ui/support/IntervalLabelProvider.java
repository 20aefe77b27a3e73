/*
 * Table label provider for Interval elements; any other element falls back to the LabelProvider
 * defaults. The constructor picks the text source. With a collection of IntervalContainer objects,
 * the distinct names the containers give the interval are sorted and joined. With a single
 * container, its name is used, optionally followed by the note formed over the container's
 * fundamental tone. With neither, the interval's default name is used. Every column shows the same
 * text and image.
 */
package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.ui.Activator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Provides interval data for displaying on UI elements.
 */
public class IntervalLabelProvider extends LabelProvider implements ITableLabelProvider
{
	/** Labels used (currently) by {@link IntervalLabelProvider}. The order 
	 *  of the labels is crucial and cannot be changed.
	 */
	private static final String[] labelStrings = new String[] {decode(""), decode("")};
	
	private IntervalContainer intervalContainer;
    /**
     * Only read on the single-container path.
     */
    private boolean showFundamental = false;
    /**
     * Checked first in getText, ahead of intervalContainer.
     */
    private Collection nameCollection;

    
    /* strings are stored XOR-encoded */
    private static String decode(String encoded) {
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		switch (i % 5) {
    			case 0: key = 85; break;
    			case 1: key = 3; break;
    			case 2: key = 67; break;
    			case 3: key = 87; break;
    			default: key = 46; break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	return new String(chars).intern();
    }
    
    
    public IntervalLabelProvider() {
        this.showFundamental = false;
    }
    
    
    public IntervalLabelProvider(IntervalContainer container, boolean showFundamental) {
    	// this() only resets showFundamental to false before the arguments are stored.
    	this();
        this.showFundamental = showFundamental;
        this.intervalContainer = container;
    }

    
    /* create a label provider with specific names for intervals
     * <em>intCol</em> = collection of IntervalContainer objects
     */
    public IntervalLabelProvider(Collection intCol) {
        this();
        this.nameCollection = intCol;
    }

    
    /**
     * The column index is ignored, so each column repeats the full label.
     */
    public String getColumnText(Object element, int columnIndex) {
        return getText(element);
    }
    
    
    public Image getColumnImage(Object element, int columnIndex) {
        return getImage(element);
    }
    
    
    public Image getImage(Object element) {
        // An Interval gets the plug-in image registered under labelStrings[1].
        if (element instanceof Interval) 
            return Activator.getDefault().getImage(labelStrings[1]);
        else
            return super.getImage(element);
    }
    
    
    public String getText(Object element) {
        if (!(element instanceof Interval))
            return super.getText(element);
        Interval interval = (Interval) element;
        StringBuffer fullName = null;
        if (this.nameCollection != null) {
            ArrayList names = new ArrayList();
            for (Iterator it = this.nameCollection.iterator(); it.hasNext();) {
                IntervalContainer intCont = (IntervalContainer) it.next();
                String name = intCont.getIntervalName(interval);
                // Duplicates are dropped by equals, so names "a", "b", "a" from three containers
                // leave two entries.
                if (!names.contains(name))
                    names.add(new String(name));
            }
            // Ordering is left to NumericNameComparator, which receives this provider.
            Collections.sort(names, new NumericNameComparator(this));
            fullName = new StringBuffer();
            // labelStrings[0] goes only between names, not after the last one; an empty collection
            // yields an empty string.
            for (Iterator it = names.iterator(); it.hasNext();) {
                String name = (String) it.next();
                fullName.append(name);
                if (it.hasNext()) {
                    fullName.append(labelStrings[0]);
                }
            }
            return fullName.toString();
        }
        // With no container, the interval's own default name is the whole label.
        if (this.intervalContainer == null)
        	return interval.getDefaultName();
        fullName = new StringBuffer();
        fullName.append(this.intervalContainer.getIntervalName(interval));
        int target = fullName.length();
        // The appended note comes from applying the interval to the container's fundamental tone
        // and is shown by its relative name.
        if (this.showFundamental) {
            fullName.append(" ");
            for (int i = 4; i >= target; i--)
                fullName.append("");
            fullName.append(" ");
            fullName.append(this.intervalContainer.getFundamentalTone()
            			.calcNote(interval)
            			.getRelativeName());
        }
        return fullName.toString();
    }
    
}
/* IntervalLabelProvider */
