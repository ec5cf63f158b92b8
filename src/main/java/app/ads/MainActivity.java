package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bribetra.sdk.manager.advertising.SessionManager;
import com.bribetra.sdk.manager.userconsent.ConsentManagerProvider;
import com.bribetra.sdk.manager.userconsent.request.UserConsentController;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.device.DisplayUtil;
import com.bribetra.sdk.util.storage.DeviceIdentifierStore;

import java.util.HashMap;

// The program's start: creates the entry classes of each part and sets them going.
public class MainActivity extends Activity {
   private static final String TAG = "MainActivity";

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      SdkInstance instance = SdkInstance.getInstance(this);
      Log.i(TAG, "SDK instance " + instance.getName() + " created, active: " + instance.isActive());

      // com/bribetra/sdk: the first steps of its initialisation, then the user's consent from the consent server.
      ContextHolder.init(this);
      SessionManager.getInstance().setActivity(this);
      DeviceIdentifierStore.initialize(this);
      DisplayUtil.init(this);
      ConsentManagerProvider.initialize();
      UserConsentController consent = new UserConsentController();
      consent.setListener(ConsentManagerProvider.getInstance());
      consent.fetch(null, new HashMap<String, String>());
      Log.i(TAG, "BribeTra session " + SessionManager.getInstance().getSession().id + " started, consent "
            + ConsentManagerProvider.getInstance().getDisplayMode() + ", fetching");
   }
}
