/*
 * Builds the home page. It records a first-open flag, wires six buttons that start other
 * activities or switch the main tab, and lists `booklist` rows with `bookID` 8 and `littlelistID`
 * 0. `getData` fills `mData` once in `onCreateView`. `MyAdapter` draws rows from `mData`, and
 * `onclick` reads the same position to open `WebLoadActivity`. Both depend on `mMainActivity`,
 * which is set at the start of `onCreateView`.
 */
package com.garlebex.yuezibaojian;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlebex.yuezibaojian.DataBase.DataBase;
import com.garlebex.yuezibaojian.babazhuanqu.babazhuanquActivity;
import com.garlebex.yuezibaojian.baobaohuli.baobaohuliActvity;
import com.garlebex.yuezibaojian.member.ExitApp;
import com.garlebex.yuezibaojian.member.GlobalVar;
import com.garlebex.yuezibaojian.weiyang.weiyangActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseFragment {

	/**
	 * Taken from `getActivity()` in `onCreateView`; used as the `Context` for every `Intent`, for
	 * the preferences lookup and for the adapter's inflater.
	 */
	MainActivity mMainActivity;
	/**
	 * Each map holds `title`, `info` (at most 60 characters), `listID` (column 0 as a string) and
	 * `img` (a drawable id). The adapter and `onclick` both index this list by list position.
	 */
	private List<Map<String, Object>> mData;
	private static final String TAG = "MessageFragment";
	/**
	 * Preferences that hold the open tag; read through `OpenTagR` and passed to `StartOpen`.
	 */
	SharedPreferences getopentag;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mainpage, container, false);
		mMainActivity = (MainActivity)getActivity();
		// 首次打开时记录打开标记
		getopentag = mMainActivity.getSharedPreferences(ExitApp.getInstance().PREFERENCES_OpenTag,0);
		// Any value other than `"1"` makes the next block call `StartOpen` with these same
		// preferences.
		String opentag = ExitApp.getInstance().OpenTagR(getopentag);
		System.out.println("opentag0"+opentag);
		if(!opentag.equals("1")){
		   GlobalVar.getInstance().StartOpen(getopentag);
		}
		
		
		Button mbabyready = (Button) view.findViewById(R.id.mbabyready);// 在房准备
		mbabyready.setOnClickListener(new View.OnClickListener() {// 在房准备/
			public void onClick(View v) {
				Intent open1 = new Intent();
				open1.setClass(mMainActivity, babayready.class);
				startActivity(open1);
			}
		});


		Button babazhuanqu = (Button) view.findViewById(R.id.babazhuanqu);// 爸爸专区
		babazhuanqu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent open1 = new Intent();
				open1.setClass(mMainActivity, babazhuanquActivity.class);
				startActivity(open1);
			}
		});
		
		Button weiyang = (Button) view.findViewById(R.id.weiyang);// 宝宝喂养
		weiyang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent open1 = new Intent();
				open1.setClass(mMainActivity, weiyangActivity.class);
				startActivity(open1);
			}
		});
		Button baobaohuli = (Button) view.findViewById(R.id.baobaohuli);// 宝宝护理
		baobaohuli.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent open1 = new Intent();
				open1.setClass(mMainActivity, baobaohuliActvity.class);
				startActivity(open1);
			}
		});
		
	
		// Unlike the other buttons, this one starts no activity; it asks `MainActivity` to select
		// the tab named by the `zhixun_fg` string.
		Button loginvip = (Button) view.findViewById(R.id.loginvip);// 特邀
		loginvip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMainActivity
				.setTabSelection(getString(R.string.zhixun_fg));
			}
		});
		
		Button quming = (Button) view.findViewById(R.id.quming);// 起名
		quming.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent open1 = new Intent();
				open1.setClass(mMainActivity, Qumingshow.class);
				startActivity(open1);
			}
		});
		

		// `mData` must be filled before the adapter is attached, because `getCount` and `getView`
		// read it directly.
		mData = getData();
		MyAdapter adapter = new MyAdapter(mMainActivity);		
		ListView listView = (ListView) view.findViewById(R.id.mainlist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter has one row per `mData` entry, so the clicked position is a valid
				// index into `mData`.
				onclick(position);
			}	
		});
		return view;
	}
	
	/**
	 * position indexes mData. The stored listID (column 0) and the title go to GetContent, and the
	 * result reaches WebLoadActivity as the "arg" extra.
	 */
	private void onclick(int position){
		System.out.println("-----------listID="+mData.get(position).get("listID"));
		Intent intent = new Intent();
		String title  = (String) mData.get(position).get("title");
		intent.putExtra("arg",ExitApp.getInstance().GetContent((String)mData.get(position).get("listID"),title));
		intent.setClass(mMainActivity,WebLoadActivity.class);
		startActivity(intent);
	}
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		// `select *` makes the column indexes below (0 for `listID`, 3 for `title`, 4 for `info`)
		// depend on the column order of `booklist`.
		String sql = "select * from booklist where bookID=8 and littlelistID=0";
		Cursor cursor = DataBase.getInstance().execQuery(sql);		
		while(cursor.moveToNext()){		
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", cursor.getString(3));
			// 简介最多取60个字
			if(cursor.getString(4).length()>60){
			   map.put("info", cursor.getString(4).substring(0, 60));
			}else{
				map.put("info", cursor.getString(4));
			}
			
			map.put("listID", cursor.getString(0));
			// Every row gets the same drawable; `getView` casts it back to `Integer`.
			map.put("img", R.drawable.titleyz);
			list.add(map);
		}
		// The cursor is closed only after every row has been copied into maps.
		cursor.close();
		return list;		
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onresume---->");
	}
	/**
	 * Caches a row's three child views so a recycled row skips the `findViewById` lookups.
	 */
	public final class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView info;
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		/**
		 * Rows are read straight from `mData` by position, so this returns null and `getItemId`
		 * returns 0 for every row.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// A new row is inflated only when no recycled view is offered; otherwise the holder
			// stored in its tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.weiyanglistitem,null);
				holder.img = (ImageView) convertView.findViewById(R.id.bimg);
				holder.title = (TextView) convertView.findViewById(R.id.btitle);
				holder.info = (TextView) convertView.findViewById(R.id.binfo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.img.setImageResource((Integer) mData.get(position).get("img"));
			holder.title.setText((String) mData.get(position).get("title"));
			holder.info.setText((String) mData.get(position).get("info"));

			return convertView;
		}
	}
}
