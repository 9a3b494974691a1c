/*
 * Shows the top-level chapters of the locally stored books as a list and opens a chapter's entries
 * when one is tapped. getData runs a single query when the view is created and turns each row into
 * a map holding a title, a summary cut to 60 characters, the row's listID and a fixed icon.
 * MyAdapter draws rows from that list, and onclick passes the chosen listID to PublistActivity.
 * GetContent separately wraps one bookcontent row's text in an HTML body that has an asset
 * background.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlebex.yuezibaojian.DataBase.DataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsFragment extends BaseFragment {
	/**
	 * Built once per onCreateView. The adapter and the click handler both index into it by list
	 * position, so its order must match the rows shown.
	 */
	private List<Map<String, Object>> mData;
	MainActivity mMainActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedinstanceState) {
		View parent = inflater.inflate(R.layout.yuezilayout,group,false); 
		// The cast assumes this fragment is hosted by MainActivity; any other host throws
		// ClassCastException.
		mMainActivity=(MainActivity)getActivity();
		mData = getData();
		MyAdapter adapter = new MyAdapter(mMainActivity);  
		ListView list = (ListView)parent.findViewById(R.id.yuezilist);  
	    list.setAdapter(adapter);
	    list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int position, long id) {
				onclick(position);
			}
	    	
	    	
	    });
		return parent;
	}
	public class MyAdapter extends BaseAdapter {  
	    
        private LayoutInflater mInflater;  
        public MyAdapter(Context context){  
            this.mInflater = LayoutInflater.from(context);  
        }  
        public int getCount() {  
        	return mData.size();
        }  
        public Object getItem(int position) {  
            return null;
        }  
        public long getItemId(int position) {  
            return 0;
        }  
        /**
         * Standard row recycling: weiyanglistitem is inflated only when no old row is offered, and
         * its three views are cached in a ViewHolder kept as the row's tag. A reused row gets its
         * holder back from the tag and is simply refilled.
         */
        public View getView(int position, View convertView, ViewGroup parent) {  
            ViewHolder holder = null;  
            if (convertView == null) {  
                  
                holder=new ViewHolder();      
                convertView = mInflater.inflate(R.layout.weiyanglistitem, null);  
               
                holder.img = (ImageView)convertView.findViewById(R.id.bimg);  
                holder.title = (TextView)convertView.findViewById(R.id.btitle); 
                holder.info = (TextView)convertView.findViewById(R.id.binfo); 
                convertView.setTag(holder);          
                  
            }else {  
                  
                holder = (ViewHolder)convertView.getTag();  
            }    

            // "img" holds a drawable resource id stored as an Integer by getData, so it is unboxed
            // here.
            holder.img.setImageResource((Integer)mData.get(position).get("img"));
            holder.title.setText((String)mData.get(position).get("title"));
            holder.info.setText((String)mData.get(position).get("info"));

            return convertView;  
        }    
         
    }  
	public final class ViewHolder{  
        public ImageView img;  
        public TextView title;  
        public TextView info;  
      
    } 
	private void onclick(int position) {
	
		 System.out.println("-----------listID="+ mData.get(position).get("listID"));
			Intent intent=new Intent();
			// The listID is column 0 of booklist, read as a string, and PublistActivity receives
			// it under the "mtag" key.
			intent.putExtra("mtag",(String)mData.get(position).get("listID"));
			intent.putExtra("showtxt","月子中心");
			intent.setClass(mMainActivity,PublistActivity.class);
			startActivity(intent);
		
	}
	
	
	/**
	 * Only the first matching row is used, via its column 4. With no match the result is just the
	 * opening body tag followed by "</body>".
	 */
	private String GetContent(String listID) { 
		
		
		// The id is concatenated into the SQL text, so listID must be plain numeric text.
		String sql ="select * from bookcontent where listID="+listID;
		  Cursor cs = DataBase.getInstance().execQuery(sql);
		  String strContext = "<body background='file:///android_asset/bglittle.jpg' >";//图片路径file:///android_asset目录为安卓图片路径
		  
		  if(cs.moveToNext()){

				String t = cs.getString(4);
				
				strContext =strContext+t;
			
		  }
		  strContext +="</body>";
		return strContext;
	}
	private List<Map<String, Object>> getData() { 
		 List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();  
		  // Takes only the top-level rows (littlelistID=0) of books 1 and 2, ordered by listID.
		  // The column indexes 0, 3 and 4 used below depend on booklist's column order.
		  String sql ="select * from booklist where (bookID=1 or bookID=2) and littlelistID=0 order by listID";
		  Cursor cs = DataBase.getInstance().execQuery(sql);
		 
		  while(cs.moveToNext()){
			  Map<String, Object> map = new HashMap<String, Object>();  
			  map.put("title", cs.getString(3));  
			  // For example, a 75-character summary keeps its first 60 characters, and a
			  // 40-character one is stored whole. Lengths are counted in Java chars.
			  if(cs.getString(4).length()>60){
			  map.put("info", cs.getString(4).substring(0, 60));  //只显示60个字符
			  }else{
			  map.put("info", cs.getString(4));
			  }
			  map.put("listID", cs.getString(0));
			  map.put("img", R.drawable.titleyz);
			  list.add(map); 
			
		  }
		  // Closed once every row has been copied into maps, so the adapter never touches the
		  // cursor.
		  cs.close();
		  
		  return list;  
	  

	}
	@Override
	public void onResume() {
		super.onResume();
	
	}
	
	
}
