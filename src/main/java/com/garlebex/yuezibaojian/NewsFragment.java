/*
 * Recipe list screen with two buttons that switch between `booklist` entries with `bookID` 5 and
 * 4, `littlelistID` 0 and ordered by `listID`. `mtag` holds the current `bookID`. `btnswicth`
 * swaps button backgrounds, sets `mtag`, rebuilds `mData` through `pushdata` and notifies the
 * adapter. Tapping a row sends its `listID` to `PublistActivity`. `GetContent` wraps column 4 of a
 * `bookcontent` row in an HTML body with a background image.
 */
package com.garlebex.yuezibaojian;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends BaseFragment {

	MainActivity mMainActivity;
	private Button mrbtn;
	private Button milkbtn;
	ListView mlist;
	MyAdapter adapter;
	/**
	 * Starts at 5, matching the first button that is drawn highlighted in `onCreateView`.
	 */
	int mtag = 5;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View includeView = inflater.inflate(R.layout.shipulayout,
				container, false);
		mrbtn = (Button) includeView.findViewById(R.id.pfshipu);
		milkbtn = (Button) includeView.findViewById(R.id.scshipu);
		
		mrbtn.setBackgroundResource(R.drawable.baybreadybar);
		mrbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnswicth(0);				
			}
		});
		
		milkbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnswicth(1);
			}
		});
		mMainActivity = (MainActivity) getActivity();
		pushdata();
		adapter = new MyAdapter(mMainActivity);
		mlist= (ListView) includeView.findViewById(R.id.shipulistview);
		mlist.setAdapter(adapter);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				onclick(position);
			}			
		});

		return includeView;
	}

	/**
	 * A tag of 1 selects `bookID` 4 and any other value selects 5. Each branch swaps the two
	 * backgrounds so only the chosen button shows `baybreadybar`.
	 */
	private void btnswicth(int tag){
	
		if(tag==1){
			milkbtn.setBackgroundResource(R.drawable.baybreadybar);
			mrbtn.setBackgroundResource(R.drawable.baybreadybar1);	
			mtag=4;
			// `pushdata` assigns a new list to `mData`; the adapter reads the field on each call,
			// so `notifyDataSetChanged` makes the `ListView` redraw from the new rows.
			mData.clear();
			pushdata();
			adapter.notifyDataSetChanged();
		}else{
			milkbtn.setBackgroundResource(R.drawable.baybreadybar1);	
			mrbtn.setBackgroundResource(R.drawable.baybreadybar);
			mtag=5;
			mData.clear();
			pushdata();
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * position indexes mData. The stored listID from column 0 goes to PublistActivity as the
	 * "mtag" extra, with a fixed header text.
	 */
	private void onclick(int position){
		System.out.println("-----------listID="+mData.get(position).get("listID"));
		Intent  passid = new Intent();
		passid.putExtra("mtag", (String)mData.get(position).get("listID"));
		passid.putExtra("showtxt", "食谱中心");
		passid.setClass(mMainActivity, PublistActivity.class);
		startActivity(passid);
	}
	
	/**
	 * The `listID` is concatenated into the SQL; for example, `"12"` queries `listID=12`. With no
	 * matching row, the result is only the body tags with the background.
	 */
	private String GetContent(String listID){
		String str = "<body background='file:///android_asset/bglittle.jpg' >";
		Cursor mcursor = DataBase.getInstance().execQuery("select * from bookcontent where listID="+listID);
	    if (mcursor.moveToNext()) {
	    	 str = str+mcursor.getString(4);
	    }
	    return str+"</body>";
	}
	/**
	 * Replaced by a new list on each `pushdata` call, not refilled in place.
	 */
	private List<Map<String, Object>> mData;
	private List<Map<String, Object>> pushdata() {
		 mData = new ArrayList<Map<String,Object>>();
			 
		 // With `mtag` 4 this reads `select * from booklist where bookID=4 and littlelistID=0
		 // order by listID`.
		 String sql = "select * from booklist where bookID="+mtag+" and littlelistID=0 order by listID";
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
			// Every row gets the same drawable, read back as an `Integer` in `getView`.
			map.put("img", R.drawable.titlesp);
			mData.add(map);
		}
		cursor.close();
			
		 return mData;		
	}
	 @Override
	 public void onResume() {
	  super.onResume();
	 }
	 
	 public final class ViewHolder {
			public ImageView img;
			public TextView title;
			public TextView info;
	}
		
		public  class MyAdapter extends BaseAdapter {

			private LayoutInflater mInflater;

			public MyAdapter(Context context) {
				this.mInflater = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				return mData.size();
			}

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
				// A new row is inflated only when no recycled view is offered; otherwise its
				// tagged holder is reused.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.weiyanglistitem, null);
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
