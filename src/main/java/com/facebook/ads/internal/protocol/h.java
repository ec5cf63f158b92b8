package com.facebook.ads.internal.protocol;

// Reported when a response's digest does not match the one computed for this app.
public class h extends Exception {
}
