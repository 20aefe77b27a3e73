package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.calculation.CalculatorFactory;
import com.syrafen.csg.core.calculation.ICalculator;
import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * A calculator instance can be created using the <code>createCalculator</code> factory method.
 * The configuration values will be taken from the preferences.
 */
public class CalculatorPreferences {

  /**
   * Create a calculator using the preferences stored in the current preference store.
   * @return A calculator instance
   */
  public static ICalculator createCalculator () {
    IPreferenceStore store = Activator.getDefault().getPreferenceStore();
    boolean useCliches = store.getBoolean(preferenceKeys[2]);
    boolean allowDuplicates = store.getBoolean(preferenceKeys[5]);
    boolean centerChord = store.getBoolean(preferenceKeys[4]);
    int mirrorMode = store.getInt(preferenceKeys[1]);
    boolean limitNotes = store.getBoolean(preferenceKeys[3]);
    int maxNotes = store.getInt(preferenceKeys[0]);
    return CalculatorFactory.getCalculator(useCliches, allowDuplicates, centerChord, limitNotes, 
        mirrorMode, maxNotes);
  }
  
  
  /**Preference keys.*/
  final public static String preferenceKeys[]= {
    decrypt(""),
    decrypt(""),
    decrypt(""),
    decrypt(""),
    decrypt(""),
    decrypt("")
  };


  /**
   * Reverses the XOR encoding of a string constant.
   * @param pEncoded The encoded string
   * @return The decoded, interned string
   */
  private static String decrypt(String pEncoded) {
    char[] chars = pEncoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 120;
          break;
        case 1:
          mask = 78;
          break;
        case 2:
          mask = 36;
          break;
        case 3:
          mask = 27;
          break;
        default:
          mask = 73;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

}
