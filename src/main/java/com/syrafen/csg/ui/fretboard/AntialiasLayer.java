package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.Activator;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Layer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;

/**
 * A Layer with an override for the antialias parameter. If {@link AntialiasLayer#globalOverride} is set to <code>true</code>
 * antialiasing is switched on or off exactly as this layer's setting says. Otherwise the antialias preference is used
 * if this layer enables antialiasing, and antialiasing is switched off if it doesn't.
 * In addition to the antialias parameter the text antialias and interpolation also get set.
 */
public class AntialiasLayer extends Layer {

	private boolean antialias = true;
	
	private static final String[] preferenceKeys;

	static public boolean globalOverride = false;

	public static boolean noCache;

	@Override
	public void paint(Graphics graphics) {
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		int preferredAntialias = getSetting(prefs, preferenceKeys[2], SWT.ON);
		int antialias = this.antialias?preferredAntialias:SWT.OFF;
		graphics.setAntialias(globalOverride?this.antialias?SWT.ON:SWT.OFF:antialias);
		graphics.setTextAntialias(getSetting(prefs, preferenceKeys[1], SWT.ON));
		graphics.setInterpolation(getSetting(prefs, preferenceKeys[0], SWT.HIGH));
		super.paint(graphics);
	}

	/** A stored value that is no such setting (the settings share one hidden key) stands for SWT.DEFAULT. */
	private static int getSetting(IPreferenceStore prefs, String key, int max) {
		int value = prefs.getInt(key);
		return value >= SWT.DEFAULT && value <= max ? value : SWT.DEFAULT;
	}

	/**
	 * @param antialias the antialias to set
	 */
	protected void setAntialias(boolean antialias) {
		this.antialias = antialias;
	}

	// XOR-decodes an obfuscated string
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 41;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		String[] tmp = new String[3];
{
	String[] keys = tmp;
	int index = 0;
	String encoded = "";
	int state = -1;
	while (true) {
		switch (state) {
		case 0:
			keys[index] = decode(encoded);
			keys = tmp;
			index = 2;
			encoded = "";
			state = 1;
			continue;
		case 1:
			keys[index] = decode(encoded);
			tmp = keys;
			break;
		default:
			keys[index] = decode(encoded);
			keys = tmp;
			index = 1;
			encoded = "";
			state = 0;
			continue;
		}
		break;
	}
}

		preferenceKeys = tmp;
	}
}
