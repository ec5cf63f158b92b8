package app.ads;

enum TaskPriority {
   HIGH,
   NORMAL,
   LOW
}
