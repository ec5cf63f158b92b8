package com.bribetra.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

// A test server on the loopback address: answers every request with one status and body, and records what it got.
public final class LoopbackServer {
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final LinkedBlockingQueue<Request> requests = new LinkedBlockingQueue<>();

    public LoopbackServer(int status, String body) throws IOException {
        // Port 0 lets the system pick a free port, and url() reads the port that was chosen. A
        // backlog of 0 takes the system default.
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            // The request is queued before the answer is sent. So when a caller gets its response,
            // next() already has the request.
            this.requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    new String(in, StandardCharsets.UTF_8)));
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer, -1 means no body at all, while 0 would mean a chunked body of
            // unknown length. That is why an empty body is declared as -1.
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        this.server.start();
    }

    // Points the app's manifest meta-data setting of that name at this server.
    public LoopbackServer asSetting(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // This writes into the package info that Robolectric keeps. Code that reads the app's
        // meta-data after this sees the server's base URL.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        metaData.putString(name, this.url(""));
        return this;
    }

    public String url(String path) {
        return "http://" + this.server.getAddress().getHostString() + ":" + this.server.getAddress().getPort() + "/" + path;
    }

    /**
     * Waits up to 10 seconds and returns null if no request arrived in that time.
     */
    public Request next() throws InterruptedException {
        return this.requests.poll(10, TimeUnit.SECONDS);
    }

    public int count() {
        return this.requests.size();
    }

    public void stop() {
        // A delay of 0 stops the server at once, without waiting for exchanges that are still
        // open.
        this.server.stop(0);
    }
}
