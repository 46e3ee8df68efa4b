/*
 * Runs one upload step for a file entity: if the entity is not yet uploaded and its token is near
 * expiry, it asks UploadManager for a new token and blocks up to three seconds for the answer,
 * then passes the entity to the dispatcher. The lock, the condition and the refreshing flag link
 * the waiting thread with the refresh callback, and comparePriority orders runnables so that a
 * higher priority comes first.
 */
package com.dordeno.mobile.component.oss;

import android.text.TextUtils;

import com.dordeno.mobile.platform.oss.model.OSSUploadResponse;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

class UploadRunnable implements Runnable, Comparable<UploadRunnable> {

  private volatile UploadFileEntity fileEntity;
  private AbstractHttpFileUpload dispatcher;
  private int priority;
  String taskId;
  private AtomicBoolean refreshing = new AtomicBoolean(true);
  private final ReentrantLock lock = new ReentrantLock();
  private final Condition refreshDone = lock.newCondition();

  @Override
  public int compareTo(UploadRunnable another) {
    return comparePriority(another);
  }

  public UploadRunnable(String taskId, UploadFileEntity fileEntity,
      AbstractHttpFileUpload dispatcher) {
    this.taskId = taskId;
    this.priority = 0;
    this.fileEntity = fileEntity;
    this.dispatcher = dispatcher;
  }

  @Override
  public void run() {
    // Priority 1 marks a task to stop rather than run; in that case neither notifyResult nor
    // finishTask is called.
    if (priority == 1) {
      UploadManager.getInstance().stopTask(taskId);
      return;
    }

    if (!fileEntity.uploaded) {
      // Refreshes when the expiry value is at most the current epoch milliseconds plus 300000
      // (five minutes); an expiry of now+200000 triggers a refresh, now+400000 does not.
      if (fileEntity.ossUploadToken.expirySeconds
          <= System.currentTimeMillis() + 300000L) {
        try {
          this.lock.lockInterruptibly();
          UploadManager.refreshToken(fileEntity.configId, fileEntity.localFilePath,
              fileEntity.canceled, fileEntity.hasToken, fileEntity.extraInfo,
              new OssResponseListener() {
                @Override
                public void onTokenRefresh(OSSUploadResponse response, String traceId) {
                  // After the waiting thread has timed out or failed, refreshing is false, so a
                  // late response is ignored.
                  if (refreshing.get()) {
                    if (response != null && response.data != null) {
                      // The new token is applied only when both access URLs are non-empty and
                      // equal, so a response for a different target leaves the old token in place.
                      if (!TextUtils.isEmpty(response.data.accessUrl) && !TextUtils
                          .isEmpty(fileEntity.ossUploadToken.accessUrl) && response.data.accessUrl
                          .equals(fileEntity.ossUploadToken.accessUrl)) {
                        UploadManager.updateUploadToken(taskId, fileEntity, response);
                      }
                    }
                    try {
                      lock.lock();
                      refreshDone.signal();
                    } finally {
                      lock.unlock();
                    }
                  }
                }
              });
          // await releases the lock while it waits, which lets the callback take the lock to
          // signal; after 3000 ms the run continues with whatever token the entity holds at that
          // point.
          this.refreshDone.await(3000, TimeUnit.MILLISECONDS);
          this.refreshing.set(false);
        } catch (Exception e) {
          this.refreshing.set(false);
        } finally {
          if (this.lock.isHeldByCurrentThread()) {
            this.lock.unlock();
          }
        }
      }
    }

    // Reached whether the refresh succeeded, timed out or threw, so the dispatcher gets the entity
    // and finishTask runs in each of those cases.
    dispatcher.notifyResult(fileEntity);
    dispatcher.finishTask();
  }

  /**
   * 比较优先级
   *
   * @param another 对比优先级
   */
  public final int comparePriority(UploadRunnable another) {
    // A null comparand sorts after this runnable; otherwise the larger priority value sorts first,
    // so 1 comes before 0.
    if (another == null) {
      return -1;
    }
    return priority > another.priority ? -1 : (priority < another.priority ? 1 : 0);
  }
}
