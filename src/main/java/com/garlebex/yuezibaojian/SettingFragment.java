/*
 * Tab fragment listing book 3's top-level rows; a tap opens PublistActivity for the rows under the
 * tapped entry, with a fixed header.
 */
package com.garlebex.yuezibaojian;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

/**
 * 恢复：第3本书的顶层条目，点击打开该条目的子列表。
 */
public class SettingFragment extends BaseFragment {
	private List<Map<String, Object>> mData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yuezilayout, container, false);
		// Loaded synchronously while the view is built; the same list backs both the adapter and
		// the click handler, so positions match.
		mData = PublistActivity.getBook("3");
		ListView list = (ListView) view.findViewById(R.id.yuezilist);
		list.setAdapter(PublistActivity.adapter(getActivity(), mData));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent();
				// The tapped row's listID becomes "mtag", which PublistActivity matches against
				// littlelistID.
				intent.putExtra("mtag", (String) mData.get(position).get("listID"));
				intent.putExtra("showtxt", "恢复中心");
				intent.setClass(getActivity(), PublistActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}
}
