package com.facebook.ads;

// An ad that a listener hears about.
public interface Ad {
}
