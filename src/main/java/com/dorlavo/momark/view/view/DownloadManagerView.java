/*
 * Builds a download-manager screen: a bottom banner with an exit button and, above it, an
 * expandable list with one group for files still downloading and one for files already saved in
 * /sdcard/momark/. The constructor stores the context and may start a download of an APK URL
 * through the shared Downloader singleton. It then builds the layout, which fills the list through
 * refreshList; refreshList rebuilds the adapter from the Downloader's state and a fresh directory
 * listing. Files already on disk are opened through an ACTION_VIEW intent whose type comes from
 * getMimeType.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.momark.util.AssetImageUtil;
import com.dorlavo.momark.util.DensityUtil;
import com.dorlavo.momark.util.FileNameView;
import com.dorlavo.momark.util.download.DownloadProgressBar;
import com.dorlavo.momark.util.download.Downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManagerView extends RelativeLayout{
	 
	private ExpandableListView elv;
	int mode=1;
	public Context ctx;
	private List groups;
	private List children;
	private RelativeLayout contentLayout;
    boolean openAfterDownload=false;
	String fileName;
	public Downloader downloader;
	private String downloadUrl;
		
	String fallbackUrl;
	ImageView exitButton;
	String appDirSuffix=".donsonmomark";
 

	
	String getMimeType(File file)
	{
		String extension = file.getName();
		String mimeType="";
		int i = extension.lastIndexOf(".");
		String type=extension.substring(i+1, extension.length()).toLowerCase();
	    if(type.equals("m4a")||type.equals("mp3")||type.equals("mid")||type.equals("xmf")||type.equals("ogg")||type.equals("wav"))
	    		{
      	        	mimeType="audio";
	    		}
	    	else if(type.equals("3gp")||type.equals("mp4"))
	    		{
      	        	mimeType="video";
	    		}
	    	else if(type.equals("jpg")||type.equals("gif")||type.equals("png")||type.equals("jpeg")||type.equals("bmp"))
	    		{
      	        	mimeType="image";
	    		}
	    	else if(type.equals("apk"))
	    		{
	    		  mimeType="application/vnd.android.package-archive";
	    		}
	    	else
	    		{
      	        	mimeType="*";
	    		}
	    	// Only the APK branch already holds a full type; every other branch holds just the
	    	// top-level part and needs the wildcard subtype.
	    	if(!type.equals("apk"))	{
	    	mimeType+="/*";
	    	}
	    	return mimeType;
	}
	public void checkAndDownload(String downloadUrl){
		
		
		
		
	       		// A null or empty URL makes the call a no-op. The constructor passes null whenever
	       		// showDownload is not "true".
	       		if(downloadUrl!=null&&!downloadUrl.equals(""))
	       		{
	       			boolean needDownload=true;
	       			// The directory is created here so that the listing and the download have a
	       			// target; mkdir creates only the last path level.
	       			if(!new File("/sdcard/momark/").exists())
	       			{
	       				new File("/sdcard/momark/").mkdir(); 
	       			}
	    			// The local name is the URL's last path segment, so a URL ending in
	    			// "/files/b.apk" gives "b.apk". It is matched by exact, case-sensitive name
	    			// against the files in the directory.
	    			fileName=downloadUrl.substring(downloadUrl.lastIndexOf("/")+1);
	    			StringBuilder sb=new StringBuilder();
	    			List<String> downloaded=new ArrayList<String>();
	    			List downloadedFileList=this.listDownloadedFiles();
	    			if(downloadedFileList.size()!=0)
	    			{
	    				for(int i=0;i<downloadedFileList.size();i++)
	    				{
	    					Map m=(Map)downloadedFileList.get(i);
	    					downloaded.add((String)m.get("child"));
	    				}
	    			}
	    			for(int i=0;i<downloaded.size();i++)
	    			{
	    				if(downloaded.get(i).equals(fileName))
	    				{
	    					needDownload=false;
	    				}
	    			}
	    			// If a file with that name is already present, it is installed instead of
	    			// fetched again, but only when the Downloader does not report the URL as in
	    			// progress; otherwise nothing happens.
	    			if(!needDownload){
	    				if(!downloader.isDownloading(downloadUrl)){
	    				this.installApk("/sdcard/momark/"+fileName);
	    				}
	    				return;
	    			}
	    			// A new download starts only when none is running for this URL and the URL
	    			// itself ends in .apk; other extensions are ignored.
	    			if(!downloader.isDownloading(downloadUrl)&&downloadUrl.substring(downloadUrl.lastIndexOf(".")+1,downloadUrl.length()).toLowerCase().equals("apk"))
	    			{
	    				// New progress, name and status views are passed to the Downloader; this
	    				// method does not add them to the layout.
	    				DownloadProgressBar progressBar=new DownloadProgressBar(this.ctx);
	    				 FileNameView fileNameView=new FileNameView(this.ctx);
	    				 TextView status=new TextView(this.ctx);
	    				downloader.startDownload(this, downloadUrl, fileNameView, progressBar, status);
	    			}
	    		return;
	       		}
	 
	}
    /**
     * Only the last path segment of apkPath is used, and the file is always looked up under
     * /sdcard/momark/, so "/x/y/a.apk" opens "/sdcard/momark/a.apk". Empty paths and non-APK
     * extensions return without doing anything.
     */
    public void installApk(String apkPath)
	    {
	     
	    	if(apkPath.equals(""))
	    	{return;}
		    int i = apkPath.lastIndexOf(".");
		    String type=apkPath.substring(i+1, apkPath.length()).toLowerCase();
		    String fileName=apkPath.substring(apkPath.lastIndexOf("/")+1);
		    if(type.equals("apk"))
		    {
	            Intent intent = new Intent();
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.setAction(android.content.Intent.ACTION_VIEW);
	            String mimeType=getMimeType(new File("/sdcard/momark/"+fileName));
	            intent.setDataAndType(Uri.fromFile(new File("/sdcard/momark/"+fileName)), mimeType);
	            // This uses ctx, so the constructor must assign ctx before checkAndDownload can
	            // reach this line.
	            ctx.startActivity(intent);
		    }
		    else
		    {
		    	return;
		    }
	
	}

    public void refreshList(){//在list中刷新已下载文件列表和下载进度
 

    	
		// Groups and children are parallel lists: index 0 is the in-progress group and index 1 the
		// downloaded group, so children must be added in the same order.
		List groupData=new ArrayList();
		this.groups=groupData;
		Map<String, String> map1=new HashMap<String, String>();
		map1.put("group", "正在下载");
		Map<String, String> map2=new HashMap<String, String>();
		map2.put("group", "已下载");
		
		groupData.add(map1);
		groupData.add(map2);
		
		
		List group1Data=new ArrayList();
		// Each in-progress file name is wrapped in a map under the "child" key, the same key
		// listDownloadedFiles uses, so both groups share one row format.
		if(downloader.getDownloadCount()!=0)
		{
			for(int i=0;i<downloader.getDownloadingFiles().size();i++)
			{
				Map<String, String> ggmap=new HashMap<String, String>();
				ggmap.put("child", (String)downloader.getDownloadingFiles().get(i));
				group1Data.add(ggmap);
			}
			
		}
		List group2Data=new ArrayList();
		List downloadedFileList=this.listDownloadedFiles();
		if(downloadedFileList.size()!=0)
		{
			for(int i=0;i<downloadedFileList.size();i++)
			{
				group2Data.add((Map)downloadedFileList.get(i));
			}
		}
		
		 this.children=new ArrayList();
		 children.add(group1Data);
		 children.add(group2Data);
		 // A new adapter is built on every refresh. Because elv must already exist, this method
		 // works only after initView has created it.
		 DownloadListAdapter deia=new DownloadListAdapter(this,ctx,groups,children);
		 elv.setAdapter(deia);
		 int groupCount=deia.getGroupCount();
		 // Every group is expanded after the adapter is set, so both lists show without a tap.
		 for (int i = 0; i < groupCount; i++) 
		 {
		 	elv.expandGroup(i);
		 }
	}

	public void setContentLayout(RelativeLayout contentLayout) {
		        this.contentLayout = contentLayout;
		    }
	  public RelativeLayout getContentLayout() {
	        return contentLayout;
	    }

	  public void initView(){
		  
		  RelativeLayout li = new RelativeLayout(ctx);
		  RelativeLayout.LayoutParams layoutParamsTop=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,DensityUtil.dipToPx(ctx, 50));
		  layoutParamsTop.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		  RelativeLayout bannerLayout=new RelativeLayout(ctx);
		   // Id 100 is the anchor for the list's ABOVE rule, so the two values must stay equal.
		   bannerLayout.setId(100);
		  bannerLayout.setBackgroundDrawable(new BitmapDrawable(AssetImageUtil.loadBitmap(ctx, "momark_banner.png")));

		   exitButton=new ImageView(ctx);
		  exitButton.setImageBitmap(AssetImageUtil.loadBitmap(ctx, "momark_exit.png"));
		   RelativeLayout.LayoutParams exitBtnLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		   exitBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		   exitBtnLayoutParams.rightMargin=DensityUtil.dipToPx(ctx, 20);
		   exitBtnLayoutParams.topMargin=DensityUtil.dipToPx(ctx, 16);
		    exitButton.setOnClickListener(new ExitClickListener(this));

		   
		    bannerLayout.addView(exitButton,exitBtnLayoutParams);
		    li.addView(bannerLayout,layoutParamsTop);
		 
		    
	 		LinearLayout lin00 = new LinearLayout(ctx);
	 	    elv = new ExpandableListView(ctx);//创建一个可以展开的ListView
	    	lin00.setOrientation(LinearLayout.VERTICAL);
		    elv.setId(111);
		    LinearLayout.LayoutParams llayout=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		    elv.setLayoutParams(llayout);
 			lin00.addView(elv);
 		    RelativeLayout.LayoutParams elvParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT-bannerLayout.getHeight());
		    elvParams.addRule(RelativeLayout.ABOVE, 100);
	 		li.addView(lin00,elvParams);
	 		
 		    // The list is filled only after elv is created above, because refreshList dereferences
 		    // it.
 		    refreshList();
 		    
	        setContentLayout(li);
	        ((Activity)ctx).setTitle("下载管理");
		  
		
	  }
	
	  
	  /**
	   * Returns one map per regular file in /sdcard/momark/, with the file name under the "child"
	   * key; subdirectories are skipped. A missing or unreadable directory makes listFiles return
	   * null, which gives an empty list.
	   */
	  public List listDownloadedFiles()
	  {
		  File[] filearray=new File("/sdcard/momark/").listFiles();
		  List rs=new ArrayList();
		  if(filearray!=null)
		  {
		  for(int i=0;i<filearray.length;i++)
		  {
			  if(!filearray[i].isDirectory())
			  {
				  Map m1=new HashMap();
				  m1.put("child", filearray[i].getName());
				  rs.add(m1);
			  }
		  }
		  }
		  return rs;
		  }
		
	/**
	 * When showDownload is exactly "true", the URL becomes downloadUrl and is checked right away.
	 * Any other value, including null, stores the URL as fallbackUrl, and no download is attempted
	 * here.
	 */
	public DownloadManagerView(Context context,String showDownload,boolean openAfterDownload,String downloadUrl) {
		        super(context);
		        ctx=context; 
		        this.openAfterDownload=openAfterDownload;
		        if("true".equals(showDownload))
		        {
		        	this.downloadUrl=downloadUrl;
		        }
		        else
		        {
		        	fallbackUrl=downloadUrl;
		        }
		        // The Downloader must be assigned before checkAndDownload, which queries it.
		        // initView must come after, so the first refreshList sees any download just
		        // started.
		        downloader=Downloader.getInstance();
		        checkAndDownload(this.downloadUrl);
		        initView();
	}

}
