package do_.int_.if_;

// Base class of the function objects: knows how many arguments its function takes.
public abstract class Appenzeller {
    private final int arity;

    protected Appenzeller(int arity) {
        this.arity = arity;
    }
}
