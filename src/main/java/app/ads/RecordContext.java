package app.ads;

// The context a RecordSet was read in; the set only hands it back.
public class RecordContext {
}
