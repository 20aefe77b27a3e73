/*
 * Wraps an interval container under one of its names so it can be shown in a list viewer. The
 * constructor gathers the container's own name and its also-known-as names into an alias list,
 * then checks that the chosen name is one of them. It builds the display label once, so later
 * calls to getDisplayName return that stored label. The label provider reads both this label and
 * the container.
 */
package com.syrafen.csg.ui.labels;

import com.syrafen.csg.core.model.IntervalContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ContainerEntry {
    private static final String[] strings;
    static {
        String[] s = new String[2];
        s[0] = decode("");
        s[1] = decode("");
        strings = s;
    }

    // Reverses the XOR masking of the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

	final ContainerViewer outer;
	
	private IntervalContainer container;
	private String name;
	/**
	 * Holds the container's own name first, then each also-known-as name not already present, in
	 * iteration order, as a raw List of String.
	 */
	private List aliases;
	private String displayName;

	public ContainerEntry(ContainerViewer outer, IntervalContainer container, String name) {
		this.outer = outer;
		if (container == null || name == null) {
			throw new IllegalArgumentException();
		}
		this.container = container;
		this.name = name;
		this.aliases = new ArrayList();
		this.aliases.add(container.getName());

		// load aliases
		Iterator iter = container.getAlsoKnownAsNamesList().iterator();
		while (iter.hasNext()) {
			String alias = (String) iter.next();
			if (!aliases.contains(alias))
				aliases.add(alias);
		}
		
		// The chosen name must be one of the collected names, or construction fails.
		if (!aliases.contains(name)) {
			throw new IllegalArgumentException();
		}
		displayName = buildDisplayName();
	}

	public IntervalContainer getContainer() {
		return container;
	}

	/**
	 * Starts with the chosen name and adds strings[1] when other names exist, then appends each
	 * other name followed by strings[0]; e.g. name B with aliases A, B, C gives B + strings[1] + A
	 * + strings[0] + C + strings[0] before the trailing cut.
	 */
	private String buildDisplayName() {
		StringBuffer name = new StringBuffer(this.name);
		if (aliases.size() > 1) {
			name.append(strings[1]);
		}
		Iterator iter = aliases.iterator();
		while (iter.hasNext()) {
			String alias = (String) iter.next();
			if (!alias.equals(this.name))
				name.append(alias + strings[0]);
		}
		// Drops the final two characters when the text ends with strings[0], removing the
		// separator after the last alias.
		return name.toString().endsWith(strings[0]) ? name.substring(0, name.length() - 2) : name.toString();
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getName() {
		return name;
	}
}
