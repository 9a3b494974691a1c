/*
 * Ties PublistActivity to book 6 under a fixed header.
 */
package com.garlebex.yuezibaojian;

/**
 * 在房准备：第6本书的条目，点击打开文章。
 */
public class babayready extends PublistActivity {
	public babayready() {
		super("6", "在房准备");
	}
}
