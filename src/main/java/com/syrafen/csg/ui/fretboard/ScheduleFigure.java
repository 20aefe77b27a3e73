/*
 * Lays out a chord's string/fret positions as Draw2D figures placed with absolute XY constraints,
 * rebuilding all children from the FingeringModel each time rebuild runs. Preferences and the
 * model's state pick a display mode; in the strings[3] mode, fingered positions get column slots
 * of at most seven, split into two sub groups that are placed side by side or merged. Each
 * position in the range 0 to 30 then gets a FingerPositionFigure, and fingered ones also get a
 * NoteImageFigure. The helper methods keep the slot maps that feed this placement, and two index
 * maps alternate horizontal shifts of neighbouring frets.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard2.FingeringModel;
import com.syrafen.csg.ui.fretboard2.StringFret;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceStore;

public class ScheduleFigure extends AntialiasLayer
{
  private FingeringModel model;
  private XYLayout layout;
  /**
   * Maps fret number to the 0 or 1 shift given to that fret in the first sub group, so the next
   * fret up can take the other value; refilled by every rebuild.
   */
  private Map primaryIndices;
  private Map secondaryIndices;
  /**
   * Instance initializers run in textual order before the constructor body, so both this and
   * reverseComparator further down are set before the constructor calls rebuild.
   */
  private Comparator slotComparator = new PositionComparator(this);
  
  public ScheduleFigure(FingeringModel model)
  {
    this.model = model;
    layout = new XYLayout();
    setLayoutManager(layout);
    rebuild();
  }
  
  public void rebuild() {
    // Clearing the children and both index maps first keeps each rebuild from adding on top of an
    // earlier layout.
    removeAll();
    primaryIndices = new HashMap();
    secondaryIndices = new HashMap();
    
    Set alternatePositions = this.model.getAlternativePositions();
    
    IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
    
    boolean extendedChords = preferenceStore.getBoolean(strings[2]);
    String onePositionChordDisplay = preferenceStore.getString(strings[4]);
    String multiPositionChordDisplay = preferenceStore.getString(strings[1]);
    
    String chordDisplay = model.isComplete2() ? onePositionChordDisplay : multiPositionChordDisplay;
    // An enabled model forces the strings[3] mode whatever the preferences say.
    if (model.isEnabled()) {
      chordDisplay = strings[3];
    }
    Map fretSlots = new HashMap();
    Map firstSubGroupSlots = new HashMap();
    Map secondSubGroupSlots = new HashMap();
    
    int startFret = 0;
    
    int firstSubGroupStart = 0;
    
    int secondSubGroupStart = 0;
    
    List primaryFrets = new ArrayList();
    List orderedFrets = new ArrayList();
    List orderedTopFrets = new ArrayList();
    
    // Slots are worked out only in the strings[3] mode; otherwise the three slot maps stay empty,
    // their maxima are 0 and positions are spread by xOffset instead.
    if (chordDisplay.equals(strings[3])) {
      List sortedFrets = new ArrayList(this.model.getGriptables());
      Collections.sort(sortedFrets, this.reverseComparator);
      for (Iterator iterator = sortedFrets.iterator(); iterator.hasNext();) {
        StringFret fret = (StringFret) iterator.next();
        int i = fret.getFret();
        // Frets below 0 or above 30 take no slot, matching the skip in the drawing loop.
        if (i < 0)
          continue;
        i = fret.getFret();
        if (i > 30)
          continue;
        // Unfingered positions get no slot and only serve to mark which fingered frets share their
        // fret number.
        if (fret.getFinger() == 0) {
          orderedFrets.add(fret);
        }
        else {
          primaryFrets.add(fret);
        }
      }
      
      int slot = 1;
      int firstSubGroupSlot = 1;
      int secondSubGroupSlot = 1;
      for (Iterator iterator = primaryFrets.iterator(); iterator.hasNext();)
      {
        StringFret fret = (StringFret) iterator.next();
        int fretNumber = fret.getFret();
        // Every fingered fret is slotted in fretSlots, used when the groups merge, and also in
        // exactly one sub group map, used when they stay apart.
        int[] result = assignSlot(fretSlots, slot, fretNumber, startFret);
        slot = result[0];
        startFret = result[1];
        
        // frets played on the same fret as an unfingered fret go to the second sub group
        boolean sharesFret = false;
        for (Iterator fretIterator = orderedFrets.iterator(); fretIterator.hasNext();) {
          if (((StringFret) fretIterator.next()).getFret() == fretNumber) {
            sharesFret = true;
            orderedTopFrets.add(fret);
            break;
          }
        }
        
        if (!sharesFret) {
          result = assignSlot(firstSubGroupSlots, firstSubGroupSlot, fretNumber, firstSubGroupStart);
          firstSubGroupSlot = result[0];
          firstSubGroupStart = result[1];
        } else {
          result = assignSlot(secondSubGroupSlots, secondSubGroupSlot, fretNumber, secondSubGroupStart);
          secondSubGroupSlot = result[0];
          secondSubGroupStart = result[1];
        }
      }
    }
    List sortedPositions = new ArrayList(this.model.getGriptables());
    Collections.sort(sortedPositions, chordDisplay.equals(strings[0]) ? this.reverseComparator : this.slotComparator);
    
    int maxSlot = findMaxValue(fretSlots);
    int maxFirstSubGroupSlot = findMaxValue(firstSubGroupSlots);
    int maxSecondSubGroupSlot = findMaxValue(secondSubGroupSlots);
    
    Set firstSubGroup = new HashSet(orderedFrets);
    Set secondSubGroup = new HashSet(orderedTopFrets);
    
    // both sub groups are shown as one group if they do not fit next to each other
    boolean singleGroup = maxFirstSubGroupSlot + maxSecondSubGroupSlot > 7;
    int firstGroupColumns = maxFirstSubGroupSlot;
    int secondGroupColumns = maxSecondSubGroupSlot;
    int totalColumns = maxFirstSubGroupSlot + maxSecondSubGroupSlot;
    if (singleGroup) {
      secondSubGroup.addAll(primaryFrets);
      firstGroupColumns = 0;
      secondGroupColumns = maxSlot;
      totalColumns = maxSlot;
    }
    else {
      firstSubGroup.addAll(primaryFrets);
      firstSubGroup.removeAll(orderedTopFrets);
    }
    // Centres the columns in seven; integer division means 3 columns give (7 - 3) / 2 * 60 = 120.
    int margin = (7 - totalColumns) / 2 * 60;
    // With no second sub group the first one moves right by 60 to stay centred.
    int emptyOffset = secondSubGroup.isEmpty() ? 120 / 2 : 0;
    
    int firstGroupX = margin + emptyOffset + 360;
    int firstGroupEnd = firstGroupX + firstGroupColumns * 60;
    int secondGroupX = firstGroupEnd + 200 + 30 + 5;
    int secondGroupEnd = secondGroupX + secondGroupColumns * 60;
    int xOffset = 0;
    
    for (Iterator iterator = sortedPositions.iterator(); iterator.hasNext();) {
      StringFret fret = (StringFret) iterator.next();
      int fretNumber = fret.getFret();
      if (fretNumber < 0 || fretNumber > 30)
        continue;
      boolean isAlternate = extendedChords && alternatePositions.contains(fret) && !this.model.isEnabled();
      
      if (fret.getFinger() != 0) {
        NoteImageFigure noteFigure = new NoteImageFigure(fret, this.model.getOffset(), isAlternate);
        this.add(noteFigure);
        
        // Fret 5 played with finger 1 gives 120 + 26 * 30 - 90 = 810.
        int noteY = 120 + (30 - fretNumber + 1) * 30;
        int fingerOffset = fret.getFinger() == 1 ? 90 : 135;
        noteY -= fingerOffset;
        int noteX = 360 + xOffset;
        
        if (chordDisplay.equals(strings[3])) {
          Map groupSlots = singleGroup ? fretSlots
              : firstSubGroup.contains(fret) ? firstSubGroupSlots : secondSubGroupSlots;
          int groupColumns = singleGroup ? maxSlot
              : firstSubGroup.contains(fret) ? maxFirstSubGroupSlot : maxSecondSubGroupSlot;
          int groupX = firstSubGroup.contains(fret) ? firstGroupX : secondGroupX;
          Integer slotIndex = (Integer) groupSlots.get(fretNumber);
          // A fingered fret with no slot in its group map stops the rebuild with an Error.
          if (slotIndex == null) {
            throw new Error();
          }
          // Higher slot numbers sit further left, since slot 1 lands at groupX + (groupColumns -
          // 1) * 60.
          noteX = groupX + (groupColumns - slotIndex.intValue()) * 60;
        }
        
        Rectangle fretRect = new Rectangle(noteX, noteY, 60, 190);
        noteFigure.setBounds(fretRect);
        layout.setConstraint(noteFigure, fretRect);
      }
      
      FingerPositionFigure fingerFigure = new FingerPositionFigure(fret, this.model.getOffset(), isAlternate);
      
      // Draw2D paints children in list order, so frets from 21 up are inserted first and painted
      // beneath the rest.
      if (fretNumber >= 21) {
        this.add(fingerFigure, 0);
      } else {
        this.add(fingerFigure);
      }
      
      fingerFigure.setBackgroundColor(isAlternate ? FretColors.ALTERNATIVE_COLOR : ColorConstants.black);
      fingerFigure.setForegroundColor(isAlternate ? FretColors.ALTERNATIVE_COLOR : ColorConstants.black);
      
      // alternates between 0 and 1 for neighbouring frets of the same group
      int shift = 0;
      if (chordDisplay.equals(strings[3])) {
        // Looks only at the fret just below in the same group: if it had shift 0 this one gets 1
        // and the reverse, while a fret with no neighbour below gets 0.
        Integer index = firstSubGroup.contains(fret) ? (Integer) primaryIndices.get(fretNumber - 1)
            : (Integer) secondaryIndices.get(fretNumber - 1);
        if (index != null) {
          shift = 1 - index.intValue();
        }
      }
      
      int y;
      // Frets up to 7 share y = 780 and grow taller instead, so fret 3 is 61 + 5 * 30 = 211 high;
      // frets above 22 grow too, fret 25 being 151 high.
      if (fretNumber <= 7) {
        y = 780;
      } else {
        y = 120 + (30 - fretNumber) * 30;
      }
      int height = 61;
      if (fretNumber < 8) {
        height += (8 - fretNumber) * 30;
      }
      if (fretNumber > 22) {
        height += (fretNumber - 22) * 30;
      }
      int width = 130;
      
      int x = 360 + xOffset + 60 + shift * 100;
      if (chordDisplay.equals(strings[3])) {
        int groupEnd = firstSubGroup.contains(fret) ? firstGroupEnd : secondGroupEnd;
        x = groupEnd + shift * 100;
      }
      
      Rectangle layoutRect = new Rectangle(x, y, width, height);
      fingerFigure.setBounds(layoutRect);
      layout.setConstraint(fingerFigure, layoutRect);
      
      if (firstSubGroup.contains(fret)) {
        primaryIndices.put(fretNumber, shift);
      } else {
        secondaryIndices.put(fretNumber, shift);
      }
      // Outside the strings[3] mode each position is placed 240 further right than the one before.
      if (!chordDisplay.equals(strings[3])) {
        xOffset += 240;
      }
    }
  }
  
  /**
   * Returns the next slot to use and the fret that opened the current run. Slot 1 starts a run at
   * this fret; a later slot is kept while fret + 7 exceeds the start, otherwise the fret restarts
   * at slot 1. For example frets 5 then 3 give 5 slot 1 and 3 slot 2, returning {3, 5}. After slot
   * 7 the count wraps to 1, and if findNextSlot moved a fret onto slot 1 the run restarts from
   * that fret one slot back.
   */
  private int[] assignSlot(Map slots, int currentSlot, int fret, int startValue)
  {
    int i = 0;
    if (currentSlot == 1) {
      slots.put(fret, currentSlot);
      startValue = fret;
    }
    else {
      i = fret + 7;
      if (i > startValue) {
        slots.put(fret, currentSlot);
      }
      else {
        currentSlot = 1;
        slots.put(fret, currentSlot);
        startValue = fret;
      }
    }
    currentSlot++;
    if (currentSlot > 7) {
      currentSlot = 1;
    }
    i = findNextSlot(slots, fret);
    
    if (i != -1) {
      startValue = i;
      currentSlot--;
    }
    return new int[] { currentSlot, startValue };
  }
  
  /**
   * When another fret within seven above holds the same slot, shifts this fret and the slotted
   * frets above it one slot down. A fret that would fall to 0 is taken out, then set one above the
   * next slotted fret, which ends the walk. Returns the fret that ended on slot 1, the current
   * fret winning, or -1 if none did.
   */
  private int findNextSlot(Map slots, int currentFret) {
    int nextSlot = -1;
    int currentValue = ((Integer)slots.get(currentFret)).intValue();
    
    if (currentValue == 1) {
      return nextSlot;
    }
    
    // another fret within reach shares the same slot
    boolean hasLowerSlot = false;
    for (Iterator iteratorEntries = slots.entrySet().iterator(); iteratorEntries.hasNext();) {
      Map.Entry entry = (Map.Entry)iteratorEntries.next();
      int value = ((Integer)entry.getValue()).intValue();
      if (value != currentValue) {
        continue;
      }
      int entryFret = ((Integer)entry.getKey()).intValue();
      if (currentFret == entryFret) {
        continue;
      }
      if (currentFret + 7 > entryFret) {
        hasLowerSlot = true;
        break;
      }
    }
    
    if (hasLowerSlot) {
      int freedFret = -1;
      for (int fretNumber = currentFret + 1; fretNumber <= 30; fretNumber++)
      {
        Integer slot = (Integer)slots.get(fretNumber);
        if (slot == null) {
          continue;
        }
        if (freedFret != -1) {
          slots.put(freedFret, slot.intValue() + 1);
          break;
        }
        int decreased = slot.intValue() - 1;
        if (decreased > 0) {
          slots.put(fretNumber, decreased);
          if (decreased == 1) {
            nextSlot = fretNumber;
          }
        }
        else {
          freedFret = fretNumber;
        }
      }
      int newValue = currentValue - 1;
      slots.put(currentFret, newValue);
      if (newValue == 1) {
        nextSlot = currentFret;
      }
    }
    
    return nextSlot;
  }
  
  /**
   * Returns the largest slot or 0 for an empty map, stopping early at 7 since slots never exceed
   * seven.
   */
  private int findMaxValue(Map slots)
  {
    int maxValue = 0;
    for (Iterator iteratorEntries = slots.values().iterator(); iteratorEntries.hasNext();) {
    	int slot = ((Integer)iteratorEntries.next()).intValue();
    	
    	if (slot <= maxValue) {
    		continue;
    	}
    	maxValue = slot;
    	if (maxValue == 7) {
    		return maxValue;
    	}
    }
    return maxValue;
  }
  
  private Comparator reverseComparator = new ReversePositionComparator(this);

  private static final String[] strings;

  static {
    String[] encoded = { "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      strings[index] = decode(encoded[index]);
    }
  }

  /**
   * XORs each character with a key that cycles every five positions and interns the result so
   * equal strings share one instance.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 7;
          break;
        case 1:
          key = 51;
          break;
        case 2:
          key = 95;
          break;
        case 3:
          key = 35;
          break;
        default:
          key = 11;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
}
