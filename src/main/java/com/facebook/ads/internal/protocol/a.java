package com.facebook.ads.internal.protocol;

// An ad error as the internals hand it on: its kind and message.
public class a {
    private final AdErrorType a;
    private final String b;

    public a(AdErrorType type, String message) {
        this.a = type;
        // A null message falls back to the kind's default message.
        this.b = message == null ? type.getDefaultErrorMessage() : message;
    }

    /**
     * An unknown code becomes UNKNOWN_ERROR and keeps the given message.
     */
    public a(int code, String message) {
        this(AdErrorType.adErrorTypeFromCode(code, AdErrorType.UNKNOWN_ERROR), message);
    }

    public static a a(AdErrorType type, String message) {
        return new a(type, message);
    }

    /**
     * A null exception message also gets the kind's default message.
     */
    public static a a(b exception) {
        return new a(exception.a(), exception.getMessage());
    }

    public AdErrorType a() {
        return a;
    }

    public String b() {
        return b;
    }
}
