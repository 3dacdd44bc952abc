/*
 * Builds a LicenseFile off the calling thread and stores it in AppState.projectStore.
 */
package app.schematic;

public final class LoaderThread extends Thread
{
   @Override
   public final void run()
   {
      AppState.projectStore = new LicenseFile();
   }
}
