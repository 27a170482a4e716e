package com.jaldezo.yinghan;

import android.widget.ListView;
import android.widget.TextView;

import com.sun.cidian.hanyingsiyong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The start: the launcher YingHanActivity3 run in Robolectric, the Android host on this machine,
 * with the sample dictionary and the online dictionary's stand-in; it prints the keywords the
 * screen lists. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(AppRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		DictServer server = new DictServer();
		SampleDict.write();
		YingHanActivity3 activity = Robolectric.buildActivity(YingHanActivity3.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_index);
		System.out.println("YingHanActivity3 lists " + list.getCount() + " keywords:");
		for (int i = 0; i < list.getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.kwyword);
			System.out.println("  " + row.getText());
		}
		server.stop();
	}
}
