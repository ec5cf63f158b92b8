package do_.int_.do_;

// A function of no arguments.
public interface CamembertauCalvados<R> {
    R a_();
}
