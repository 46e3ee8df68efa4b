/*
 * Limits how many scan tasks are handed to the executor at once and keeps the rest in a pending
 * queue until a running task calls finishTask. Every method that touches the lists is
 * synchronized, because tasks finish on worker threads while callers enqueue new work.
 */
package com.dordeno.mobile.component.facecache.scan;

import java.util.LinkedList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

class WorkThread {

  private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
  /**
   * The result is always between 2 and 4: 8 processors give min(4, 7) = 4, and 2 processors give
   * max(2, 1) = 2.
   */
  private static final int MAX_THREADS = Math.max(2, Math.min(4, (CPU_COUNT - 1)));

  private LinkedList<IScanTask> running = new LinkedList<>();

  private LinkedList<IScanTask> pending = new LinkedList<>();

  // 普通线程池
  private ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(0,
      runnable -> createThread(runnable));

  /**
   * 创建线程
   *
   * @param runnable {@linkplain Runnable} instance
   * @return {@linkplain Thread} instance
   */
  private static Thread createThread(Runnable runnable) {
    return new Thread(runnable, "FaceCache Task");
  }

  WorkThread() {

  }

  synchronized void enqueue(IScanTask task) {
    if (running.size() < MAX_THREADS) {
      running.add(task);
      executor.execute(task);
    } else {
      pending.add(task);
    }
  }

  synchronized void finishTask(IScanTask task) {
    this.running.remove(task);
    if (!this.pending.isEmpty()) {
      // When the finished task was in running, this frees a slot, so this enqueue starts the
      // oldest pending task.
      enqueue(pending.poll());
    }
  }

  synchronized void clearPendIngTask() {
    pending.clear();
  }
}
