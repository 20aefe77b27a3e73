package com.syrafen.csg.core.model;

/**
 * Something shown on an instrument: a griptable or a scale block.
 */
public interface IBlock {

	public String getBeautifiedName(String style);
}
