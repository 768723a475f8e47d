/*
 * Click handler for a download-list row: it turns the row's file name into a path under
 * /sdcard/momark/, asks the owning manager view for a MIME type, and hands the file to an app that
 * handles that type.
 */
package com.dorlavo.momark.view.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorlavo.momark.util.FileNameView;

import java.io.File;

// Opens the clicked file from /sdcard/momark/ with a matching app
class ApkOpenClickListener implements View.OnClickListener{
	final DownloadListAdapter adapter;
	private final FileNameView fileNameView;
	 ApkOpenClickListener(DownloadListAdapter adapter, FileNameView fileNameView)
	{
		 this.adapter=adapter;
		 this.fileNameView=fileNameView;
	}
@Override
public void onClick(View v) {
	Intent intent = new Intent();
	 // This flag lets startActivity work even when adapter.context is not an Activity.
	 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(android.content.Intent.ACTION_VIEW);
    String mimeType=adapter.managerView.getMimeType(new File("/sdcard/momark/"+fileNameView.getText()));
    intent.setDataAndType(Uri.fromFile(new File("/sdcard/momark/"+fileNameView.getText())), mimeType);
    
	adapter.context.startActivity(intent);
}
}
