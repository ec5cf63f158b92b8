package app.ads;

// Options an SDK instance is created with.
public class InstanceOptions {
}
