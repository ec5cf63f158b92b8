package com.facebook.ads.internal.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {
   private final Context context = RuntimeEnvironment.getApplication();
   private final AtomicInteger hits = new AtomicInteger();
   private final List<String> results = new ArrayList<>();
   private ServerSocket server;

   // A loopback server that answers every request with a 4-byte body.
   private String serve() throws Exception {
      InetAddress loopback = InetAddress.getLoopbackAddress();
      server = new ServerSocket(0, 50, loopback);
      Thread acceptor = new Thread(() -> {
         while (true) {
            // Each connection carries one request. The headers are read up to the blank line
            // before the answer is written, and Connection: close ends the exchange.
            try (Socket socket = server.accept()) {
               BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
               String line;
               while ((line = in.readLine()) != null && !line.isEmpty()) {
               }
               // hits counts the requests that reach the server, which shows whether a second
               // check downloaded again.
               hits.incrementAndGet();
               OutputStream out = socket.getOutputStream();
               // Content-Length 4 matches the four bytes of "clip". The cached-file size check
               // depends on that.
               out.write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\nConnection: close\r\n\r\nclip".getBytes("UTF-8"));
               out.flush();
            } catch (Exception closed) {
               return;
            }
         }
      });
      // As a daemon thread, the acceptor never keeps the JVM alive after the tests.
      acceptor.setDaemon(true);
      acceptor.start();
      return "http://" + loopback.getHostAddress() + ":" + server.getLocalPort();
   }

   @After
   public void stop() throws Exception {
      server.close();
   }

   /**
    * This waits (up to about 5 s) for one result more than before, so each call sees only its own
    * run's outcome.
    */
   private void run(ResourceCheckQueue queue) throws InterruptedException {
      int before = results.size();
      queue.executeTasks(new com.facebook.ads.internal.h.a() {
         public void a() { results.add("cached"); }
         public void b() { results.add("failed"); }
      });
      for (int i = 0; i < 100 && results.size() == before; i++) {
         Thread.sleep(50);
         ShadowLooper.idleMainLooper();
      }
   }

   @Test
   public void manifestCheckDownloadsOnceIntoTheFileCache() throws Exception {
      String url = serve() + "/video.mp4";
      ResourceCheckQueue queue = new ResourceCheckQueue(context);
      queue.addManifestCheck(url);
      run(queue);
      // The second check for the same URL finds the file already cached. Both checks report
      // cached, and hits stays at 1.
      queue.addManifestCheck(url);
      run(queue);
      assertEquals("[cached, cached]", results.toString());
      assertEquals(1, hits.get());
      String cached = queue.getFileUrl(url);
      // The cached file holds exactly the 4 body bytes the server sent.
      assertTrue(cached, new File(cached).length() == 4);
   }

   @Test
   public void failedDownloadFailsTheQueue() throws Exception {
      String url = serve() + "/video.mp4";
      // Closing the server first makes every download fail. The queue reports failed once for both
      // checks, not once per check.
      server.close();
      ResourceCheckQueue queue = new ResourceCheckQueue(context);
      queue.addManifestCheck(url);
      queue.addResourceCheck(url);
      run(queue);
      assertEquals("[failed]", results.toString());
   }
}
