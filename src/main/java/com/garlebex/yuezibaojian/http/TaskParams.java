package com.garlebex.yuezibaojian.http;

/**
 * GenericTask 的参数。
 */
public class TaskParams {
}
