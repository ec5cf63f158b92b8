package app.ads;

// Posts a task with its priority once the scheduler's delay has passed.
class DelayedTask implements Runnable {
   final TaskScheduler scheduler;
   final Task task;
   final TaskPriority priority;

   DelayedTask(TaskScheduler scheduler, Task task, TaskPriority priority) {
      this.scheduler = scheduler;
      this.task = task;
      this.priority = priority;
   }

   @Override
   public void run() {
      this.scheduler.postTask(this.task, this.priority);
   }
}
