/*
 * Orders names by numeric value: each name has '#' removed and is parsed as an Integer, so "#9"
 * sorts before "#10", unlike plain string order.
 */
package com.syrafen.csg.ui.support;

import java.util.Comparator;

class NumericNameComparator implements Comparator {
    final IntervalLabelProvider owner;
    
    NumericNameComparator(IntervalLabelProvider provider) {
        owner = provider;
    }
    
    public int compareNumeric(String o1, String o2) {
        o1 = o1.replace("", "").replace("#", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
        o2 = o2.replace("", "").replace("#", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // A name that is still not an integer after stripping, including an empty one, throws
        // NumberFormatException.
        return new Integer(o1).compareTo(new Integer(o2));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNumeric((String) o1, (String) o2);
    }
}
