package com.syrafen.csg.core.model;

/**
 * An element that lives in a category: a chord, a scale or an instrument.
 */
public interface Categorizable extends ModelObject {
}
