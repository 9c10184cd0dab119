/*
 * Fetches ad materials from the ad server on a background task and reports them through the
 * listener held by the builder. loadAds sends a JSON body from buildRequestBody, which carries the
 * start id stored for the placement. When retCode is 1 it stores the returned nextStartId for the
 * next request. It then turns each adList entry into a NativeAd, skipping apps that already have a
 * launch intent. Other responses map failStatus to an AdError, and any exception reports
 * ERROR_SERVER_ERROR.
 */
package com.lornelio.ads.loader;

import android.util.Log;

import com.lornelio.ads.AdError;
import com.lornelio.ads.EAdBuilder;
import com.lornelio.ads.IAdListener;
import com.lornelio.ads.NativeAd;
import com.lornelio.ads.core.log.StartIdStore;
import com.lornelio.ads.core.log.TaskExecutor;
import com.lornelio.ads.core.util.AdConfig;
import com.lornelio.ads.core.util.Config;
import com.lornelio.ads.core.util.HttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader {

	/**
	 * 异步请求广告素材，结果通过 builder 中的监听器回调
	 * 
	 * @param appId
	 * @param builder
	 */
	public static void loadAds(final String appId, final EAdBuilder builder) {

		// Network and parsing run inside this task, so every listener callback comes from the
		// executor's thread, not the caller's.
		TaskExecutor.getExecutor(1, "load").execute(new Runnable() {

			@Override
			public void run() {
				IAdListener adListener = builder.getmAdListener();
				try {
					String baseUrl = Config.getBaseUrl();
					final String url = baseUrl + "/clientAd/getAdMaterials.html?osType=1";
					Log.i("LoadAdsControl", "loadAd url=" + url);
					String body = buildRequestBodyChecked(appId, builder);
					String response = HttpUtil.send(HttpUtil.buildRequest(url, body));
					if (response != null) {
						JSONObject jsonObject = new JSONObject(response);
						// A response without retCode keeps 0 and takes the failure branch. There
						// getInt("failStatus") throws if that key is also missing, and the catch
						// reports ERROR_SERVER_ERROR.
						int retCode = 0;
						if (jsonObject.has("retCode")) {
							retCode = jsonObject.getInt("retCode");
						}
						if (retCode == 1) {
							int nextStartId = 0;

							if (jsonObject.has("nextStartId")) {
								nextStartId = jsonObject.getInt("nextStartId");
							}
							int isAd = 0;
							if (jsonObject.has("isAd")) {
								isAd = jsonObject.getInt("isAd");
							}
							// The start id is saved before the ads are parsed, so it advances even
							// when every ad is filtered out. buildRequestBody reads it back on the
							// next call for this placement.
							StartIdStore.saveStartId(AdConfig.context, builder.getmPlacementId(), nextStartId);

							JSONArray adList = new JSONArray();
							if (jsonObject.has("adList")) {
								adList = jsonObject.getJSONArray("adList");
							}
							ArrayList<NativeAd> list = new ArrayList<NativeAd>();
							if (adList != null) {
								for (int i = 0; i < adList.length(); i++) {
									JSONObject ad = adList.getJSONObject(i);
									if (ad != null) {
										NativeAd nativeAd = new NativeAd();
										nativeAd.setAdId(ad.has("id") ? ad.getInt("id") : 0);
										nativeAd.setName(ad.has("ad_name") ? ad.getString("ad_name") : "");
										nativeAd.setPackageName(ad.has("pkg_name") ? ad.getString("pkg_name") : "");
										// 已安装的应用不再展示
										if (AdConfig.context != null
												&& AdConfig.context.getPackageManager().getLaunchIntentForPackage(nativeAd.getPackageName()) != null) {
											continue;
										}
										nativeAd.setDescription(ad.has("ad_des") ? ad.getString("ad_des") : "");
										nativeAd.setIconUrl(ad.has("icon_url") ? ad.getString("icon_url") : "");
										nativeAd.setImageUrl(ad.has("pic_url") ? ad.getString("pic_url") : "");
										nativeAd.setScreenUrl(ad.has("screen_url") ? ad.getString("screen_url") : "");
										nativeAd.setAdUrl(ad.has("ad_url") ? ad.getString("ad_url") : "");
										// isAd is one response-level flag, copied onto every ad in
										// this batch.
										nativeAd.setIsAd(isAd);
										nativeAd.setiAdListener(adListener);
										nativeAd.setPlacementId(builder.getmPlacementId());
										list.add(nativeAd);
									}

								}
							}
							// If all entries are skipped, for example three ads whose packages are
							// all installed, the empty list gives ERROR_NO_OFFERS instead of a
							// success call.
							if (list.size() > 0) {
								adListener.onAdLoadSuccess(list);
							} else {
								adListener.onAdError(AdError.ERROR_NO_OFFERS);
							}

						} else {
							int failStatus = jsonObject.getInt("failStatus");
							AdError adError = AdError.ERROR_SERVER_ERROR;
							// Any failStatus not listed below keeps the default
							// ERROR_SERVER_ERROR.
							if (failStatus == 101001) {
								// 无效的appId
								adError = AdError.ERROR_APPID_ERROR;
							} else if (failStatus == 102002) {
								// appID已关闭
								adError = AdError.ERROR_APP_CLOSE_ERROR;
							} else if (failStatus == 101003) {
								// 无效的广告位ID
								adError = AdError.ERROR_PLACEMENTID_ERROR;
							} else if (failStatus == 102004) {
								// 广告位ID已关闭
								adError = AdError.ERROR_PLACEMENTID_CLOSE_ERROR;
							}

							adListener.onAdError(adError);
						}
					}
				} catch (Exception e) {
					// Any exception thrown in the try lands here and ends in onAdError, including
					// one thrown from onAdLoadSuccess.
					e.printStackTrace();
					adListener.onAdError(AdError.ERROR_SERVER_ERROR);
				}

			}
		});

	}

	/**
	 * Delegates unchanged to buildRequestBody.
	 */
	public static String buildRequestBodyChecked(String appId, EAdBuilder builder) throws JSONException {

		return buildRequestBody(appId, builder);
	}

	/**
	 * startId is the value StartIdStore holds for this placement, item is the requested ad count,
	 * and version is a fixed string.
	 */
	public static String buildRequestBody(String appId, EAdBuilder builder) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("appId", appId);
		jsonObject.put("advertId", builder.getmPlacementId());
		jsonObject.put("startId", StartIdStore.getStartId(AdConfig.context, builder.getmPlacementId()));
		jsonObject.put("item", builder.getmAdsNum());
		jsonObject.put("version", "1.0.2");
		jsonObject.put("lang", AdConfig.language);
		return jsonObject.toString();
	}
}
