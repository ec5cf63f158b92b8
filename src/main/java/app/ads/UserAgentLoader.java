package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

// Task that reads the WebView user agent on the main thread and stores it in the instance config.
class UserAgentLoader extends Task {
   final Context context;
   final Logger logger;
   private final InstanceConfig config;

   UserAgentLoader(Context context, Logger logger, InstanceConfig config) {
      super("user-agent");
      this.context = context;
      this.logger = logger;
      this.config = config;
   }

   @Override
   void run() throws InterruptedException {
      AtomicReference userAgent = new AtomicReference();
      CountDownLatch latch = new CountDownLatch(1);
      new Handler(Looper.getMainLooper()).post(new UserAgentTask(this, userAgent, latch));
      if (latch.await(10, TimeUnit.SECONDS)) {
         this.config.setUserAgent((String) userAgent.get());
      }
   }
}
