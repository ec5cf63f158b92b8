package do_.int_.if_;

// Null checks and null-safe equality.
public final class AffideliceauChablis {
    private AffideliceauChablis() {
    }

    // Throws when a value that must not be null is null; name tells which.
    public static void a(Object value, String name) {
        if (value == null) {
            throw new IllegalStateException(name + " must not be null");
        }
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void a() {
        throw new NullPointerException();
    }
}
