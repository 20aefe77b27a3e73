package com.syrafen.csg.ui.views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/** Stores sort ordering and provides concrete convenience methods
 * to manage it. Elements are compared by a list of columns in order of
 * priority, each column with its own direction. Promoting a column makes
 * it the primary sort column; promoting the primary column again
 * reverses its direction. */
public abstract class SortOrderComparator implements Comparator {

    // Constants for sort ordering.
    protected final static int ASC = 1;
    protected final static int DESC = -1;

    public SortOrderComparator() {
        reset();
    }
    
    /** Restores the sorting mechanism to its default sort order. */
    public void reset() {
        try {
        sortDirections = new int[getDefaultDirections().length];
        System.arraycopy(
            getDefaultDirections(), 0, sortDirections, 0, sortDirections.length);
        sortColumns = new ArrayList<Integer>(
            Arrays.asList(getDefaultColumns()));
        } catch (NumberFormatException e) {
            // the stored value is no sort order: start without one
            sortDirections = new int[0];
            sortColumns = new ArrayList<Integer>();
        }
        saveColumns();
        saveDirections();
    }

    /** Promotes the specified column ID as the new primary sort column or if it is
        already the primary sort column, reverses its state.
        The new state is passed on to the store methods automatically. */
    public void promote(int colno) {
        try {
            if (sortColumns.isEmpty() || ((Integer) sortColumns.get(0)).intValue() != colno) {
                sortColumns.remove(new Integer(colno));
                sortColumns.add(0, colno);
                saveColumns();

                // Newly promoted columns always sort ascending. Promoting the
                // column again reverses the order.
                setDirection(colno, ASC);
            }
            else
                // If the primary sort column is promoted again, reverse
                // the order.
                flipDirection(colno);
        } catch (Exception e) { }
    }

    private void setDirection(int colno, int direction) {
        if (colno >= sortDirections.length)
            sortDirections = Arrays.copyOf(sortDirections, colno + 1);
        sortDirections[colno] = direction;
        saveDirections();
    }

    public int getDirection(int colno) {
        return colno < sortDirections.length ? sortDirections[colno] : ASC;
    }

    protected abstract int[] getDefaultDirections();
    private int[] sortDirections;

    public int getPrimary() {
        return (Integer) sortColumns.get(0);
    }

    private void flipDirection(int colno) {
        sortDirections[colno] = sortDirections[colno] * -1;
        saveDirections();
    }

    protected abstract int compareByColumn(int column, Object x, Object y);

    protected abstract Integer[] getDefaultColumns();
    private List sortColumns;

    @Override
    public int compare(Object x, Object y) {
        for (Iterator iter = sortColumns.iterator(); iter.hasNext(); ) {
            int colno = (Integer) iter.next();
            int resultForColumn = compareByColumn(colno, x, y);
            if (resultForColumn != 0)
                return resultForColumn;
        }
        return 0;
    }

    // Persistence of the sort state
    protected abstract void storeColumnOrder(String formedString);
    private void saveColumns() {
        storeColumnOrder(joinColumns(sortColumns));
    }

    protected abstract void storeDirections(String formedString);
    private void saveDirections() {
        storeDirections(joinDirections(sortDirections));
    }

    protected int[] parseInts(String joined) {
        List parsed = splitList(joined);
        int[] integers = new int[parsed.size()];
        for (int i = 0; i < integers.length; i++)
            integers[i] = (Integer) parsed.get(i);
        return integers;
    }

    protected Integer[] parseIntegers(String joined) {
        List parsed = splitList(joined);
        Integer[] integers = new Integer[parsed.size()];
        for (int i = 0; i < integers.length; i++)
            integers[i] = (Integer) parsed.get(i);
        return integers;
    }

    private List splitList(String joined) {
        joined = new String(joined).trim();
        List elements = new ArrayList();
        int curIdx = 0;
        boolean done = false;
        while (!done) {
            int endIdx = joined.indexOf(separator, curIdx);
            int element = Integer.parseInt(
                endIdx > 0
                    ? joined.substring(curIdx, endIdx)
                    : joined.substring(curIdx));
            elements.add(element);
            curIdx = endIdx + 2;
            // A missing separator leaves curIdx at 1.
            done = curIdx > joined.length() ||
                    curIdx == 1;
        }
        return elements;
    }

    private final static String separator = decode("");
    protected String joinColumns(List list) {
        StringBuffer formedString = new StringBuffer();
        for (Iterator columns = list.iterator(); columns.hasNext(); ) {
            int colno = (Integer) columns.next();
            formedString.append(colno);
            if (columns.hasNext())
                formedString.append(separator);
        }
        return formedString.toString();
    }

    protected String joinDirections(int[] list) {
        StringBuffer formedString = new StringBuffer();
        for (int i = 0; i < list.length; i++) {
            formedString.append(list[i]);
            if (i < list.length - 1)
                formedString.append(separator);
        }
        return formedString.toString();
    }

    /** Restores a string that is stored XOR-encoded in the class file. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 92; break;
                case 1: key = 62; break;
                case 2: key = 74; break;
                case 3: key = 57; break;
                default: key = 67; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
