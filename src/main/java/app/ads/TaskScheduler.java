/*
 * Runs SDK tasks on three scheduled executors, one per TaskPriority, each with a core pool of one
 * thread. Tasks of one priority therefore never overlap, while different priorities can run in
 * parallel. postTaskDelayed validates the request, logs an estimate of the queue depth, wraps the
 * task in a TaskRunner and hands it to the matching executor through runDelayed. scheduleDelayed
 * sends a DelayedTask straight to the high-priority executor. runTask executes a task between two
 * log lines and logs, rather than propagates, anything it throws.
 */
package app.ads;

import strings.StringDecoder;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class TaskScheduler {
   private final String logTag = StringDecoder.decode("");
   /**
    * Package-visible because NamedThreadFactory reads it when naming threads.
    */
   final SdkInstanceImpl core;
   final Logger logger;
   private final ScheduledThreadPoolExecutor highExecutor;
   private final ScheduledThreadPoolExecutor lowExecutor;
   private final ScheduledThreadPoolExecutor normalExecutor;

   /**
    * core is assigned before the executors are built because each factory receives this scheduler
    * and reads core from it. The executors create their threads lazily, on first submission.
    */
   TaskScheduler(SdkInstanceImpl instance) {
      this.core = instance;
      this.logger = instance.getLogger();
      this.highExecutor = this.createExecutor(StringDecoder.decode(""));
      this.normalExecutor = this.createExecutor(StringDecoder.decode(""));
      this.lowExecutor = this.createExecutor(StringDecoder.decode(""));
   }

   // Number of tasks submitted to the priority's executor that have not completed yet.
   private long pendingTaskCount(TaskPriority priority) {
      long taskCount;
      ScheduledThreadPoolExecutor executor;
      if(priority == TaskPriority.HIGH) {
         taskCount = this.highExecutor.getTaskCount();
         executor = this.highExecutor;
      } else if(priority == TaskPriority.NORMAL) {
         taskCount = this.normalExecutor.getTaskCount();
         executor = this.normalExecutor;
      } else {
         // Any other value, including null, reports zero pending tasks.
         if(priority != TaskPriority.LOW) {
            return 0L;
         }

         taskCount = this.lowExecutor.getTaskCount();
         executor = this.lowExecutor;
      }

      // Both counts are approximate, so this is an estimate. For example, 5 tasks submitted and 3
      // completed gives 2.
      return taskCount - executor.getCompletedTaskCount();
   }

   private ScheduledThreadPoolExecutor createExecutor(String name) {
      NamedThreadFactory factory = new NamedThreadFactory(this, name);
      ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, factory);
      return executor;
   }

   /**
    * A positive delay is treated as milliseconds. Zero or a negative value submits the task to run
    * as soon as the executor's thread is free.
    */
   private static void runDelayed(Runnable runnable, long delay, ScheduledExecutorService service) {
      if(delay > 0L) {
         service.schedule(runnable, delay, TimeUnit.MILLISECONDS);
         return;
      }
      service.submit(runnable);
   }

   /**
    * A null task only produces a warning. Any Throwable from describe or run is caught and logged,
    * so the caller never sees it.
    */
   void runTask(Task task) {
      if(task == null) {
         this.logger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
      } else {
         try {
            this.logger.info(StringDecoder.decode(""), StringDecoder.decode("") + task.describe() + StringDecoder.decode(""));
            task.run();
            this.logger.info(StringDecoder.decode(""), task.describe() + StringDecoder.decode(""));
         } catch (Throwable e) {
            this.logger.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
         }
      }
   }

   void postTask(Task task, TaskPriority priority) {
      this.postTaskDelayed(task, priority, 0L);
   }

   /**
    * Checks run in this order: null task, negative delay, unknown or null priority. Each one
    * throws before anything is queued.
    */
   void postTaskDelayed(Task task, TaskPriority priority, long delay) {
      if(task == null) {
         throw new IllegalArgumentException(StringDecoder.decode(""));
      } else if(delay < 0L) {
         throw new IllegalArgumentException(StringDecoder.decode("") + delay);
      } else if(priority != TaskPriority.HIGH && priority != TaskPriority.NORMAL && priority != TaskPriority.LOW) {
         throw new IllegalArgumentException(StringDecoder.decode(""));
      } else {
         // Counts the task being posted, so 2 pending gives 3. The value is only logged.
         long queued = this.pendingTaskCount(priority) + 1L;
         this.logger.debug(StringDecoder.decode(""),
               StringDecoder.decode("") + task.name
               + StringDecoder.decode("") + priority
               + StringDecoder.decode("") + delay
               + StringDecoder.decode("")
               + queued);
         TaskRunner runner = new TaskRunner(this, task, priority);
         ScheduledThreadPoolExecutor executor;
         if(priority == TaskPriority.HIGH) {
            executor = this.highExecutor;
         } else if(priority == TaskPriority.NORMAL) {
            executor = this.normalExecutor;
         } else {
            if(priority != TaskPriority.LOW) {
               return;
            }

            executor = this.lowExecutor;
         }

         runDelayed(runner, delay, executor);
      }
   }

   /**
    * The task is not wrapped in a TaskRunner and the delay is not checked here, so a negative
    * delay submits it at once.
    */
   void scheduleDelayed(DelayedTask task, long delay) {
      if(task == null) {
         throw new IllegalArgumentException(StringDecoder.decode(""));
      } else {
         ScheduledExecutorService service = this.highExecutor;
         runDelayed(task, delay, service);
      }
   }
}
