package app.ads;

import android.util.Log;

// Logger of one SDK instance: writes to the Android log under the given tag.
public class Logger {
   private final String instanceName;

   Logger(String instanceName) {
      this.instanceName = instanceName;
   }

   public void debug(String tag, String message) {
      Log.d(tag, this.prefix() + message);
   }

   public void info(String tag, String message) {
      Log.i(tag, this.prefix() + message);
   }

   public void warn(String tag, String message) {
      Log.w(tag, this.prefix() + message);
   }

   public void error(String tag, String message, Throwable error) {
      Log.e(tag, this.prefix() + message, error);
   }

   private String prefix() {
      return "[" + this.instanceName + "] ";
   }
}
