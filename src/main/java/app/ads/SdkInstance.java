/*
 * Keeps a process-wide registry of SDK instances keyed by name, and creates and configures an
 * instance the first time its name is requested. The one-argument getInstance reads the name and
 * options from InstanceDefaults for the context. It then delegates to the three-argument form,
 * which does all lookup and creation under one lock.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import strings.StringDecoder;

public abstract class SdkInstance {
   /**
    * Only ever replaced inside the lock, by a copy one slot longer, so the loop below never sees a
    * half-filled array.
    */
   private static SdkInstance[] instances = new SdkInstance[0];
   private static final Object lock = new Object();

   public static SdkInstance getInstance(Context context) {
      if(context == null) {
         throw new IllegalArgumentException(StringDecoder.decode(""));
      } else {
         String name = InstanceDefaults.getName(context);
         InstanceOptions options = InstanceDefaults.getOptions(context);
         return getInstance(name, options, context);
      }
   }

   public static SdkInstance getInstance(String name, InstanceOptions options, Context context) {
      if(options == null) {
         throw new IllegalArgumentException(StringDecoder.decode(""));
      }
      if(context == null) {
         throw new IllegalArgumentException(StringDecoder.decode(""));
      }
      // Lookup and creation share one critical section, so two callers asking for the same new
      // name cannot both create an instance.
      synchronized (lock) {
         // Fast path for the usual single-instance case
         if(instances.length == 1 && instances[0].getName().equals(name)) {
            return instances[0];
         }
         // A name that is already registered returns the existing instance, and the options passed
         // in are not applied to it.
         for (SdkInstance instance : instances) {
            if(instance.getName().equals(name)) {
               return instance;
            }
         }
         SdkInstanceImpl created;
         // Setup and config run before the instance is published. If either throws, the error is
         // logged and a RuntimeException is raised, and the registry stays as it was.
         try {
            created = new SdkInstanceImpl();
            created.setup(name, options, context);
            created.applyConfig(created.buildConfig(context));
         } catch (Throwable e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            throw new RuntimeException(StringDecoder.decode(""));
         }
         // Example: with two registered instances, grown has length 3 and the new instance goes at
         // index 2.
         SdkInstance[] grown = new SdkInstance[instances.length + 1];
         System.arraycopy(instances, 0, grown, 0, instances.length);
         grown[instances.length] = created;
         instances = grown;
         return created;
      }
   }

   public abstract InstanceConfig getConfig();

   public abstract Logger getLogger();

   public abstract String getName();

   public abstract boolean isActive();

   public abstract void stop();
}
