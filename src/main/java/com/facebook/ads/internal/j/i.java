package com.facebook.ads.internal.j;

// A database task that yields a string.
public abstract class i extends f<String> {
}
