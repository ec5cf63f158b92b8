package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

// The program's start: creates the entry classes of each part and sets them going.
public class MainActivity extends Activity {
   private static final String TAG = "MainActivity";

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      SdkInstance instance = SdkInstance.getInstance(this);
      Log.i(TAG, "SDK instance " + instance.getName() + " created, active: " + instance.isActive());
      com.facebook.ads.internal.n.a.a(this);
      Log.i(TAG, "Ad internals initialised: " + (com.facebook.ads.internal.i.a.a() != null));
   }
}
