package app.schematic;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.LinkedList;

public abstract class ShellHelper{
  
  public static final byte[] requiredVersion={}; 
  
  private static final byte[] prefixBytes={};
                                              
  //'?' until detected, 'w' for Windows, 'x' for the other supported systems
  private static char osType='?';
  
  private static final byte[][] propertyKeys={};

  public static String[] getPropertyNames() {
    final int keySize=28;
    final String[] ret=new String[keySize];
    for (int i=0;i<keySize;i++) {
      ret[i]=SpiceUtil.utf8Shifted(propertyKeys[i]);
    }
    return ret;
  }
  public static String getProperty(int index) {
    int propertyIndex=index;
    String key=SpiceUtil.utf8Shifted(propertyKeys[propertyIndex]);
    String value=System.getProperty(key);
    return value;
  }
 
  public static String getPrefix() {
    return SpiceUtil.bytesToString(prefixBytes);
  }
  
  public static void detectOs() {
    final String osName=getProperty(19).toLowerCase();
    final String prefix=SpiceUtil.bytesToString(new byte[]{});
    if (osName.startsWith(prefix)) {
      osType='w';
    }
    else {
      final String suffix="";
      if (osName.endsWith(suffix)) {
        osType=suffix.charAt(0);
      }
      else {failUnsupported();}
    }
  }
  
  public static boolean isUnix() {
    if ('?'==osType) {detectOs();}
    if ('x'==osType) {return true;}
    else {return false;}
  }
  
  public static boolean isWindows() {
    if ('?'==osType) {detectOs();}
    if ('w'==osType) {return true;}
    else {return false;}
  }
  
  public static byte[] getJavaVersion() {
    //return the bytes representing those numbers
    final String[] commands={"java -version","java --version","java -v"};
    for (String command:commands) {
      final String result=runCommand(command);
      try {
        final String[] pieces=result.split("");
        for (String sp:pieces) {
          final String digitsPeriods="[0-9]+\\.[0-9\\.]+";
          if (sp.matches(digitsPeriods)) {
            final String[] parts=sp.split("\\.");
            final byte[] ret=new byte[parts.length];
            for (int h=0; h<ret.length; h++) {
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
    final byte[] got=getJavaVersion();
    if (got.length==1 && got[0]==(byte)0) {return true;}//do not prevent run 
    //loop compare
    for (int w=0; w<got.length && w<3; w++) {
      if (got[w]>requiredVersion[w]) {
        return true;
      }
      else if (got[w]<requiredVersion[w]) {
        return false;
      }
    }
    if (got.length >= 3) {return true;}
    return false;
  }
  
  public static String[] getAllProperties() {
    final String[] ret=new String[28];
    for (int i=0; i<ret.length; i++) {
      try {ret[i]=ShellHelper.getProperty(i);}
      catch (Exception ex) {ret[i]=ex.getLocalizedMessage();}
    }
    return ret;
  }
 
  public static String runCommand(String command) {
    ProcessBuilder pb=new ProcessBuilder();
    if (isWindows()) {
      final String shell=SpiceUtil.bytesToString(new byte[]{});
      final String option=SpiceUtil.bytesToString( new byte[]{} );
      pb.command(shell,option,command);
    }
    else if (isUnix()) {
      final String shell=SpiceUtil.bytesToString(new byte[]{});
      final String option=SpiceUtil.bytesToString( new byte[]{} );
      pb.command(shell,option,command);
    }
    else {failUnsupported();}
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
    OutputStream logger=null;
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
    pb.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
    try {
      Process p=pb.start();
      logger=p.getOutputStream();
      int c=p.waitFor();
      if (c<0) {c=0-c;}
      if (c>0) {code=c;}
    }
    catch (IOException | InterruptedException x) {
      x.printStackTrace();
      text+=x.getMessage();
      if (code==0) {code=1;}
    }
    finally {
      if (logger!=null) {
        try {logger.close();}
        catch (IOException x) {x.printStackTrace(); text+=x.getMessage();}
      }
    }
    return (new StringBuilder()).append("exit=")
      .append(code).append(":").append(text)
      .toString();
  }
  
  public static String buildSetEnvCommand(String key, String value) {
    if (isWindows()) {
      return (new StringBuilder()).append("SET ").append(key).append("=").append(value).toString();
    }
    else if (isUnix()) {
      return (new StringBuilder()).append("export ").append(key).append("=").append(value).toString();
    }
    else {failUnsupported();return null;}
  }
  
  private static void failUnsupported() {
    final String msg=new StringBuilder()
      .append(getProperty(19).toLowerCase())
      .append(" is not supported").toString();
    final byte[] msgBytes={};
    MessageDialog.display(msg,msgBytes,0);
    throw new IllegalArgumentException();
  }
  
}//end class ShellHelper
