/*
 * Shows a list of rows read from the local booklist table (bookID 11, littlelistID 0, ordered by
 * listID) and opens a web page for the tapped row. onCreate fills mData once through getData
 * before it attaches the adapter, because both the adapter and the click handler read mData by
 * position. A tap sends the row's listID, a fixed label and whatever ExitApp returns for that
 * listID and title to WebLoadActivity.
 */
package com.garlebex.yuezibaojian.baobaohuli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlebex.yuezibaojian.DataBase.DataBase;
import com.garlebex.yuezibaojian.R;
import com.garlebex.yuezibaojian.WebLoadActivity;
import com.garlebex.yuezibaojian.member.ExitApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class baobaohuliActvity extends Activity {
	private List<Map<String, Object>> mData;
	private ListView hulilist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baobaohuli);
		hulilist=(ListView) findViewById(R.id.babalistview);
		mData = getData();

	 	MyAdapter adapter = new MyAdapter(this);
	 	hulilist.setAdapter(adapter);
	 	hulilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				onclick(position);
			
			}
		});
	}

	/**
	 * position is the tapped row and indexes mData directly. Rows are shown unfiltered, so the
	 * position and the list index always match.
	 */
	private void onclick(int position) {
		// Debug output only; it reads the same listID that is put into the intent below.
		System.out.println("-----------listID="+mData.get(position).get("listID"));
		Intent intent=new Intent();
		String listid=(String) mData.get(position).get("listID");
		intent.putExtra("mtag", listid);
		intent.putExtra("showtxt", "妈妈专区");
		String title=(String) mData.get(position).get("title");
		// The "arg" extra holds whatever ExitApp's GetContent returns for this listID and title
		// pair.
		intent.putExtra("arg", ExitApp.getInstance().GetContent(listid,title));
		intent.setClass(baobaohuliActvity.this, WebLoadActivity.class);
		startActivity(intent);
		

	}
	private List<Map<String, Object>> getData() {
		Map<String, Object> map;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Columns are read by position from select *, so index 0 is listID, 3 is title and 4 is
		// info; reordering the table's columns would shift all three.
		Cursor cursor=DataBase.getInstance().execQuery("select * from booklist where bookID=11 and littlelistID=0 order by listID");
		while(cursor.moveToNext())
		{
			map=new HashMap<String, Object>();
			map.put("title", cursor.getString(3));
			// 简介最多保留 60 个字符
			if(cursor.getString(4).length()>60)
			{
				// For example, a 75-character summary keeps only its first 60 characters;
				// substring counts UTF-16 units, not displayed glyphs.
				map.put("info", cursor.getString(4).substring(0,60));
			}else
			{
				map.put("info", cursor.getString(4));
			}
			map.put("listID", cursor.getString(0));
			// Every row gets the same drawable; it is stored as an Integer so getView can unbox
			// it.
			map.put("img", R.drawable.titleyz);
			list.add(map);
			
		}
		// The cursor is closed only after every row has been copied into maps, so the list no
		// longer depends on the database.
		cursor.close();
		return list;
	}
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
	 
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
	 
		@Override
		public int getCount() {
			// mData is assigned once in onCreate, so the row count never changes while the
			// activity lives.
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
			// A new row layout is inflated only when no recycled view is offered; its child views
			// are cached in a ViewHolder on the tag so later binds skip findViewById.
			if (convertView == null) {
	 
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.weiyanglistitem, null);
				holder.img = (ImageView) convertView.findViewById(R.id.bimg);
				holder.title = (TextView) convertView.findViewById(R.id.btitle);
				holder.info = (TextView)convertView.findViewById(R.id.binfo);
				convertView.setTag(holder);
	 
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// All three fields are set on every bind, so a recycled row never shows data left over
			// from an earlier position.
			holder.img.setImageResource((Integer) mData.get(position).get("img"));
			holder.title.setText((String)mData.get(position).get("title"));
			holder.info.setText((String)mData.get(position).get("info"));
			return convertView;
		}
	 
	 
	}
	/**
	 * Caches the image, title and summary views of one inflated row.
	 */
	public final class ViewHolder {
		 
		public ImageView img;
		public TextView title;
		public TextView info;
	 
	}
}
