/*
 * Handles a launch request given as a JSON string: when its jump type field matches, the code
 * reads the embedded download info and then opens the installed app, sends the user to a market
 * page, or starts the download path. canHandle returns true once the jump type matches, even if
 * the info cannot be read. It returns false for any other type or when anything throws, including
 * input that is not JSON. startDownload chooses between a confirmation screen and the shared
 * download/install manager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.AdDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 处理app跳转
 */
public class AppLaunchHandler extends ChainLaunchHandler
{

	@Override
	public boolean canHandle(Context context, String url)
	{
		try {
			JSONObject object = new JSONObject(url);

			String jumpType = object.optString(StringDecoder.decode(""));
			if (!TextUtils.isEmpty(jumpType) && jumpType.equals(StringDecoder.decode("")))
			{
				//自定义标准json格式
				CommonAdDownloadInfo downloadInfo = JSON.parseObject(object.optString(StringDecoder.decode("")), CommonAdDownloadInfo.class);
				// If parsing yields null, nothing is launched, but the request still counts as
				// handled.
				if (downloadInfo != null)
				{
					if (AppUtils.isAppInstall(context, downloadInfo.getPackageName()))
					{
						//已安装：打开应用
						AppUtils.launchApp(context, downloadInfo.getPackageName());

						// Records an event for the package after the installed app is launched.
						DownloadInstallManager.getInstance(context).trackDownloadEvent(StringDecoder.decode(""), downloadInfo.getPackageName());
					}
					else
					{
						if(downloadInfo.isJumpMarket()){
							// If starting the market activity throws, for example because no
							// activity handles the intent, the code falls back to the download
							// path.
							try {
								Uri uri = Uri.parse(StringDecoder.decode("") + downloadInfo.getPackageName());

								Intent intent = new Intent(StringDecoder.decode(""), uri);
								// Starting an activity from a context that is not an Activity
								// requires FLAG_ACTIVITY_NEW_TASK.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								startDownload(context,downloadInfo);
							}
						}else{
							startDownload(context,downloadInfo);
						}
					}
				}

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}


		return false;
	}

	/**
	 * The confirmation screen appears only when the file is not downloaded, a notification is
	 * wanted and no download is running; if a download is already running, nothing happens. Every
	 * other case, such as a finished download or notification turned off, goes straight to
	 * downloadOrInstall.
	 */
	private void startDownload(Context context, CommonAdDownloadInfo downloadInfo){
        //未安装
        if (!AdDownloadManager.isDownloaded(downloadInfo.getDownloadUrl()) && downloadInfo.isNeedNotify())
        {
            //是否正在下载
            if (!AdDownloadManager.isDownloadActive(downloadInfo.getDownloadUrl()))
            {
                //没有下载，启动确认下载页面
                Intent intent = new Intent();
                intent.setClass(context, ConfirmDownloadActivity.class);
                intent.putExtra(StringDecoder.decode(""), downloadInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.startActivitySafely(context, intent);
            }
        }
        else
        {
            DownloadInstallManager.getInstance(context).downloadOrInstall(downloadInfo.getDownloadUrl(), downloadInfo.getAppName(), downloadInfo.getPackageName(), downloadInfo.isNeedNotify());
        }
	}
}
