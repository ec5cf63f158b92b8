package app.ads;

// Logs what escapes a scheduler thread instead of letting it end the process.
class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
   final NamedThreadFactory factory;

   ThreadExceptionHandler(NamedThreadFactory factory) {
      this.factory = factory;
   }

   @Override
   public void uncaughtException(Thread thread, Throwable error) {
      this.factory.scheduler.logger.error(thread.getName(), "uncaught exception", error);
   }
}
