package do_;

// The unit value: what a function that has nothing to give back returns.
public final class Beaufort {
    public static final Beaufort a = new Beaufort();

    private Beaufort() {
    }
}
