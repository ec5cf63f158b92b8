/*
 * Creates the worker threads for each executor a TaskScheduler builds. Each thread is named from
 * the executor name plus the normalized name of the scheduler's core instance.
 */
package app.ads;

import strings.StringDecoder;

import java.util.concurrent.ThreadFactory;

class NamedThreadFactory implements ThreadFactory {
   final TaskScheduler scheduler;
   private final String executorName;

   public NamedThreadFactory(TaskScheduler scheduler, String executorName) {
      this.scheduler = scheduler;
      this.executorName = executorName;
   }

   @Override
   public Thread newThread(Runnable runnable) {
      String threadName = StringDecoder.decode("") + this.executorName + StringDecoder.decode("") + NameUtils.normalize(this.scheduler.core.getName());
      Thread thread = new Thread(runnable, threadName);
      // Daemon threads do not keep the process alive on their own. Priority 10 equals
      // Thread.MAX_PRIORITY.
      thread.setDaemon(true);
      thread.setPriority(10);
      thread.setUncaughtExceptionHandler(new ThreadExceptionHandler(this));
      return thread;
   }
}
