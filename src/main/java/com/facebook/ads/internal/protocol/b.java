package com.facebook.ads.internal.protocol;

// Exception that carries the kind of ad error it stands for.
public class b extends Exception {
    /**
     * Copied by protocol.a.a(b) together with the exception's message.
     */
    private final AdErrorType a;

    public b(AdErrorType type, String message) {
        this(type, message, null);
    }

    public b(AdErrorType type, String message, Throwable cause) {
        super(message, cause);
        this.a = type;
    }

    public AdErrorType a() {
        return a;
    }
}
