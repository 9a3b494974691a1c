/*
 * Fetches recommended names from the server on a background task and shows them once it finishes.
 * The task fills mData off the main thread. The listener then builds the adapter from mData on the
 * main thread, or shows a network-failure tip if the task failed.
 */
package com.garlebex.yuezibaojian;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garlebex.yuezibaojian.http.ComFactory;
import com.garlebex.yuezibaojian.http.GenericTask;
import com.garlebex.yuezibaojian.http.HttpException;
import com.garlebex.yuezibaojian.http.TaskAdapter;
import com.garlebex.yuezibaojian.http.TaskListener;
import com.garlebex.yuezibaojian.http.TaskParams;
import com.garlebex.yuezibaojian.http.TaskResult;
import com.garlebex.yuezibaojian.member.PubClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 起名：服务器推荐的名字，每行名字、五行、相似名与分数。
 */
public class Qumingshow extends Activity {
	/**
	 * The background task writes it, and it is read only after onPostExecute receives
	 * TaskResult.OK, which runs after doInBackground completes.
	 */
	private ArrayList<HashMap<String, Object>> mData;
	private ListView qminglist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qumingshow);
		qminglist = (ListView) findViewById(R.id.qminglist);
		GetsjinfoTask task = new GetsjinfoTask();
		task.setListener(mGetsjInfoTaskListener);
		// TaskParams carries nothing; the request body is an empty JSON object built inside the
		// task.
		task.execute(new TaskParams());
	}

	private TaskListener mGetsjInfoTaskListener = new TaskAdapter() {
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				qminglist.setAdapter(new SimpleAdapter(Qumingshow.this, mData, R.layout.qumingitem,
						new String[] { "ItemName", "wuxing", "xiangshi", "Point" },
						new int[] { R.id.qname, R.id.qwuxing, R.id.qxiangshi, R.id.qpoint }));
			} else {
				PubClass.ShowTip(Qumingshow.this, "网络连接失败！请检查网络是否正常连接");
			}
		}
	};

	private class GetsjinfoTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				mData = ComFactory.getInstance().getNamedata().GetJinPingList(new JSONObject());
				return TaskResult.OK;
			} catch (JSONException | HttpException e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
		}
	}
}
