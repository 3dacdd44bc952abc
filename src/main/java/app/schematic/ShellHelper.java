/*
 * Static helpers for detecting the host system, running shell commands and reading system
 * properties whose keys are stored as encoded bytes. The first call to isWindows or isUnix caches
 * the detected system in osType, and runCommand, runCommands and buildSetEnvCommand take their
 * shell syntax from it. An unrecognised system shows a dialog and throws IllegalArgumentException.
 * getJavaVersion parses runCommand output, and isVersionAtLeastRequired compares that result with
 * requiredVersion. runAndLog starts a process directly, without a shell, and appends its output to
 * a file.
 */
package app.schematic;

import app.ui.MessageDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.LinkedList;

public abstract class ShellHelper{
  
  /**
   * Minimum version, compared one component at a time in isVersionAtLeastRequired; only the first
   * three entries are read.
   */
  public static final byte[] requiredVersion={17,0,0};
  
  private static final byte[] prefixBytes={59, 101, 120, 105, 116, 61, 48, 58};
                                              
  //'?' until detected, 'w' for Windows, 'x' for the other supported systems
  private static char osType='?';
  
  // the keys of System.getProperties, as ActionDispatcher.decodeText reads them; 19 is os.name
  private static final byte[][] propertyKeys={
      {107, 96, 119, 96, 47, 113, 118, 109, 117, 104, 110, 100, 47, 109, 98, 108, 102},
      {107, 96, 119, 96, 47, 117, 110, 45, 119, 100, 115, 114, 106, 110, 111},
      {107, 96, 119, 96, 47, 117, 110, 45, 119, 100, 111, 99, 112, 113},
      {107, 96, 119, 96, 47, 117, 102, 109, 101, 110, 115, 45, 118, 113, 109},
      {113, 96, 117, 103, 47, 114, 102, 111, 98, 113, 98, 115, 112, 113},
      {107, 96, 119, 96, 47, 117, 110, 45, 111, 96, 110, 100},
      {118, 114, 102, 113, 47, 98, 112, 116, 111, 115, 115, 120},
      {118, 114, 102, 113, 47, 99, 106, 113},
      {107, 96, 119, 96, 47, 113, 118, 109, 117, 104, 110, 100, 47, 117, 102, 113, 116, 104, 112, 109},
      {107, 96, 119, 96, 47, 104, 112, 45, 117, 108, 113, 99, 106, 113},
      {109, 104, 111, 100, 47, 114, 102, 111, 98, 113, 98, 115, 112, 113},
      {107, 96, 119, 96, 47, 117, 110, 45, 116, 111, 102, 98, 106, 101, 106, 98, 98, 115, 106, 110, 111, 45, 119, 100, 111, 99, 112, 113},
      {107, 96, 119, 96, 47, 114, 113, 100, 100, 104, 103, 104, 100, 96, 117, 104, 112, 109, 47, 117, 102, 113, 116, 104, 112, 109},
      {107, 96, 119, 96, 47, 98, 109, 96, 116, 114, 47, 117, 102, 113, 116, 104, 112, 109},
      {118, 114, 102, 113, 47, 109, 98, 108, 102},
      {107, 96, 119, 96, 47, 103, 112, 108, 102},
      {107, 96, 119, 96, 47, 117, 102, 113, 116, 104, 112, 109},
      {107, 96, 119, 96, 47, 107, 106, 97, 115, 96, 115, 120, 47, 111, 98, 115, 105},
      {107, 96, 119, 96, 47, 117, 102, 109, 101, 110, 115},
      {112, 114, 47, 109, 98, 108, 102},
      {112, 114, 47, 117, 102, 113, 116, 104, 112, 109},
      {112, 114, 47, 96, 115, 98, 105},
      {103, 104, 109, 100, 47, 100, 111, 98, 112, 99, 106, 109, 104},
      {103, 104, 109, 100, 47, 114, 102, 111, 98, 113, 98, 115, 112, 113},
      {118, 114, 102, 113, 47, 103, 112, 108, 102},
      {118, 114, 102, 113, 47, 107, 98, 109, 104, 116, 98, 102, 102},
      {107, 96, 119, 96, 47, 98, 109, 96, 116, 114, 47, 111, 98, 115, 105},
      {107, 96, 119, 96, 47, 117, 110, 45, 116, 111, 102, 98, 106, 101, 106, 98, 98, 115, 106, 110, 111, 45, 119, 100, 115, 114, 106, 110, 111}
  };

  /**
   * Decodes every key in propertyKeys in order, so entry i names the property that getProperty(i)
   * reads; keySize must match the 28 rows of the table.
   */
  public static String[] getPropertyNames() {
    final int keySize=28;
    final String[] ret=new String[keySize];
    for (int i=0;i<keySize;i++) {
      ret[i]=ActionDispatcher.decodeText(propertyKeys[i]);
    }
    return ret;
  }
  /**
   * Decodes the key at index and returns its system property; an index outside 0 to 27 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static String getProperty(int index) {
    String key=ActionDispatcher.decodeText(propertyKeys[index]);
    return System.getProperty(key);
  }
 
  public static String getPrefix() {
    return ByteDecoder.decode(prefixBytes);
  }
  
  /**
   * Lowercases the property read through key 19. A name starting with the decoded prefix sets 'w',
   * and any other name ending in "x" sets 'x'. Anything else calls failUnsupported, which throws
   * and leaves osType at '?', so the next query detects again.
   */
  public static void detectOs() {
    final String osName=getProperty(19).toLowerCase();
    final String prefix=ByteDecoder.decode(new byte[]{83, 119, 105, 110, 100, 111, 119, 115});
    if (osName.startsWith(prefix)) {
      osType='w';
    }
    else {
      final String suffix="x";
      if (osName.endsWith(suffix)) {
        osType=suffix.charAt(0);
      }
      else {failUnsupported();}
    }
  }
  
  public static boolean isUnix() {
    if ('?'==osType) {detectOs();}
    return 'x'==osType;
  }
  
  public static boolean isWindows() {
    if ('?'==osType) {detectOs();}
    return 'w'==osType;
  }
  
  /**
   * Runs three version commands in turn and returns the numeric parts of the first token made of
   * digits, a dot and further digits or dots. Output is split on whitespace, double quotes and
   * underscores, so openjdk version "17.0.2" yields the token 17.0.2 and the result {17, 0, 2}. A
   * null result or a parse error is swallowed and the next command is tried; if none matches, a
   * one-element array holding 0 is returned.
   */
  public static byte[] getJavaVersion() {
    //return the bytes representing those numbers
    final String[] commands={"java -version","java --version","java -v"};
    for (String command:commands) {
      final String result=runCommand(command);
      try {
        final String[] pieces=result.split("[\\s\"_]+");
        for (String sp:pieces) {
          final String digitsPeriods="[0-9]+\\.[0-9\\.]+";
          if (sp.matches(digitsPeriods)) {
            final String[] parts=sp.split("\\.");
            final byte[] ret=new byte[parts.length];
            for (int h=0; h<ret.length; h++) {
              // Each part is cast to byte, so components above 127 wrap to negative values.
              ret[h]=(byte)(Integer.parseInt(parts[h].trim()));
            }
            return ret;
          }
        }
      }
      catch (Exception e) {}
    }
    return new byte[1];//no version found
  }
  
  public static boolean isVersionAtLeastRequired() { 
    final byte[] version=getJavaVersion();
    // A lone 0 is the no-version result from getJavaVersion.
    if (version.length==1 && version[0]==(byte)0) {return true;}//do not prevent run 
    //loop compare
    for (int w=0; w<version.length && w<3; w++) {
      if (version[w]>requiredVersion[w]) {
        return true;
      }
      else if (version[w]<requiredVersion[w]) {
        return false;
      }
    }
    if (version.length >= 3) {return true;}
    return false;
  }
  
  /**
   * Reads all 28 properties, putting the exception message in place of any that throws.
   */
  public static String[] getAllProperties() {
    final String[] ret=new String[28];
    for (int i=0; i<ret.length; i++) {
      try {ret[i]=ShellHelper.getProperty(i);}
      catch (Exception ex) {ret[i]=ex.getLocalizedMessage();}
    }
    return ret;
  }
 
  /**
   * Runs command through the shell chosen by osType, with stderr merged into stdout. All output is
   * read before waitFor, so the child cannot stall on a full pipe. The result is "exit=", the
   * code, a colon and a newline, then each output line followed by a newline. On IOException or
   * InterruptedException the stack trace is printed and null is returned.
   */
  public static String runCommand(String command) {
    ProcessBuilder pb=new ProcessBuilder();
    if (isWindows()) {
      final String shell=ByteDecoder.decode(new byte[]{110, 99, 109, 100});
      final String option=ByteDecoder.decode( new byte[]{52, 47, 99} );
      pb.command(shell,option,command);
    }
    else if (isUnix()) {
      final String shell=ByteDecoder.decode(new byte[]{116, 47, 98, 105, 110, 47, 115, 104});
      final String option=ByteDecoder.decode( new byte[]{54, 45, 99} );
      pb.command(shell,option,command);
    }
    else {failUnsupported();}
    pb.redirectErrorStream(true);//the messages of the programs (java -version, ngspice errors) come on stderr
    InputStreamReader r=null;
    BufferedReader reader=null;
    try {
      Process process=pb.start();
      StringBuilder result=new StringBuilder();

      r=new InputStreamReader(process.getInputStream());
      reader=new BufferedReader(r);

      String line=null;
      while ((line=reader.readLine()) != null) {
        result.append(line+"\n");
      }

      int exitCode=process.waitFor();
      return new StringBuilder()
        .append("exit=").append(exitCode).append(":\n")
        .append(result).toString();
    }
    catch (IOException | InterruptedException e) {e.printStackTrace();}
    finally {
      // Each reader is closed in its own guarded block, so a failure closing one does not skip the
      // other.
      if (r!=null) {
        try {r.close();}
        catch (Exception ex) {}
      }
      if (reader!=null) {
        try {reader.close();}
        catch (Exception ex) {}
      }
    }

    return null;
  }
  
  /**
   * Joins only the first two commands, so the array needs at least two entries. On Unix each is
   * followed by ";", so {"a","b"} becomes "a;b;" and the second command runs whatever the first
   * returns. On Windows they become "a && b", so the second runs only if the first succeeds.
   */
  public static String runCommands(String[] commands) {
    final StringBuilder runner=new StringBuilder();
    for (int i=0; i<2; i++) {
      runner.append(commands[i]);
      if (isUnix()) {runner.append(";");}
      else if (isWindows()) {
        if (i>0) {continue;}
        runner.append(" && ");
      }
      else {failUnsupported();}
    }
    return runCommand(runner.toString());
  }
  
  public static String runAndLog(LinkedList cmds, File log) {
    OutputStream processInput=null;
    int code=0;
    String text="";
    //clean the items
    for (int index=0, size=cmds.size(); index<size; index++) {
      String s=(String)cmds.get(index);
      if (s.startsWith(" ")||s.endsWith(" ")||s.contains("\"")) {
        s=s.replace("\"","").trim();
        cmds.set(index,s);
      }
    }
    ProcessBuilder pb=new ProcessBuilder(cmds);
    pb.redirectErrorStream(true);
    // Output and errors are appended to log instead of being read, so nothing needs draining here
    // and earlier log content is kept.
    pb.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
    try {
      Process p=pb.start();
      processInput=p.getOutputStream();
      int c=p.waitFor();
      // A negative exit code is stored as its absolute value, so the result reports zero or a
      // positive code.
      if (c<0) {c=0-c;}
      if (c>0) {code=c;}
    }
    catch (IOException | InterruptedException x) {
      x.printStackTrace();
      text+=x.getMessage();
      // A failure to start or wait is reported as at least 1, and its message is added after the
      // colon.
      if (code==0) {code=1;}
    }
    finally {
      if (processInput!=null) {
        try {processInput.close();}
        catch (IOException x) {x.printStackTrace(); text+=x.getMessage();}
      }
    }
    return (new StringBuilder()).append("exit=")
      .append(code).append(":").append(text)
      .toString();
  }
  
  /**
   * Builds the variable-setting syntax for the current shell: "SET k=v" on Windows, "export k=v"
   * on Unix; the value is not quoted.
   */
  public static String buildSetEnvCommand(String key, String value) {
    if (isWindows()) {
      return (new StringBuilder()).append("SET ").append(key).append("=").append(value).toString();
    }
    else if (isUnix()) {
      return (new StringBuilder()).append("export ").append(key).append("=").append(value).toString();
    }
    else {failUnsupported();return null;}
  }
  
  /**
   * Shows a dialog naming the lowercased system name from key 19, then throws
   * IllegalArgumentException so the caller does not continue.
   */
  private static void failUnsupported() {
    final String msg=new StringBuilder()
      .append(getProperty(19).toLowerCase())
      .append(" is not supported").toString();
    final byte[] msgBytes={};
    MessageDialog.display(msg,msgBytes,0);
    throw new IllegalArgumentException();
  }
  
}//end class ShellHelper
