package com.bribetra.sdk.manager.userconsent.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads.MainActivity;

import com.bribetra.sdk.LoopbackServer;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.AdResultImpl;
import com.bribetra.sdk.error.kind.EmptyException;
import com.bribetra.sdk.manager.userconsent.ConsentManagerProvider;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.Endpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The consent fetch against a server on the loopback address that the BASE_URL / FALLBACK_URL settings point at.
// The answer's keys are hidden strings (empty), so no answer parses into a ConsentResponse here.
@RunWith(RobolectricTestRunner.class)
public class UserConsentControllerTest {
   /**
    * Every server started is kept here and stopped after each test.
    */
   private final List<LoopbackServer> servers = new ArrayList<>();
   /**
    * Errors arrive off the test thread. poll() waits up to 10 s and gives null on a timeout, which
    * then fails the instanceof check.
    */
   private final LinkedBlockingQueue<AdResult> results = new LinkedBlockingQueue<>();

   private LoopbackServer server(int status, String body) throws Exception {
      LoopbackServer server = new LoopbackServer(status, body);
      this.servers.add(server);
      return server;
   }

   @After
   public void stopServers() {
      for (LoopbackServer server : this.servers) {
         server.stop();
      }
   }

   /**
    * A new controller whose listener queues only errors; fetch must return true here.
    */
   private UserConsentController fetch() {
      ContextHolder.init(RuntimeEnvironment.getApplication());
      UserConsentController controller = new UserConsentController();
      controller.setListener(new UserConsentRequester.Listener() {
         @Override
         public void onResult(ConsentResponse response) {
         }

         @Override
         public void onResult(AdResult error) {
            results.add(error);
         }
      });
      assertTrue(controller.fetch(null, new HashMap<String, String>()));
      return controller;
   }

   @Test
   public void theStartPostsTheConsentFetchToTheServer() throws Exception {
      // Starting MainActivity alone sends the consent fetch to BASE_URL.
      LoopbackServer server = server(403, "").asSetting(Endpoints.BASE_URL);
      Robolectric.buildActivity(MainActivity.class).setup();
      LoopbackServer.Request request = server.next();
      assertEquals("POST", request.method);
      assertEquals("/consent/fetch", request.path);
      // The body must be valid JSON; the constructor throws otherwise.
      new JSONObject(request.body);
      // After a 403 answer, the display mode stays PENDING.
      assertEquals(AdDisplayMode.PENDING, ConsentManagerProvider.getInstance().getDisplayMode());
   }

   @Test
   public void aForbiddenAnswerWithoutBodyIsReported() throws Exception {
      server(403, "").asSetting(Endpoints.BASE_URL);
      fetch();
      // A 403 with an empty body ends in EmptyException.
      assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof EmptyException);
   }

   @Test
   public void anAnswerThatDoesNotParseEndsTheFetchInError() throws Exception {
      // A 200 with "{}" does not parse into a response.
      server(200, "{}").asSetting(Endpoints.BASE_URL);
      UserConsentController controller = fetch();
      assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof AdResultImpl);
      // The failed parse must still clear the loading state.
      assertFalse(controller.isLoading());
   }

   @Test
   public void aServerErrorSwitchesTheRequestToTheFallbackServer() throws Exception {
      // A 500 on the base server moves the request to FALLBACK_URL, whose 403 ends the fetch.
      LoopbackServer base = server(500, "").asSetting(Endpoints.BASE_URL);
      LoopbackServer fallback = server(403, "").asSetting(Endpoints.FALLBACK_URL);
      fetch();
      assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof EmptyException);
      assertEquals("/consent/fetch", fallback.next().path);
      // The base server is hit exactly once, so a server error is not retried there.
      assertEquals(1, base.count());
   }
}
