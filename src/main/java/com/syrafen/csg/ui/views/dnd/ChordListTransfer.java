/*
 * Supplies one shared chord-list transfer, created on first request, whose serialization comes
 * from SerializedListTransfer and whose native type is registered under its own type name.
 */
package com.syrafen.csg.ui.views.dnd;

public class ChordListTransfer extends SerializedListTransfer {

  private static ChordListTransfer instance;
  private static final String typeName = "".intern();
  
  private ChordListTransfer() {
  }
  
  public static ChordListTransfer getInstance() {
    ChordListTransfer obj = instance;
    if (!SerializedListTransfer.active) {
      if (obj == null) {
        obj = instance = new ChordListTransfer();
      }
    }
    return obj;
  }
  
  @Override
  protected String getTypeName() {
    return typeName;
  }
}
