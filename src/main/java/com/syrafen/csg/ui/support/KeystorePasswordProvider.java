package com.syrafen.csg.ui.support;

import javax.crypto.spec.PBEKeySpec;

import org.eclipse.equinox.security.storage.provider.IPreferencesContainer;
import org.eclipse.equinox.security.storage.provider.PasswordProvider;

/** 
 * This password provider uses a base password string and an optional system
 * property to construct the password for credentials storage.
 * <p>
 * If the system property is set, its value is appended to
 * the base password to form the final password.
 */
public class KeystorePasswordProvider extends PasswordProvider 
{
	/* name of the system property that (if present) will be used to extend the base password */
	private static final String propertyName = decode("");
	private static final String basePassword = decode("");
	
	
	/* strings are stored XOR-encoded */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 64; break;
				case 1: key = 126; break;
				case 2: key = 28; break;
				case 3: key = 78; break;
				default: key = 46; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.equinox.security.storage.provider.PasswordProvider#getPassword(org.eclipse.equinox.security.storage.provider.IPreferencesContainer, int)
	 */
	public PBEKeySpec getPassword(IPreferencesContainer container, int passwordType) {
		String prop = null;
		char[] pass = basePassword.toCharArray();
		try {
			prop = System.getProperty(propertyName);
			if (prop != null) {
				prop = basePassword + prop;
				pass = prop.toCharArray();
			}
		} catch (Exception e) {}
		return new PBEKeySpec(pass);
	}
}
/* KeystorePasswordProvider */
