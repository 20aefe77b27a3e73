/*
 * Carries a java.util.List through SWT drag and drop as Java-serialized bytes. Each subclass names
 * one native type, which getTypeIds registers and getTypeNames reports. javaToNative serializes
 * outgoing lists, and nativeToJava reads incoming bytes through a stream that refuses classes
 * outside java.lang, java.util and the com.syrafen.csg packages. Either step yields null on a
 * failure it catches instead of throwing.
 */
package com.syrafen.csg.ui.views.dnd;

import com.syrafen.csg.ui.Activator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.List;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public abstract class SerializedListTransfer extends ByteArrayTransfer {
  
  @Override
  protected int[] getTypeIds() {
    return new int[] { registerType(getTypeName()) };
  }
  
  @Override
  protected String[] getTypeNames() {
    return new String[] { getTypeName() };
  }
  
  protected abstract String getTypeName();

  @Override
  protected void javaToNative(Object object, TransferData transferData) {
    List list = (List) object;
    byte[] bytes = serialize(list);
    // When serialization failed, nothing is written to the transfer data.
    if (bytes != null) {
      super.javaToNative(bytes, transferData);
    }
  }

  @Override
  protected Object nativeToJava(TransferData transferData) {
    byte[] bytes = (byte[]) super.nativeToJava(transferData);
    return deserialize(bytes);
  }
  
  private byte[] serialize(List list) {
    byte[] bytes = null;
    try {
      ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
      ObjectOutputStream objectStream = new ObjectOutputStream(bufferStream);
      objectStream.writeObject(list);
      objectStream.close();
      bytes = bufferStream.toByteArray();
    } catch (IOException e) {
      Activator.getDefault().getLog().error(e.getMessage(), e);
    }
    return bytes;
  }
  
  private List deserialize(byte[] bytes) {
    List list = null;
    try {
      ObjectInputStream objectStream = new ObjectInputStream(
                                            new ByteArrayInputStream(bytes)) {
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc)
            throws IOException, ClassNotFoundException {
          // The name is checked before super.resolveClass, so a refused class is never loaded; the
          // InvalidClassException ends readObject, and deserialize returns null.
          if (!isAcceptedClass(desc.getName())) {
            throw new InvalidClassException(desc.getName(), "Unexpected class in transfer data");
          }
          return super.resolveClass(desc);
        }
      };
      list = (List) objectStream.readObject();
      objectStream.close();
    } catch (ClassNotFoundException | IOException e) {
    }
    return list;
  }
  
  private static boolean isAcceptedClass(String name) {
    String className = name;
    boolean array = false;
    // Strips array brackets: "[[I" becomes "I", a one-letter primitive code that is accepted at
    // once, and "[Ljava.lang.String;" becomes java.lang.String.
    while (className.startsWith("[")) {
      className = className.substring(1);
      array = true;
    }
    if (array) {
      if (className.length() == 1) return true;
      if (className.startsWith("L") && className.endsWith(";")) {
        className = className.substring(1, className.length() - 1);
      }
    }
    int dot = className.lastIndexOf('.');
    // The package must match exactly, so java.util.ArrayList passes but java.util.concurrent
    // classes do not, while any name under com.syrafen.csg. passes at any depth.
    String pkg = dot < 0 ? "" : className.substring(0, dot);
    return pkg.equals("java.lang") || pkg.equals("java.util")
        || className.startsWith("com.syrafen.csg.");
  }
  
  /**
   * Shared static flag, false unless TableDragSource.dragSetData flips it; the drag sources, the
   * drop adapter and ChordListTransfer read it to choose their branches.
   */
  public static boolean active;
}
