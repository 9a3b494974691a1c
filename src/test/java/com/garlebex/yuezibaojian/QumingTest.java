/*
 * Checks the name-recommendation screen against the test server: two seeded names must appear as
 * two rows showing name, wuxing, a fixed 相似名 label and the score followed by 分; once the server
 * stops, a freshly opened screen must show the network-failure toast.
 */
package com.garlebex.yuezibaojian;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class QumingTest extends AppTestBase {

	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheServersNamesThenTellsWhenTheNetworkFails() throws Exception {
		server.addName("王思远", "火木", "96");
		server.addName("李沐晨", "水金", "93");
		Qumingshow screen = open(Qumingshow.class, new Intent());
		ListView list = screen.findViewById(R.id.qminglist);
		// The adapter is set only after the fetch completes, so counting before then would fail.
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("李沐晨", cell(row, R.id.qname));
		assertEquals("水金", cell(row, R.id.qwuxing));
		assertEquals("相似名", cell(row, R.id.qxiangshi));
		assertEquals("93分", cell(row, R.id.qpoint));

		// Stopping the server makes the second screen's request fail.
		server.stop();
		open(Qumingshow.class, new Intent());
		awaitToast("网络连接失败！请检查网络是否正常连接");
	}
}
