/*
 * Shows a list of booklist rows and opens the tapped row's article in WebLoadActivity. Launched
 * plainly, it reads the parent id and header from the intent extras "mtag" and "showtxt"; a
 * subclass instead fixes a book id and lists that book's top-level rows. The static helpers
 * getBook, getData and adapter are shared with the tab fragments, so every row map carries the
 * keys title, info, listID and img.
 */
package com.garlebex.yuezibaojian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garlebex.yuezibaojian.DataBase.DataBase;
import com.garlebex.yuezibaojian.member.ExitApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子列表：littlelistID 为 "mtag" 的条目，标题为 "showtxt"，点击打开文章。
 * 在房准备、爸爸专区、宝宝喂养继承它，列出各自那本书的顶层条目。
 */
public class PublistActivity extends Activity {
	/**
	 * Null for a plain launch; only the protected constructor sets it, and onCreate uses it to
	 * choose the query.
	 */
	private String bookID;
	private String showtxt;
	private List<Map<String, Object>> mData;

	/**
	 * Android instantiates activities through this constructor, which leaves bookID null.
	 */
	public PublistActivity() {
	}

	protected PublistActivity(String bookID, String showtxt) {
		this.bookID = bookID;
		this.showtxt = showtxt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baobaohuli);
		if (bookID == null) {
			showtxt = getIntent().getStringExtra("showtxt");
			mData = getData(DataBase.getInstance().execQuery(
					"select * from booklist where littlelistID=? order by listID",
					getIntent().getStringExtra("mtag")));
		} else {
			mData = getBook(bookID);
		}
		((TextView) findViewById(R.id.listtitle)).setText(showtxt);
		ListView list = (ListView) findViewById(R.id.babalistview);
		list.setAdapter(adapter(this, mData));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The article HTML is built from the row's listID and title and passed whole as
				// the "arg" extra.
				intent.putExtra("arg", ExitApp.getInstance().GetContent(
						(String) mData.get(position).get("listID"), (String) mData.get(position).get("title")));
				intent.putExtra("showtxt", showtxt);
				intent.setClass(PublistActivity.this, WebLoadActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 一本书的顶层条目（littlelistID 为 0）。
	 */
	static List<Map<String, Object>> getBook(String bookID) {
		return getData(DataBase.getInstance().execQuery(
				"select * from booklist where bookID=? and littlelistID=0 order by listID", bookID));
	}

	/**
	 * 列 0 为 listID，3 为标题，4 为简介（最多显示60个字）。
	 */
	private static List<Map<String, Object>> getData(Cursor cursor) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", cursor.getString(3));
			String info = cursor.getString(4);
			// Example: a 75-character summary keeps characters 0 to 59, and one of 60 or fewer is
			// kept whole.
			map.put("info", info.length() > 60 ? info.substring(0, 60) : info);
			map.put("listID", cursor.getString(0));
			map.put("img", R.drawable.titleyz);
			list.add(map);
		}
		// The cursor that execQuery opened is closed here, so callers receive only the list and
		// must not reuse the cursor.
		cursor.close();
		return list;
	}

	/**
	 * Binds the img, title and info of each map to the row's image and two text views; listID
	 * stays unbound and is read back on click.
	 */
	static SimpleAdapter adapter(Context context, List<Map<String, Object>> data) {
		return new SimpleAdapter(context, data, R.layout.weiyanglistitem,
				new String[] { "img", "title", "info" }, new int[] { R.id.bimg, R.id.btitle, R.id.binfo });
	}
}
