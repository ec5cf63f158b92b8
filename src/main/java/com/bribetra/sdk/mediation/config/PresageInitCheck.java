package com.bribetra.sdk.mediation.config;

// Whether the Presage ad client is in the program, so that the network starts through it.
public final class PresageInitCheck {
    public static boolean canStart() {
        try {
            // The class is looked up by name, so the program runs without the Presage client; its
            // absence gives false instead of throwing.
            Class.forName("io.presage.Presage");
            return true;
        } catch (ClassNotFoundException absent) {
            return false;
        }
    }
}
