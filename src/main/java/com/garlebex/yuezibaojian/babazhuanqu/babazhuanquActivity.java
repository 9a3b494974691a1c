/*
 * Ties PublistActivity to book 7, listing its top-level rows under a fixed header.
 */
package com.garlebex.yuezibaojian.babazhuanqu;

import com.garlebex.yuezibaojian.PublistActivity;

/**
 * 爸爸专区：第7本书的条目，点击打开文章。
 */
public class babazhuanquActivity extends PublistActivity {
	public babazhuanquActivity() {
		super("7", "爸爸专区");
	}
}
