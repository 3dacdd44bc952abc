/*
 * Returns the entry of a file list that sorts first, skipping any entry found in the exclusion
 * list. A first pass takes the first non-excluded file as the candidate. A second pass compares
 * every other non-excluded file against it; as soon as one ranks earlier, it becomes the candidate
 * and the scan restarts, ending after a full pass with no change. Under sortMode 'd' directories
 * rank before plain files (the reverse under 'f'), then names are compared character by character.
 * An empty or fully excluded list yields null.
 */
package app.schematic;

import java.io.File;
import java.util.LinkedList;

public final class FilePicker{

  public boolean ignoreCase=false;

  private char sortMode='d';

  public final File pickFirstFile(LinkedList files, LinkedList excludes) {
    File first=null;
    for (File f:(LinkedList<File>)files) {
      if (excludes.contains(f)) {continue;}
      else {
        first=f;
        break;
      }
    }
    boolean aToZ;
    //restart the scan each time an earlier file is found
    do {
      aToZ=true;
      for (File f:(LinkedList<File>)files) {
        if (f==first) {continue;}
        if (excludes.contains(f)) {continue;}
        boolean firstPriority=false;
        difference: {
          if (sortMode=='d') {
            if (f.isDirectory() && !(first.isDirectory())) {firstPriority=true; break difference;}
            else if (!(f.isDirectory()) && first.isDirectory()) {firstPriority=false; break difference;}
          }//end directories
          if (sortMode=='f') {
            if (f.isDirectory() && !(first.isDirectory())) {firstPriority=false; break difference;}
            else if (!(f.isDirectory()) && first.isDirectory()) {firstPriority=true; break difference;}
          }//end directories
          String fileName=f.getName();
          String firstName=first.getName();
          String fileKey=fileName;
          String firstKey=firstName;
          if (ignoreCase) {
            fileKey=fileKey.toLowerCase();
            firstKey=firstKey.toLowerCase();
          }
          int count=0;
          while (count<fileKey.length() && count<firstKey.length()) {
            char aLetter=fileKey.charAt(count);
            char firstLetter=firstKey.charAt(count);
            if (aLetter<firstLetter) {
              firstPriority=true;
              break difference;
            }
            else if (firstLetter<aLetter) {
              firstPriority=false;
              break difference;
            }
            else {
              count++;
            }
          }
          // When the names match up to the shorter one's length, the shorter name wins, so "ab"
          // sorts before "abc"; equal names leave the candidate unchanged.
          if (fileName.length()<firstName.length()) {
            firstPriority=true;
          }
        }
        if (firstPriority) {
          first=f;
          aToZ=false;
          break;
        }
      }
    } while (!aToZ);
    return first;
  }
}//end class FilePicker
