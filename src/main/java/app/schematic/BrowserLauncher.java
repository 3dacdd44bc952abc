/*
 * Opens a URL in a desktop browser from a background thread, trying a fixed list of browser
 * commands through ShellHelper. launchBrowser probes each command with --version, starts the
 * thread whatever the probe found, and returns whether any command answered with a version number.
 * run then tries the commands in order and shows an error dialog when none of them succeeds.
 */
package app.schematic;

import app.ui.MessageDialog;

public final class BrowserLauncher extends Thread{
    private static final String[] browserCommands =
        {"sensible-browser", "firefox", "google-chrome", "chromium-browser", "opera"};

    private final String url;

    public static boolean launchBrowser(final String url){
        BrowserLauncher launcher = new BrowserLauncher(url);
        boolean acceptedCommandFound = false;
        for(String possibleCommand: browserCommands){
            String versionInfo = ShellHelper.runCommand(new StringBuilder().append(possibleCommand).append(" --version").toString());
            // (?s) lets .* span line breaks, so any output that holds a dotted number such as 1.2
            // counts as a match.
            boolean versionInfoIsFine = versionInfo.matches("(?s).*[0-9]+\\.[0-9]+.*");
            if(versionInfoIsFine) acceptedCommandFound = true;
        }
        launcher.start();
        return acceptedCommandFound;
    }

    /**
     * Private, so instances come only from launchBrowser.
     */
    private BrowserLauncher(final String url){ this.url = url; }

    @Override
    public final void run(){
        String result = "";
        for(String commandStub: browserCommands){
            try{
                String tryCommand = commandStub + " " + url;
                result = ShellHelper.runCommand(tryCommand);
                // Stops at the first command whose trimmed output starts with ShellHelper's
                // prefix; otherwise result keeps the last output or exception message for the
                // dialog.
                if(result.trim().startsWith(ShellHelper.getPrefix())){
                    return;
                }
            }catch(Exception exc){
                result = exc.getMessage();
            }
        }
        MessageDialog.display(
            "open " + url + " failed:\n" +
            result, "ERROR can not open" + url, 0
        );
    }

}
