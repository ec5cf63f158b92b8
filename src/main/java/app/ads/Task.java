package app.ads;

// A named unit of work that the TaskScheduler runs on one of its executors.
abstract class Task {
   final String name;

   Task(String name) {
      this.name = name;
   }

   String describe() {
      return this.name;
   }

   abstract void run() throws Exception;
}
