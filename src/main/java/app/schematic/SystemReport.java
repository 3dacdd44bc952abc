/*
 * Builds a plain-text diagnostic report. It starts with the main window title, or an empty string
 * when there is no window. Next come the outputs of java --version and javac --version, each with
 * the ShellHelper.getPrefix text removed when it begins with it. Then comes one "name= value" line
 * per property key from ShellHelper.
 */
package app.schematic;

public abstract class SystemReport{

  private static byte[] emptyBytes={};

  public static String buildReport() {
    String title=AppState.mainWindow==null?getEmptyText():AppState.mainWindow.getTitle();
    String versionJava=ShellHelper.runCommand("java --version");
    if (versionJava.startsWith(ShellHelper.getPrefix())) {
      versionJava=versionJava.substring(ShellHelper.getPrefix().length());
    }
    String versionJavac=ShellHelper.runCommand("javac --version");
    if (versionJavac.startsWith(ShellHelper.getPrefix())) {
      versionJavac=versionJavac.substring(ShellHelper.getPrefix().length());
    }
    final String[] names=ShellHelper.getPropertyNames();
    TextBuilder tb=new TextBuilder(
      (new StringBuilder()).append(title).append("\n\n")
      .append(versionJava).append("\n")
      .append(versionJavac).append("\n")
      .toString()
    );
    // names and getProperty follow the same propertyKeys order, so index i pairs each name with
    // its own value.
    for (int i=0; i<names.length; i++) {
      String n=names[i];
      String p=ShellHelper.getProperty(i);
      tb.appendLine(new StringBuilder().append(n).append("= ").append(p).toString());
    }
    return tb.buffer.toString();
  }

  public static String getEmptyText() {return new String(emptyBytes);}

}//end class SystemReport
