/*
 * Ties PublistActivity to book 9 and its fixed header text.
 */
package com.garlebex.yuezibaojian.weiyang;

import com.garlebex.yuezibaojian.PublistActivity;

/**
 * 宝宝喂养：第9本书的条目，点击打开文章。
 */
public class weiyangActivity extends PublistActivity {
	public weiyangActivity() {
		super("9", "宝宝喂养");
	}
}
