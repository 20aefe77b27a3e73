/*
 * Reads this plug-in's bundle signing data through the OSGi SignedContentFactory service.
 * describeSignature builds a readable report of the bundle and each signer's subject. verifySigner
 * compares the first signer's subject attributes with expected values and closes the workbench on
 * any mismatch or failure. Both go through parseSubjectProperties, which turns each X.509
 * certificate's subject name into Properties via parseDistinguishedName, and all labels and
 * expected values come from the STRINGS table, which decode fills when the class loads.
 */
package com.syrafen.csg.ui.support;

import com.syrafen.csg.ui.Activator;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.signedcontent.SignedContent;
import org.eclipse.osgi.signedcontent.SignedContentFactory;
import org.eclipse.osgi.signedcontent.SignerInfo;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class SignatureChecker {

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Describes the plug-in bundle and the signers of its signed content.
	 */
	public static String describeSignature() throws InvalidKeyException, SignatureException, CertificateException,
			NoSuchAlgorithmException, NoSuchProviderException, IOException {

		Bundle bundle = Activator.getDefault().getBundle();
		BundleContext bc = bundle.getBundleContext();

		ServiceReference signedContentRef = bc.getServiceReference(SignedContentFactory.class.getName());

		// Without the signed-content service no signer data can be read, so the report is empty
		// rather than an error.
		if (signedContentRef == null) {
			return ""; //$NON-NLS-1$
		} else {

			SignedContentFactory contentFactory = (SignedContentFactory) bc.getService(signedContentRef);

			SignedContent signedContent = contentFactory.getSignedContent(bundle);

			StringBuffer description = new StringBuffer();
			description.append(STRINGS[19]);
			description.append(STRINGS[10]);
			description.append(STRINGS[15] + bundle.getBundleId() + "\n"); //$NON-NLS-1$
			description.append(STRINGS[14] + bundle.getLocation() + "\n"); //$NON-NLS-1$
			description.append(STRINGS[17] + bundle.getState() + "\n"); //$NON-NLS-1$
			description.append(STRINGS[8] + bundle.getSymbolicName() + STRINGS[16]);
			description.append(STRINGS[9]);
			description.append(STRINGS[12]);
			// Signers are numbered from 1 in the order the signed content returns them.
			int num = 1;

			SignerInfo[] signerInfos = signedContent.getSignerInfos();
			for (SignerInfo signerInfo : signerInfos) {
				description.append(STRINGS[16] + num + STRINGS[18]);
				description.append(STRINGS[13] + signerInfo.isTrusted() + "\n"); //$NON-NLS-1$
				description.append(STRINGS[11] + signerInfo.getMessageDigestAlgorithm() + "\n"); //$NON-NLS-1$

				// Only the first parsed subject is reported, that is, the first X.509 certificate
				// in this signer's chain.
				Properties[] subjectProperties = parseSubjectProperties(signerInfo.getCertificateChain());
				if (subjectProperties.length > 0) {
					Properties subjectInfo = subjectProperties[0];
					// Properties is a Hashtable, so attributes come out in hash order, not in the
					// order they had in the subject name.
					Iterator it = subjectInfo.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry e = (Map.Entry) it.next();
						description.append(e.getKey());
						description.append('=');
						description.append(e.getValue());
						// A newline goes only between entries, so a signer's last attribute ends
						// without one.
						if (it.hasNext()) {
							description.append('\n');
						}
					}
				}
				num++;
			}

			return description.toString();
		}

	}

	/**
	 * Non-X.509 certificates are skipped, so the result can be shorter than the chain, or empty;
	 * the order follows the chain.
	 */
	private static Properties[] parseSubjectProperties(Certificate[] certChain) {
		List result = new ArrayList(certChain.length);
		for (int i = 0; i < certChain.length; ++i) {
			Certificate certificate = certChain[i];
			if (!(certificate instanceof X509Certificate)) {
				continue;
			}
			String dnName = ((X509Certificate) certificate).getSubjectDN().getName();
			Properties props = parseDistinguishedName(dnName);
			if (props != null) {
				result.add(props);
			}
		}
		return (Properties[]) result.toArray(new Properties[result.size()]);
	}

	private static Properties parseDistinguishedName(String value) {
		StringTokenizer stok = new StringTokenizer(value, ""); //$NON-NLS-1$
		Properties result = new Properties();
		while (stok.hasMoreTokens()) {
			String token = stok.nextToken();
			int pos = token.indexOf('=');
			// Keeps tokens with a non-empty key and at least two characters after '=': "CN=ab"
			// (pos 2, length 5) passes, while "CN=a" (pos 2, length 4) is dropped.
			if (pos > 0 && pos < token.length() - 2) {
				String key = token.substring(0, pos).trim();
				String val = token.substring(pos + 1).trim();
				// A leading and a trailing quote are removed independently.
				if (val.length() > 2) {
					// Reached only for values longer than two characters, so a value made of just
					// two quote characters is kept unchanged.
					if (val.charAt(0) == '"') {
						val = val.substring(1);
					}
					if (val.charAt(val.length() - 1) == '"') {
						val = val.substring(0, val.length() - 1);
					}
				}
				result.setProperty(key, val);
			}
		}
		return result;
	}

	/**
	 * Closes the workbench unless the subject of the first signer matches the expected values.
	 */
	public static void verifySigner() {

		Bundle bundle = Activator.getDefault().getBundle();
		BundleContext bc = bundle.getBundleContext();

		ServiceReference signedContentRef = bc.getServiceReference(SignedContentFactory.class.getName());

		// Set on every failure path: no service, no signers, no parsed subject, a mismatch, or any
		// exception while reading.
		boolean error = false;

		if (signedContentRef != null) {
			SignedContentFactory contentFactory = (SignedContentFactory) bc.getService(signedContentRef);

			try {
				SignedContent signedContent = contentFactory.getSignedContent(bundle);

				SignerInfo[] signerInfos = signedContent.getSignerInfos();

				// Only the first signer is checked; any further signers are ignored.
				if (signerInfos.length > 0) {
					Properties[] subjectProperties = parseSubjectProperties(signerInfos[0].getCertificateChain());
					if (subjectProperties.length > 0) {

						// A missing attribute yields null, and the equalsIgnoreCase call below
						// then throws NullPointerException, which the catch turns into an error.
						String firstAttribute = subjectProperties[0].getProperty(""); //$NON-NLS-1$
						String secondAttribute = subjectProperties[0].getProperty(STRINGS[7]);
						String thirdAttribute = subjectProperties[0].getProperty(""); //$NON-NLS-1$
						String fourthAttribute = subjectProperties[0].getProperty(STRINGS[2]);

						// All four attributes must match, ignoring case; any single difference
						// sets the error.
						if (!(firstAttribute.equalsIgnoreCase(STRINGS[5])
								&& secondAttribute.equalsIgnoreCase(STRINGS[4])
								&& thirdAttribute.equalsIgnoreCase(STRINGS[6])
								&& fourthAttribute.equalsIgnoreCase(STRINGS[0]))) {
							error=true;
						}
					} else {
						error=true;
					}
				} else {
					error=true;
				}
			} catch (Exception e) {
				// A signature that cannot be read fails the check.
				error=true;
			}
		} else {
			error=true;
		}

		if (error) {
			MessageDialog.openError(PlatformUI.getWorkbench().getDisplay()
					.getActiveShell(), STRINGS[1], STRINGS[3]);
			// openError blocks until the user dismisses the dialog, so the workbench closes only
			// after that.
			PlatformUI.getWorkbench().close();
		}
	}

	/**
	 * Reverses the XOR scrambling of the string constants.
	 */
	private static String decode(String s) {
		// Each character is XORed with a key chosen by its position modulo 5, so the keys repeat
		// every five characters; because XOR is its own inverse, the same cycle that scrambled the
		// text restores it.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 46;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
