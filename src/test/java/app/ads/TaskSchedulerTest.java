package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {
   private TaskScheduler scheduler;

   @Before
   public void createScheduler() {
      SdkInstanceImpl instance = new SdkInstanceImpl();
      instance.setup("scheduler-test", new InstanceOptions(), RuntimeEnvironment.getApplication());
      scheduler = new TaskScheduler(instance);
   }

   private static class RecordingTask extends Task {
      final CountDownLatch done = new CountDownLatch(1);
      final AtomicReference<Thread> thread = new AtomicReference<>();
      /**
       * volatile because the task's thread writes it and the test thread reads it after the latch.
       */
      volatile long ranAt;

      RecordingTask() {
         super("recording");
      }

      @Override
      void run() {
         ranAt = System.nanoTime();
         thread.set(Thread.currentThread());
         done.countDown();
      }
   }

   @Test
   public void runsTasksOnTheirPriorityExecutor() throws Exception {
      RecordingTask high = new RecordingTask();
      RecordingTask high2 = new RecordingTask();
      RecordingTask low = new RecordingTask();
      scheduler.postTask(high, TaskPriority.HIGH);
      scheduler.postTask(high2, TaskPriority.HIGH);
      scheduler.postTask(low, TaskPriority.LOW);
      assertTrue(high.done.await(5, TimeUnit.SECONDS));
      assertTrue(high2.done.await(5, TimeUnit.SECONDS));
      assertTrue(low.done.await(5, TimeUnit.SECONDS));
      // The two HIGH tasks share a thread and LOW gets another, so each priority has its own
      // executor.
      assertEquals(high.thread.get(), high2.thread.get());
      assertNotEquals(high.thread.get(), low.thread.get());
      // Daemon threads never keep the test JVM alive.
      assertTrue(high.thread.get().isDaemon());
   }

   @Test
   public void delayedTaskWaitsForItsDelay() throws Exception {
      RecordingTask task = new RecordingTask();
      long posted = System.nanoTime();
      scheduler.postTaskDelayed(task, TaskPriority.NORMAL, 300);
      // The task must not run within 100 ms of a 300 ms delay, then must run within 5 s.
      assertFalse(task.done.await(100, TimeUnit.MILLISECONDS));
      assertTrue(task.done.await(5, TimeUnit.SECONDS));
      // ranAt and posted come from the same nanoTime clock, so the gap is at least the delay.
      assertTrue(TimeUnit.NANOSECONDS.toMillis(task.ranAt - posted) >= 300);
   }

   @Test
   public void refusesNullTaskAndNegativeDelay() {
      // Both a null task and a delay of -1 must throw IllegalArgumentException; a delay of 0 is
      // not tested.
      assertThrows(IllegalArgumentException.class, () -> scheduler.postTask(null, TaskPriority.HIGH));
      assertThrows(IllegalArgumentException.class,
            () -> scheduler.postTaskDelayed(new RecordingTask(), TaskPriority.LOW, -1));
   }
}
