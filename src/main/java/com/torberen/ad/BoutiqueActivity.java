package com.torberen.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.util.List;

/** The ad wall: the ads of its intent ("ads", a list of AdInfo) in the layout of its "style"; a tap opens the ad's page. */
public class BoutiqueActivity extends Activity {
	int style;
	List ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.style = getIntent().getIntExtra("style", 1);
		this.ads = (List) getIntent().getSerializableExtra("ads");
		new LayoutThread(this).start();
	}

	/** Style 1 as full-width icon rows, any other style as a grid of icons. */
	static void showGrid(BoutiqueActivity activity, List ads) {
		GridView grid = new GridView(activity);
		grid.setNumColumns(activity.style == 1 ? 1 : GridView.AUTO_FIT);
		activity.show(grid, ads, activity.style);
	}

	static void showList(BoutiqueActivity activity, List ads) {
		activity.show(new ListView(activity), ads, 2);
	}

	void showRankedList(List ads) {
		show(new ListView(this), ads, 3);
	}

	private void show(AbsListView view, final List ads, int viewType) {
		view.setAdapter(new AdAdapter(this, ads, viewType));
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				new AdPanel(BoutiqueActivity.this, (AdInfo) ads.get(position), true).attachView();
			}
		});
		setContentView(view);
	}
}
