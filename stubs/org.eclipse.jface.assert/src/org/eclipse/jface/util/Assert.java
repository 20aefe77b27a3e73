/*
 * STAND-IN, not the platform's code: GEF 3.2 (2007) calls org.eclipse.jface.util.Assert, which today's JFace no
 * longer has. This fragment of org.eclipse.jface gives back the four methods GEF calls and hands them on to
 * org.eclipse.core.runtime.Assert, which does that work now.
 */
package org.eclipse.jface.util;

public final class Assert {

	private Assert() {
	}

	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}
