/*
 * Maps a bottom-tab tag to a fresh Fragment for that tab by comparing it with five string
 * resources, so callers get a new instance per call and null for any other tag.
 */
package com.garlebex.yuezibaojian;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.garlebex.yuezibaojian.member.loginActivity;

/**
 * 底部五个选项卡的 Fragment 的父类。
 */
public class BaseFragment extends Fragment {

	/**
	 * 按选项卡的 tag 创建对应的 Fragment；不认识的 tag 返回 null。
	 */
	public static BaseFragment newInstance(Context context, String tag) {
		// The tag must equal the resolved resource text exactly; a null tag throws here.
		if (tag.equals(context.getString(R.string.zhuye_fg))) {
			return new MessageFragment();
		} else if (tag.equals(context.getString(R.string.yezhi_fg))) {
			return new ContactsFragment();
		} else if (tag.equals(context.getString(R.string.shipu_fg))) {
			return new NewsFragment();
		} else if (tag.equals(context.getString(R.string.huifu_fg))) {
			return new SettingFragment();
		} else if (tag.equals(context.getString(R.string.zhixun_fg))) {
			return new loginActivity();
		}
		return null;
	}
}
