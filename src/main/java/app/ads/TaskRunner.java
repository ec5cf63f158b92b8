package app.ads;

// Runs one posted task through its scheduler on the executor of its priority.
class TaskRunner implements Runnable {
   final TaskScheduler scheduler;
   final Task task;
   final TaskPriority priority;

   TaskRunner(TaskScheduler scheduler, Task task, TaskPriority priority) {
      this.scheduler = scheduler;
      this.task = task;
      this.priority = priority;
   }

   @Override
   public void run() {
      this.scheduler.runTask(this.task);
   }
}
