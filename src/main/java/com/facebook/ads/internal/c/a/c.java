package com.facebook.ads.internal.c.a;

import android.os.Bundle;
import android.support.annotation.Nullable;

// Receives what happens to an ad as a message type, the request it belongs to and its data.
public interface c {
    void a(int messageType, String requestId, @Nullable Bundle bundle);
}
