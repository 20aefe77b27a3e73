/*
 * Returns the node value of an element's first child only, an empty string when the element has no
 * children, and rejects a null element.
 */
package com.syrafen.csg.ui.support;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DomUtil
{
	public static String getElementText(Element e) {
		if (e == null) throw new IllegalArgumentException();
		Node child;
		if (!e.hasChildNodes())
			return "";
		child = e.getFirstChild();
		return child.getNodeValue();
	}
}
/* DomUtil */
