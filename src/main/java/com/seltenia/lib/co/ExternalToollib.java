/*
 * Stores the caller's context, placement and channel, then registers the app with two third-party
 * ad SDKs and turns on their push ads.
 */
package com.seltenia.lib.co;

import android.content.Context;

import com.torberen.ads.KuguoAdsManager;
import com.weonx.AppConnect;

public class ExternalToollib 
{
		String appId="YOUR_APP_ID";
		String appKey;
		String placement;
		String channel;
		String statusText;
	int modeOne=1;
	int modeTwo=2;
	int modeZero=0;
	int maxRetries=8;
	Context act;
	
	public ExternalToollib(Context act,String placement,String channel)
	{
		this.act=act;
		this.placement=placement;
		this.channel=channel;
		
		
			// Each SDK is set up in its own try block, so a failure in one only prints a short
			// marker and the other still runs.
			try //Kuguo 初始化
			{
				String cooId="YOUR_COO_ID";// 请替换为你的Coo ID
				KuguoAdsManager manager = KuguoAdsManager.getInstance();
				manager.setCooId(act, cooId);
				manager.receivePushMessage(act, true);
			
			}
			catch (Exception e)
			{
				System.out.println("kbserr");
			
			}
	
		try//歪蛙初始化
		{String wbid="YOUR_WAPS_APP_ID";
			
			AppConnect.getInstance(wbid, "wa"+"ps", act).getPushAd();
		}
		catch (Exception e)
		{
			System.out.println("wbserr");
		}
		
	}
}
