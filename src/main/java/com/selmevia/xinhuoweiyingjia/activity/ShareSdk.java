/*
 * Builds and opens a UMSocialService share panel for one ReferenceInfo. Each constructor chooses
 * which platforms the panel lists and registers a handler for each of them with the Umeng social
 * SDK. It then calls setShareContent to attach content for each platform, built from the item's
 * share word, share URL and image, and only after that opens the panel. The first two constructors
 * also keep the ReferenceInfo in mReferenceInfo and pass mSnsPostListener, which starts
 * ShareNewsTask with that info when a share reports status 200. The third constructor opens the
 * panel without a listener.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.Util.SdkKeys;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.ShareNewsTask;
import com.selmevia.xinhuoweiyingjia.model.ReferenceInfo;

public class ShareSdk {
	/**
	 * Assigned only by the first two constructors, before the panel opens, and read by
	 * mSnsPostListener when a share completes.
	 */
	private ReferenceInfo mReferenceInfo;

	/**
	 * The steps run in a fixed order: configure the platforms, register their handlers, set the
	 * content, store the info, then open the panel. The panel therefore opens with every entry
	 * wired up and its content already in place.
	 */
	public ShareSdk(UMSocialService mController, Activity activity,
			ReferenceInfo referenceInfo) {
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);
		// setPlatforms and setPlatformOrder receive the same seven entries, so the panel shows
		// exactly these, in this order, with WEIXIN_CIRCLE first.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL,SHARE_MEDIA.SMS);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
		// 添加微信平台
		UMWXHandler penyouHandler = new UMWXHandler(activity,
				SdkKeys.WX_SDK_APPID, SdkKeys.WX_SDK_APPSECRET);
		// Both UMWXHandler instances use the same app id and secret. setToCircle(true) backs the
		// WEIXIN_CIRCLE entry, and the second handler, with setToCircle(false), backs WEIXIN.
		penyouHandler.setToCircle(true);
		penyouHandler.addToSocialSDK();

		UMWXHandler umwxHandler = new UMWXHandler(activity,
				SdkKeys.WX_SDK_APPID, SdkKeys.WX_SDK_APPSECRET);
		umwxHandler.setToCircle(false);
		umwxHandler.addToSocialSDK();

		// 添加QQ平台
		UMQQSsoHandler umqqSsoHandler = new UMQQSsoHandler(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		umqqSsoHandler.addToSocialSDK();

		// 添加qq空间平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// sina
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		//email
		EmailHandler emailHandler=new EmailHandler();
		// Email and SMS handlers take no keys and only need to be added to the SDK before the
		// panel opens.
		emailHandler.addToSocialSDK();
		//message
		SmsHandler smsHandler=new SmsHandler();
		smsHandler.addToSocialSDK();
		// 设置要分享的内容
		setShareContent(activity, mController, referenceInfo);

		// 为分享准备的用于统计的数据
		mReferenceInfo = referenceInfo;

		// 打开分享面板
		mController.openShare(activity, mSnsPostListener);

	}

	/**
	 * 与上一个构造方法相同，share_media 未使用
	 * 
	 * @param activity
	 * @param mController
	 * @param referenceInfo
	 * @param share_media
	 */
	public ShareSdk(UMSocialService mController, Activity activity,
			ReferenceInfo referenceInfo, SHARE_MEDIA share_media) {
		// The body repeats the first constructor step for step, so both constructors give the same
		// panel, content and success handling.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL,SHARE_MEDIA.SMS);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
		// 添加微信平台
		UMWXHandler penyouHandler = new UMWXHandler(activity,
				SdkKeys.WX_SDK_APPID, SdkKeys.WX_SDK_APPSECRET);
		penyouHandler.setToCircle(true);
		penyouHandler.addToSocialSDK();

		UMWXHandler umwxHandler = new UMWXHandler(activity,
				SdkKeys.WX_SDK_APPID, SdkKeys.WX_SDK_APPSECRET);
		umwxHandler.setToCircle(false);
		umwxHandler.addToSocialSDK();
		
		// 添加QQ平台
		UMQQSsoHandler umqqSsoHandler = new UMQQSsoHandler(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		umqqSsoHandler.addToSocialSDK();

		// 添加qq空间平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// sina
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		//email
		EmailHandler emailHandler=new EmailHandler();
		emailHandler.addToSocialSDK();
		//message
		SmsHandler smsHandler=new SmsHandler();
		smsHandler.addToSocialSDK();
		// 设置要分享的内容
		setShareContent(activity, mController, referenceInfo);

		// 为分享准备的用于统计的数据
		mReferenceInfo = referenceInfo;

		// 打开分享面板
		mController.openShare(activity, mSnsPostListener);
		
	}
	/**
	 * 弹出包含腾讯微博的分享面板
	 * @param mController
	 * @param activity
	 * @param referenceInfo
	 * @param shareToWeiXin
	 */
	public ShareSdk(UMSocialService mController, Activity activity,
			ReferenceInfo referenceInfo,boolean shareToWeiXin) {
		// Lists five entries, including TENCENT, and sets no explicit order. No WEIXIN or email
		// handler is registered. mReferenceInfo stays null, and the panel opens through
		// openShare(activity, false) with no post listener, so ShareNewsTask never starts from
		// this path.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);
		mController.getConfig().setPlatforms(
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT,SHARE_MEDIA.SMS);

		// 添加QQ平台
		UMQQSsoHandler umqqSsoHandler = new UMQQSsoHandler(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		umqqSsoHandler.addToSocialSDK();

		// 添加qq空间平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// sina
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		//tencent weibo
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		//message
		SmsHandler smsHandler=new SmsHandler();
		smsHandler.addToSocialSDK();
		// 设置要分享的内容
		setShareContent(activity, mController, referenceInfo);
		// 打开分享面板
		mController.openShare(activity, false);
	}
	/**
	 * 设置友盟要分享的内容
	 * 
	 * @param activity
	 * @param mController
	 * @param referenceInfo
	 */
	private void setShareContent(Activity activity,
			UMSocialService mController, ReferenceInfo referenceInfo) {
		// 设置要分享的图片
		Log.i("ShareSdk---->imageurl", referenceInfo.getImgUrl());
		// A single UMImage built from the image URL, with that same URL as its thumbnail, is
		// reused by the circle, WEIXIN, QQ and Sina content.
		UMImage urlImage = new UMImage(activity, referenceInfo
				.getImgUrl());
		urlImage.setThumb(referenceInfo.getImgUrl());
		


		// Each setShareMedia call registers content for the platform its class targets. For the
		// circle and WEIXIN, both the title and the body are the share word, and a tap opens
		// shareUrl.
		CircleShareContent circleMedia=new CircleShareContent();
		circleMedia.setShareContent(referenceInfo.getShareWord());
		circleMedia.setTitle(referenceInfo.getShareWord());
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(referenceInfo.getShareUrl());
		mController.setShareMedia(circleMedia);
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(referenceInfo.getShareWord());
		weixinContent.setTitle(referenceInfo.getShareWord());
		weixinContent.setTargetUrl(referenceInfo.getShareUrl());
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);
		
		// QQ空间的分享内容
		UMImage qzoneImage=new UMImage(activity, referenceInfo.getImgUrl());
		qzoneImage.setTargetUrl(referenceInfo.getImgUrl());
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(referenceInfo.getShareWord());
		qzone.setTargetUrl(referenceInfo.getShareUrl());
		qzone.setTitle(referenceInfo.getShareWord());
		//设置分享图片
		Bitmap bitmap = getIcLauncher(activity);
		if (bitmap != null) {
			qzone.setShareMedia(new UMImage(activity,bitmap));
		}else {			
			qzone.setShareMedia(urlImage);
		}
		mController.setShareMedia(qzone);
		
		// 设置QQ平台要分享的内容

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(referenceInfo.getShareWord());
		qqShareContent.setTitle(referenceInfo.getShareWord());
		qqShareContent.setShareMedia(urlImage);
		qqShareContent.setTargetUrl(referenceInfo.getShareUrl());
		// QQ content mirrors the WEIXIN content: the share word as title and body, urlImage, and
		// shareUrl as the target.
		mController.setShareMedia(qqShareContent);
		// 设置sina的分享内容
		
		SinaShareContent sinaContent = new SinaShareContent();
		// Sina content has no separate target URL, so the link is appended to the text. A share
		// word "A" and URL "B" give "A,B".
		sinaContent.setShareContent(referenceInfo
				.getShareWord()
				+ "," + referenceInfo.getShareUrl());
		sinaContent.setShareImage(urlImage);
		mController.setShareMedia(sinaContent);

		//email

		String title=referenceInfo.getShareWord()+","+referenceInfo.getShareUrl();			
		// The mail body is the same comma-joined word and URL. The subject is the share word
		// alone.
		MailShareContent mMailShareContent = new MailShareContent(
				title);
		mMailShareContent.setTitle(referenceInfo.getShareWord());

		mController.setShareMedia(mMailShareContent);
		//msg
		SmsShareContent smsShareContent=new SmsShareContent();
		// SMS content carries text only, the same comma-joined string as Sina and mail.
		smsShareContent.setShareContent(referenceInfo.getShareWord()+","+referenceInfo.getShareUrl());
		mController.setShareMedia(smsShareContent);
	}
	/**
	 * 将启动图标绘制到白色背景上
	 * @param activity
	 * @return 白色背景的启动图标
	 */
	private Bitmap getIcLauncher(Activity activity) {
		// Decodes the launcher drawable at its resource size, and that size becomes the size of
		// the returned bitmap.
		Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
		int width = icon.getWidth();
		int height = icon.getHeight();
		// The new ARGB_8888 bitmap is filled white before the icon is drawn over it, so
		// transparent pixels in the icon come out white.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), icon);
		// The bounds match the bitmap's size, so the icon is drawn unscaled from the top-left
		// corner and covers the whole bitmap.
		bitmapDrawable.setBounds(0, 0, width, height);
		bitmapDrawable.draw(canvas);
		return bitmap;
	}

	/**
	 * This field initializer runs before any constructor body, so the listener already exists when
	 * openShare receives it.
	 */
	private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
		
		// onStart has no effect; only the completion status drives any follow-up work.
		@Override
		public void onStart() {

		}

	
		
		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
			// Only a share that succeeded (stCode 200) passes the stored referenceInfo to
			// ShareNewsTask.
			if (stCode == 200) {
				new ShareNewsTask().execute(mReferenceInfo);
			}
		}
	};

}
