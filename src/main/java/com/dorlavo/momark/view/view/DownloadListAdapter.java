/*
 * Feeds an expandable list from two parallel lists. Each entry of groups is a map whose "group"
 * value is that group's title, and children holds, at the same index, a list of maps whose "child"
 * value is a row's text. Every row view is built anew on each call, and convertView is never
 * reused.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorlavo.momark.util.DensityUtil;
import com.dorlavo.momark.util.FileNameView;

import java.util.List;
import java.util.Map;

// Lists the files being downloaded and the downloaded ones; a downloaded file opens when tapped
class DownloadListAdapter extends BaseExpandableListAdapter {
	final DownloadManagerView managerView;
	final Context context;
	private final List groups;
	/**
	 * children.get(i) must be a List for group i, so both lists need the same length or
	 * getChildrenCount throws an index error.
	 */
	private final List children;

	DownloadListAdapter(DownloadManagerView managerView, Context context, List groups, List children) {
		this.managerView = managerView;
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return ((List) children.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return ((Map) groups.get(groupPosition)).get("group");
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((Map) ((List) children.get(groupPosition)).get(childPosition)).get("child");
	}

	/**
	 * Ids are plain positions, which shift when items move, so hasStableIds reports false.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = new TextView(context);
		view.setPadding(DensityUtil.dipToPx(context, 36), 0, 0, 0);
		view.setText((String) getGroup(groupPosition));
		return view;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		FileNameView view = new FileNameView(context);
		// Children are indented 48 dip, deeper than the 36 dip of group titles, so they read as
		// nested.
		view.setPadding(DensityUtil.dipToPx(context, 48), 0, 0, 0);
		view.setText((String) getChild(groupPosition, childPosition));
		// Only rows of the second group (index 1) get a click listener, and group 0 rows get none.
		if (groupPosition == 1) {
			view.setOnClickListener(new ApkOpenClickListener(this, view));
		}
		return view;
	}
}
