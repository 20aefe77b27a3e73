/*
 * Supplies JFace list labels for container entries, taking the text from the entry's stored
 * display name and the image from the plugin's image registry, chosen by container type; other
 * elements get the default label provider behaviour.
 */
package com.syrafen.csg.ui.labels;

import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

class ContainerLabelProvider extends LabelProvider {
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
					key = 24;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 88;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}


	public String getText(Object element) {
		return (element instanceof ContainerEntry) ? ((ContainerEntry) element).getDisplayName() : super.getText(element);
	}

	public Image getImage(Object element) {
		// Non-entry elements give a null key and so get the default image.
		String key = (element instanceof ContainerEntry) ? ((ContainerEntry) element).getContainer().getType() : null;
		if (key == null) {
			return super.getImage(element);
		} else if (key == IntervalContainer.TYPE_CHORD) {
			return Activator.getDefault().getImage(strings[0]);
		} else if (key == IntervalContainer.TYPE_SCALE) {
			return Activator.getDefault().getImage(strings[1]);
		} else {
			return super.getImage(element);
		}
	}
}
