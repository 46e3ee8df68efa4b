/*
 * Tracks whether the app is in the foreground by counting started activities, and forwards every
 * activity lifecycle event to the registered AppStatusCallbacks while holding callbackLock.
 * onActivityStarted cancels any pending background task, raises the count and reports
 * onSwitchForeground only when leaving the background state. onActivityStopped lowers the count
 * and, when it reaches zero, schedules a BackgroundTask through TaskExecutor with a 1000 ms delay.
 * That task clears the foreground flag and reports onSwitchBackground. Each method passes its
 * start time to Tracer.record before returning.
 */
package com.ut.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.mtl.log.executor.TaskExecutor;
import com.velnonex.trace.Tracer;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public class AppStatusMonitor implements Application.ActivityLifecycleCallbacks {
	
	/**
	 * Created lazily by getInstance; the static block only sets it to null.
	 */
	private static AppStatusMonitor instance;
	// 当前正在运行的activity个数
	private int activityCount = 0;
	// 应用是否处于前台
	private boolean foreground = false;
	// 后台Task Object结构
	private ScheduledFuture<?> pendingStop = null;
	// 后台task处理的锁
	private Object timerLock = new Object();
	// 回调列表
	private List<AppStatusCallbacks> callbacks = new LinkedList<AppStatusCallbacks>();
	/**
	 * Guards the callbacks list, so a registration cannot change it while a dispatch loop is
	 * iterating; callbacks run while this lock is held.
	 */
	private Object callbackLock = new Object();
	
	static {
		long startTime = System.currentTimeMillis();
		instance = null;
		Tracer.record(AppStatusMonitor.class, "<clinit>", "()V", startTime);
	}
	
	/**
	 * Being synchronized, two threads making the first call at the same time still get one shared
	 * instance.
	 */
	public static synchronized AppStatusMonitor getInstance() {
		long startTime = System.currentTimeMillis();
		if(instance == null) {
			instance = new AppStatusMonitor();
		}
		AppStatusMonitor result = instance;
		Tracer.record(AppStatusMonitor.class, "getInstance", "()LUTMCAppStatusMonitor;", startTime);
		return result;
	}
	
	private AppStatusMonitor() {
		long startTime = System.currentTimeMillis();
		Tracer.record(AppStatusMonitor.class, "<init>", "()V", startTime);
	}
	
	/**
	 * 注册应用前后台切换事件
	 */
	public void registerAppStatusCallbacks(AppStatusCallbacks callbacks) {
		long startTime = System.currentTimeMillis();
		try {
			// A null argument is ignored; registering the same object twice adds it twice, so it
			// is notified twice per event.
			if(callbacks != null) {
				synchronized(this.callbackLock) {
					this.callbacks.add(callbacks);
				}
			}
		} finally {
			Tracer.record(AppStatusMonitor.class, "registerAppStatusCallbacks", "(LUTMCAppStatusCallbacks;)V", startTime);
		}
	}
	
	/**
	 * 取消尚未执行的进入后台任务
	 */
	private void cancelDelayedStop() {
		long startTime = System.currentTimeMillis();
		try {
			synchronized(this.timerLock) {
				if(this.pendingStop != null) {
					// cancel(false) does not interrupt a task that is already running, so that
					// task can still deliver onSwitchBackground.
					this.pendingStop.cancel(false);
				}
			}
		} finally {
			Tracer.record(AppStatusMonitor.class, "J", "()V", startTime);
		}
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		long startTime = System.currentTimeMillis();
		try {
			synchronized(callbackLock) {
				for(AppStatusCallbacks c : this.callbacks) {
					c.onActivityCreated(activity, bundle);
				}
			}
		} finally {
			Tracer.record(AppStatusMonitor.class, "onActivityCreated", "(LActivity;LBundle;)V", startTime);
		}
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
		long startTime = System.currentTimeMillis();
		try {
			synchronized(callbackLock) {
				for(AppStatusCallbacks c : this.callbacks) {
					c.onActivityDestroyed(activity);
				}
			}
		} finally {
			Tracer.record(AppStatusMonitor.class, "onActivityDestroyed", "(LActivity;)V", startTime);
		}
	}
	@Override
	public void onActivityPaused(Activity activity) {
		long startTime = System.currentTimeMillis();
		try {
			synchronized(callbackLock) {
				for(AppStatusCallbacks c : this.callbacks) {
					c.onActivityPaused(activity);
				}
			}
		} finally {
			Tracer.record(AppStatusMonitor.class, "onActivityPaused", "(LActivity;)V", startTime);
		}
	}
	
	@Override
	public void onActivityResumed(Activity activity) {
		long startTime = System.currentTimeMillis();
		try {
			synchronized(callbackLock) {
				for(AppStatusCallbacks c : this.callbacks) {
					c.onActivityResumed(activity);
				}
			}
		} finally {
			Tracer.record(AppStatusMonitor.class, "onActivityResumed", "(LActivity;)V", startTime);
		}
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		long startTime = System.currentTimeMillis();
		try {
			synchronized(callbackLock) {
				for(AppStatusCallbacks c : this.callbacks) {
					c.onActivitySaveInstanceState(activity, bundle);
				}
			}
		} finally {
			Tracer.record(AppStatusMonitor.class, "onActivitySaveInstanceState", "(LActivity;LBundle;)V", startTime);
		}
	}
	
	
	@Override
	public void onActivityStarted(Activity activity) {
		long startTime = System.currentTimeMillis();
		// 标记应用进入前台
		this.cancelDelayedStop();
		this.activityCount++;
		try {
			// Only the false-to-true change notifies: after the background task has run, a start
			// taking the count from 0 to 1 fires onSwitchForeground once, while a later start
			// taking it from 1 to 2 stays silent.
			if(!this.foreground) {
				synchronized(callbackLock) {
					for(AppStatusCallbacks c : this.callbacks) {
						c.onSwitchForeground();
					}
				}
			}
			this.foreground = true;
		} finally {
			Tracer.record(AppStatusMonitor.class, "onActivityStarted", "(LActivity;)V", startTime);
		}
	}
	
	private class BackgroundTask implements Runnable {
		private BackgroundTask() {
			long startTime = System.currentTimeMillis();
			Tracer.record(BackgroundTask.class, "<init>", "(LUTMCAppStatusMonitor;)V", startTime);
		}

		@Override
		public void run() {
			long startTime = System.currentTimeMillis();
			// The flag is cleared before notifying, so the next start sees false and reports the
			// foreground switch again.
			AppStatusMonitor.this.foreground = false;
			try {
				synchronized(callbackLock) {
					for(AppStatusCallbacks c : AppStatusMonitor.this.callbacks) {
						c.onSwitchBackground();
					}
				}
			} finally {
				Tracer.record(BackgroundTask.class, "run", "()V", startTime);
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		long startTime = System.currentTimeMillis();
		// With two started activities, one stop takes the count from 2 to 1 and schedules nothing.
		this.activityCount--;
		// Only the stop that brings the started count to exactly zero schedules the background
		// notice; the task is kept in pendingStop, which cancelDelayedStop cancels.
		if(this.activityCount == 0) {
			this.cancelDelayedStop();
			// 延迟1秒后通知应用进入后台
			this.pendingStop = TaskExecutor.getInstance().reschedule(this.pendingStop, new BackgroundTask(), 1000L);
		}
		Tracer.record(AppStatusMonitor.class, "onActivityStopped", "(LActivity;)V", startTime);
	}
}
