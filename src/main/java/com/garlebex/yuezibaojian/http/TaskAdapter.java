/*
 * Implements every TaskListener callback as a no-op, so an anonymous subclass overrides only what
 * it needs; getName returns null.
 */
package com.garlebex.yuezibaojian.http;

/**
 * 什么都不做的 TaskListener，调用者只重写需要的方法。
 */
public abstract class TaskAdapter implements TaskListener {
	public String getName() {
		return null;
	}

	public void onPreExecute(GenericTask task) {
	}

	public void onProgressUpdate(GenericTask task, Object param) {
	}

	public void onPostExecute(GenericTask task, TaskResult result) {
	}

	public void onCancelled(GenericTask task) {
	}
}
