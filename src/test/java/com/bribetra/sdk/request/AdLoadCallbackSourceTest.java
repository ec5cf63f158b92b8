package com.bribetra.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bribetra.sdk.LoopbackServer;
import com.bribetra.sdk.request.event.PingRequest;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The request base through PingRequest (the plain GET the native adapter sends) against a loopback server.
@RunWith(RobolectricTestRunner.class)
public class AdLoadCallbackSourceTest {
   private LoopbackServer server;
   /**
    * Callbacks may come from another thread, so the tests wait on a blocking queue with a timeout.
    */
   private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

   @After
   public void stopServer() {
      server.stop();
   }

   private PingRequest ping(int status, int maxAttempts) throws Exception {
      // The server answers every request with the given status.
      server = new LoopbackServer(status, "");
      PingRequest ping = new PingRequest();
      ping.url = server.url("ping");
      ping.setMaxAttempts(maxAttempts);
      ping.setLoadCallback(new AdLoadCallbackSource.AdLoadCallback() {
         @Override
         public void onCompleted(AdLoadCallbackSource source) {
            events.add("completed");
         }

         @Override
         public void onError(AdLoadCallbackSource source) {
            events.add("error");
         }

         @Override
         public void onCancelled() {
            events.add("cancelled");
         }
      });
      return ping;
   }

   @Test
   public void aPingThatTheServerAnswersCompletes() throws Exception {
      ping(200, 5).execute();
      assertEquals("completed", events.poll(10, TimeUnit.SECONDS));
      // The ping is a plain GET.
      assertEquals("GET", server.next().method);
   }

   @Test
   public void aServerErrorIsRetriedUpToTheMaximumOfAttemptsThenFails() throws Exception {
      PingRequest ping = ping(500, 2);
      ping.execute();
      assertEquals("error", events.poll(10, TimeUnit.SECONDS));
      // maxAttempts counts the first send: 2 means one retry, so the server sees exactly two
      // requests.
      assertEquals(2, server.count());
      // After the last failed attempt the request stays in FAILED.
      assertEquals(AdLoadCallbackSource.FAILED, ping.state);
   }

   @Test
   public void aRequestCancelledWhileWaitingToRetryIsNotSentAgain() throws Exception {
      PingRequest ping = ping(500, 3);
      ping.execute();
      // Waits for the first attempt, so the cancel lands in the wait before a retry.
      server.next();
      ping.cancel();
      assertEquals("cancelled", events.poll(10, TimeUnit.SECONDS));
      // 1.5 s gives a retry the time to reach the server if the cancel did not stop it.
      Thread.sleep(1500);
      // Nothing follows cancelled: neither error nor completed.
      assertNull(events.poll());
      // count() leaves out the request already taken by next(), so 0 means no retry arrived.
      assertEquals(0, server.count());
   }
}
