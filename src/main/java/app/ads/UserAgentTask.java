/*
 * Passes a value from the thread that runs this task to a thread that is waiting for it. The user
 * agent goes into the shared AtomicReference, and the CountDownLatch signals that the attempt has
 * finished.
 */
package app.ads;

import android.webkit.WebView;

import strings.StringDecoder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

// Reads the default WebView user agent and releases the waiting thread when done.
class UserAgentTask implements Runnable {
   final UserAgentLoader loader;
   final AtomicReference userAgent;
   final CountDownLatch latch;

   UserAgentTask(UserAgentLoader loader, AtomicReference userAgent, CountDownLatch latch) {
      this.loader = loader;
      this.userAgent = userAgent;
      this.latch = latch;
   }

   @Override
   public void run() {
      try {
         String agent = new WebView(this.loader.context).getSettings().getUserAgentString();
         this.userAgent.set(agent);
      } catch (Throwable e) {
         this.loader.logger.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
      } finally {
         // Counting down in finally releases the waiter on failure too, so an exception cannot
         // leave it blocked.
         this.latch.countDown();
      }

   }
}
