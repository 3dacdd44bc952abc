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
          String f_name=f.getName();
          String first_name=first.getName();
          String next_name=f_name;
          String current_name=first_name;
          if (ignoreCase) {
            next_name=next_name.toLowerCase();
            current_name=current_name.toLowerCase();
          }
          int count=0;
          while (count<next_name.length() && count<current_name.length()) {
            char aLetter=next_name.charAt(count);
            char firstLetter=current_name.charAt(count);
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
          if (f_name.length()<first_name.length()) {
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
