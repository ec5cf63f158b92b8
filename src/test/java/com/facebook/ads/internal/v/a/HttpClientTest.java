package com.facebook.ads.internal.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
   private ServerSocket server;
   private String url;
   /**
    * Each connection is answered on its own thread, so the count must be atomic.
    */
   private final AtomicInteger calls = new AtomicInteger();
   /**
    * Written by the test thread and read by the answering threads.
    */
   private volatile int slowCalls;

   // A loopback server that answers "hello", the first slowCalls requests only after a second.
   @Before
   public void startServer() throws Exception {
      InetAddress loopback = InetAddress.getLoopbackAddress();
      server = new ServerSocket(0, 50, loopback);
      Thread acceptor = new Thread(() -> {
         while (true) {
            try {
               Socket socket = server.accept();
               new Thread(() -> answer(socket)).start();
            } catch (IOException closed) {
               // accept throws once stopServer closes the socket, which ends the loop.
               return;
            }
         }
      });
      // A daemon, so an acceptor still blocked in accept never keeps the JVM running.
      acceptor.setDaemon(true);
      acceptor.start();
      url = "http://" + loopback.getHostAddress() + ":" + server.getLocalPort() + "/ad";
   }

   private void answer(Socket socket) {
      try (Socket open = socket) {
         BufferedReader in = new BufferedReader(new InputStreamReader(open.getInputStream(), "UTF-8"));
         String line;
         // Reads only the request head, up to its blank line, before answering.
         while ((line = in.readLine()) != null && !line.isEmpty()) {
         }
         // Counted before the delay, so attempts that time out are counted too.
         if (calls.incrementAndGet() <= slowCalls) {
            Thread.sleep(1000);
         }
         OutputStream out = open.getOutputStream();
         // Content-Length 5 matches the five bytes of "hello".
         out.write("HTTP/1.1 200 OK\r\nContent-Length: 5\r\nConnection: close\r\n\r\nhello".getBytes("UTF-8"));
         out.flush();
      } catch (Exception ignored) {
      }
   }

   @After
   public void stopServer() throws IOException {
      server.close();
   }

   @Test
   public void requestReturnsTheServersBody() throws Exception {
      n response = new a().a(new i(url, null));
      assertEquals(200, response.a());
      assertEquals("hello", response.e());
   }

   @Test
   public void timedOutRequestIsRetriedAsConfigured() throws Exception {
      slowCalls = 2;
      a client = new a();
      client.d(300);
      client.b(3);
      assertEquals("hello", client.a(new i(url, null)).e());
      assertEquals(3, calls.get());

      // slowCalls is still 2, so after the reset both allowed attempts are slow and the request
      // fails with m after two calls.
      calls.set(0);
      client.b(2);
      try {
         client.a(new i(url, null));
         fail("two timed-out attempts must fail");
      } catch (m expected) {
         assertEquals(2, calls.get());
      }
   }

   @Test
   public void connectTimeoutGrowsWithEachAttempt() {
      a client = new a();
      // Attempt n gives (n + 1) * 1000: attempt 0 gives 1000 and attempt 2 gives 3000.
      assertEquals(1000, client.a(0));
      assertEquals(2000, client.a(1));
      assertEquals(3000, client.a(2));
   }
}
