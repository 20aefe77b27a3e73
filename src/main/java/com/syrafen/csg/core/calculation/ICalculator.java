package com.syrafen.csg.core.calculation;

import com.syrafen.csg.core.model.Griptable;

import java.util.Collection;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Builds griptables string by string and drops the ones its rules reject.
 */
public interface ICalculator {

	/**
	 * Extends every partial griptable on one more string by each fret choice.
	 * 
	 * @param griptables the griptables built on the strings before
	 * @param fretChoices the frets (Byte, -1 = not played) for the string
	 * @param string the 0-based string to assign
	 * @param monitor stops the building when cancelled
	 * @return a set of the extended griptables the rules accept
	 */
	public Collection buildUpGriptables(Set<Griptable> griptables, Set<Byte> fretChoices, int string,
			IProgressMonitor monitor);
}
