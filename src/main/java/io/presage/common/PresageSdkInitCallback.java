package io.presage.common;

// Told once the SDK has been initialised.
public interface PresageSdkInitCallback {
    /**
     * Has no arguments; a call only marks that initialisation has finished.
     */
    void onSdkInitialized();
}
