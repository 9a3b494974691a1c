/*
 * Outcome codes a task reports, from success to specific failure kinds.
 */
package com.garlebex.yuezibaojian.http;

public enum TaskResult {
	OK, FAILED, CANCELLED, IO_ERROR, AUTH_ERROR, IMAGEURL_ERROR, TICKET_AUTH_ERROR,No_RESULT,WAIT
}
