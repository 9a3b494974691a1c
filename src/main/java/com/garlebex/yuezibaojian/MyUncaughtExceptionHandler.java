/*
 * Handles uncaught exceptions with an empty body, taking no action.
 */
package com.garlebex.yuezibaojian;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	}
}
