/*
 * Bridges the Unity game to Android services such as billing, ads, analytics, sharing,
 * notifications, Facebook and an in-app help page. Most public internal* methods called from Unity
 * only post a message code to one of two handlers. myHandler (MyHandler) runs billing, store
 * pages, toasts and purchase certification; msgHandler (MessageHandler) receives codes 102,
 * 104–107 and 110. Results go back to Unity through UnitySendMessage to the "Platform" object. The
 * store's consume step is held back: each purchase waits in a pending list until Unity reports it
 * certified, and only then is it consumed.
 */
package com.sm.golfmaster;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.flurry.android.FlurryAgent;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivityNew implements
		IUnityAdsListener{
	/**
	 * What-code on myHandler that buys the SKU in msg.obj; it needs goodsArray and store from an
	 * earlier billing create.
	 */
	public static final int MSG_CALL_BILLING = 100001;
	private long endLoadingTime;
	/**
	 * Null until HANDLER_BILLING_CREATE builds the store, then holds the store's own billing
	 * handler.
	 */
	public Handler billHandler;
	/**
	 * Loaded by PreLoadWebViewUrl, ShowHelp and OnWebViewRefresh.
	 */
	private String url = "https://help.example/golf3d/help/help_html/menu.html";
	public static String UnityPlatformObjName = "Platform";
	private Store store;
	/**
	 * Read from prefs in onCreate and changed only through setAdsFree; when true, the ad-showing
	 * methods return early.
	 */
	private boolean adsFree;
	private NotificationUtil notificationUtil;
	public MessageHandler msgHandler;
	
	/**
	 * Both fields come from the store's consume-start callback; ConsumePurchase only logs until
	 * both are set.
	 */
	IabHelper mHelper;
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
	
	/**
	 * MyHandler switches on these codes together with MSG_CALL_BILLING, 108 and 109, so any new
	 * code must differ from all of them.
	 */
	public static final int HANDLER_VERSION_UPGRADE =20; 
	private final int HANDLER_RATING = 0;
	private final int HANDLER_FEATURE_VIEW_SHOW = 1;
	private final int HANDLER_FEATURE_VIEW_HIDE = 2;
	private final int HANDLER_FAKE_LOADING_HIDE = 3;
	private final int HANDLER_MOREGAMES = 4;
	private final int HANDLER_FULL_SCREEN_SMALL_SHOW = 5;
	private final int HANDLER_FULL_SCREEN_SMALLEXIT_SHOW = 6;
	private final int HANDLER_FULL_SCREEN_SMALL_HIDE = 7;
	private final int HANDLER_BILLING_CREATE = 8;
	private final int HANDLER_SHOW_TOAST_LONG = 9;
	private final int HANDLER_SHOW_TOAST_SHORT = 10;
	private MyHandler myHandler = new MyHandler();
	/**
	 * Holds the FROYO constant until onCreate replaces it with the device's SDK_INT.
	 */
	private int API_LEVEL = Build.VERSION_CODES.FROYO;
	
	/**
	 * Available memory in MiB, left at 0 if the query throws.
	 */
	private long phoneMemory = 0;
	private Goods[] goodsArray;
	private SharedPreferences prefs;
	private boolean isNotificationOn = true;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		
		try {
			// Runs before super.onCreate, so getPhoneMemory already has its value once creation
			// finishes.
			phoneMemory = _GetPhoneMemory(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			API_LEVEL = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onCreate(savedInstanceState);
		
		//make main activity always awake until exit.
		try {
			// Keeps the screen on for as long as this window is shown.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Var.CheckIds(this);

		// One preferences file stores both the "adsFree" and "notification" keys; setAdsFree
		// writes back to it.
		prefs = getSharedPreferences("adsFree", Context.MODE_PRIVATE);
		adsFree = prefs.getBoolean("adsFree", false);
		isNotificationOn = prefs.getBoolean("notification", true);
		
		View mainLayout = getLayoutInflater()
				.inflate(R.layout.main, null);
		// addContentView lays the inflated layout over the content the base activity already set,
		// rather than replacing it.
		addContentView(mainLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		fakeLoading = findViewById(R.id.fake_loading);
		endLoadingTime = System.currentTimeMillis() + 5000;
		// The loading overlay is hidden at once; HANDLER_FAKE_LOADING_HIDE hides it again on
		// request.
		fakeLoading.setVisibility(View.GONE);
		
		// The store calls this in place of consuming right away. The helper and listener are kept
		// for ConsumePurchase, and the purchase is queued until Unity reports it certified.
		Store.setInAppBillingStartConsumeListener(new Store.InAppBillingStartConsumeListener() {
			@Override
			public void onInAppBillingStartConsume(IabHelper mHelper,
					Purchase purchase,
					IabHelper.OnConsumeFinishedListener mConsumeFinishedListener) {
				Log.e("ConsumeListener", "Starting Consume, but connect server first.");
				MainActivity.this.mHelper = mHelper;
				MainActivity.this.mConsumeFinishedListener = mConsumeFinishedListener;
				MainActivity.this.CertifyPurchase(purchase);
			}
		});
		
		// Must be created before InitFacebook, which passes msgHandler to FacebookHelper.
		msgHandler = new MessageHandler(this);
		
		InitFacebook();
		
		notificationUtil = new NotificationUtil(this);

		// IsUnityAdsReady uses the same API-level gate, so on older devices it reports false.
		if (API_LEVEL >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				UnityAds.initialize(this, Var.unity_ads_id, this);
				UnityAds.setListener(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		PreLoadWebViewUrl();
	}
	
	private FacebookHelper facebookHelper;
	void InitFacebook()
	{
		// Below ICE_CREAM_SANDWICH_MR1 the helper stays null. Every lifecycle forward checks for
		// null, and FacebookLink then answers Unity with an empty string.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 )
		{
			facebookHelper = new FacebookHelper(this, msgHandler);
			boolean tokenvalid = facebookHelper.CheckCurTokenValid();
			Log.e("FB", "tokenvalid=" + tokenvalid);
		}
		else
		{
			facebookHelper = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The store gets the result first; super sees it only when there is no store or the store
		// did not handle it. The Facebook helper receives it in every case.
		if (store == null || !store.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		if( facebookHelper != null )
		{
			facebookHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("Life", "Android Life" + " onPause");
		
		if( facebookHelper != null )
		{
			facebookHelper.onPause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("Life", "Android Life" + " onResume");
		if( facebookHelper != null )
		{
			facebookHelper.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("Life", "Android Life" + " onStop");
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("Life", "Android Life" + " onDestroy");
		if (store != null) {
			store.onDestroy();
		}
		if( facebookHelper != null )
		{
			facebookHelper.onDestroy();
		}
		if (tmpView != null) {
			tmpView.destroy();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back in the help page or closes it. Otherwise it is sent to Unity once
		// per press (repeat count 0). Returning true means back never finishes the activity here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if( OnWebViewBack() )
			{
				return true;
			}
			if (event.getRepeatCount() == 0) {
				UnityPlayer.UnitySendMessage("Platform", "OnBackPressed", "");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void internalCreateBilling(String skuArray) {
		// skuArray is '#'-separated; for example "coins_a#coins_b" gives two goods. An empty
		// string gives one goods with an empty SKU.
		String[] coinSkus = skuArray.split("#");
		goodsArray = new Goods[coinSkus.length];
		for (int i = 0; i < coinSkus.length; i++) {
			goodsArray[i] = new CustomGoods(MainActivity.this, coinSkus[i], 0,
					true);
		}
		// Building the Store is deferred to myHandler, so internalBilling only works after that
		// message has run.
		myHandler.sendEmptyMessage(HANDLER_BILLING_CREATE);
	}

	public void internalBilling(String skuId) {

		// The handler looks the SKU up in goodsArray. No match buys nothing; before billing
		// creation the lookup throws, and the handler catches and prints it.
		myHandler.sendMessage(myHandler.obtainMessage(MSG_CALL_BILLING,skuId));
	}

	public void internalShowFeatureView() {
		Log.i("tag"," adsFree="+adsFree);
		// Only showing is gated on adsFree; the hide calls always go through.
		if (adsFree){
			return;
		}
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_SHOW);

	}

	public void internalHideFeatureView() {
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_HIDE);
	}

	public void internalShowFullScreenExitSmall() {
		Log.i("tag"," adsFree="+adsFree);
		if (adsFree){
			return;
		}
		myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALLEXIT_SHOW);
	}

	public void internalShowFullScreenSmall() 
	{
		Log.i("tag"," adsFree="+adsFree);
		if (adsFree){
			return;
		}
		myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_SHOW);
	}

	public void internalHideFullScreenSmall() {
		myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_HIDE);
	}


	public boolean internalIsAdsFree() {
		return adsFree;
	}
	
	public void internalHideFakeLoading() {
		Log.i("tag", "internalHideFakeLoading");
		myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);
	}

	public void internalMoreGames() {
		myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
	}

	public void internalRating() {
		Log.i("tag", " rating game");
		myHandler.sendEmptyMessage(HANDLER_RATING);
	}
	public void internalVersionUpgrade() {
		Log.i("tag", " version upgrade");
		myHandler.sendEmptyMessage(HANDLER_VERSION_UPGRADE);
	}

	public void internalFlurryLogEvent(String value) {
		Log.d("Flurry", value);

		// Code 106 carries the raw event name to msgHandler instead of logging here.
		Message msg = Message.obtain();
		msg.what = 106;
		msg.obj = value;
		msgHandler.sendMessage(msg);
	}
	
	public void flurryLogEvent(String value) {
		FlurryAgent.logEvent(value);
	}

	public void internalFlurryLogEventMap(String title, String name, String value) {
		Log.d("Flurry", title + "," + name + "," + value);

		Message msg = Message.obtain();
		msg.what = 107;
		// Joined with '#' so flurryLogEventMap can split it back; a '#' inside any part shifts the
		// fields.
		msg.obj = title + "#" + name + "#" + value;
		msgHandler.sendMessage(msg);
	}
	
	/*
	 * combineStr is "title#name#value".
	 */
	public void flurryLogEventMap(String combineStr) {
		// For example, "level#stage#3" logs event "level" with map {stage=3}. Fewer than three
		// parts throws ArrayIndexOutOfBoundsException.
		String[] subStrs = combineStr.split("#");
		String title = subStrs[0];
		String name = subStrs[1];
		String value = subStrs[2];
		
		Map<String, String> map = new HashMap<String,String>();
		map.put(name, value);
		FlurryAgent.logEvent(title, map);
	}

	public String getModel() {
		return android.os.Build.MODEL;
	}
	
	/*
	 * Android share image method.
	 */
	public void shareImage(final String imagePath,final String msg,final int bestScore) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Falls back to a text share when the path is null, empty, missing or not a
				// regular file. Otherwise the PNG file is attached as a stream.
				boolean sendText = false;
				Intent intent = new Intent(Intent.ACTION_SEND);
				if(imagePath == null||imagePath.equals("")){
					sendText = true;
				}else{
					File f = new File(imagePath);
					if(!f.exists() || !f.isFile()){
						sendText= true;
					}
				}
				if(sendText){
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, msg+"\""+getString(R.string.app_name)+"\" This game is so AWESOME！My best score is "+bestScore+",come and beat me now！Download from Google Play! https://play.google.com/store/apps/details?id="+getPackageName()+"&referrer=utm_source%3Dshare");
				}else{
					intent.setType("image/png");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
				}
				intent.putExtra(Intent.EXTRA_SUBJECT, MainActivity.this.getString(R.string.app_name));
				// The chooser is started as a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "Share image using"));
			}
		});
	}
	
	public void showToastLong(String toastString) {
		try {
			// A null string posts fine, but the handler then shows no toast.
			myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_LONG,toastString));	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showToastShort(String toastString) {
		try {
			myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_SHORT,toastString));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getAPILevel() {
		return API_LEVEL;
	}
	
	public long getPhoneMemory() {
		return phoneMemory;
	}
	
	public boolean isNotificationOn(){
		return isNotificationOn;
	}
	
	/**
	 * The ActivityManager lookup and query are wrapped so a failure yields 0 instead of throwing.
	 */
	public long _GetPhoneMemory(Context context) {  
	    long availMiB = 0;
	    try {
	    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		    am.getMemoryInfo(memoryInfo);
		    // availMem (free memory, not total) in bytes, shifted down to MiB. For example,
		    // 1,610,612,736 >> 20 = 1536.
		    availMiB = memoryInfo.availMem >> 20;
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	    
	    return availMiB;
	}
	
	public boolean CheckNetworkAccess() 
	{
    	boolean ret = false;
    	try
    	{
    		ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
    		// No active network or any exception yields false.
    		if (info != null)
    		{
    			ret = info.isConnected();
    		}
    	} catch (Exception e) 
    	{
    		e.printStackTrace();
		}
    	return ret;
	}
	
	public void setAdsFree(boolean isAdsFree) {
		// Writes only when the value changes; commit() saves synchronously.
		if (adsFree != isAdsFree) {
			adsFree = isAdsFree;
			try {
				prefs.edit().putBoolean("adsFree", isAdsFree).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public int internalSdkVersion() {
		// Reads SDK_INT live, unlike getAPILevel, which returns the field set in onCreate.
		return SdkVersion();
	}

	int SdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public String internalCountryCode() {
		// Country of the configuration locale; this can be an empty string when the locale has no
		// country.
		return getResources().getConfiguration().locale.getCountry();
	}
	
	public void internalFacebookLink() {
		// Code 102 on msgHandler; FacebookLink either starts the helper's link or, without a
		// helper, answers Unity with an empty string.
		msgHandler.sendEmptyMessage(102);
	}
	
	public void FacebookLink()
	{
		if( facebookHelper == null)
		{
			Callback_FacebookLink("");
			return;
		}
		facebookHelper.link(); 
	}
	
	public void Callback_FacebookLink(String jsonStr)
	{
		UnityPlayer.UnitySendMessage("Platform", "Callback_FacebookLink", jsonStr);
	}
	
	public void internalNotify(int notifyId, long time, String titleText, String contentText) {
		Message msg = Message.obtain();
		msg.what = 104;
		// The four values are packed into one string; notifyMsg splits such a string on "___".
		msg.obj = NotificationUtil.packStr(notifyId, time, titleText, contentText);
		msgHandler.sendMessage(msg);
	}
	
	public void interCancelNotify(int notifyId) {
		Message msg = Message.obtain();
		msg.what = 105;
		// The id travels boxed as an Integer in msg.obj.
		msg.obj = notifyId;
		msgHandler.sendMessage(msg);
	}
	
	public void notifyMsg(String str) {
		String[] subStrs = str.split("___");
		// Fields are expected in the order id, time, title, content; for example,
		// "3___1000___Title___Body" gives id 3 and time 1000. A non-numeric id or time throws
		// NumberFormatException.
		int 	notifyId = Integer.parseInt(subStrs[0]);
		long 	time	 = Long.parseLong(subStrs[1]);
		String  titleText= subStrs[2];
		String	contentText=subStrs[3];
		notificationUtil.SetNotification(notifyId, time, titleText, contentText);
	}
	
	public void CancelNotify(int notifyId) {
		notificationUtil.CancelNotification(notifyId);
	}
	
	@Override
	public void onUnityAdsReady(String s) {  
		Log.w("tag","UnityAds onUnityAdsReady"+s); 
		try {
			// The string from the ads SDK is passed to Unity unchanged.
			UnityPlayer.UnitySendMessage("Platform", "UnityAdsIsReadyCallBack",s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}  

	@Override  
	public void onUnityAdsStart(String s) {  
		Log.w("tag","onUnityAdsStart"+s);  
	}  
	
	/*
	 * Called when a video ad ends.
	 */
	@Override  
	public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
		Log.w("tag","UnityAds onUnityAdsFinish callback");   
		// Only a completed view triggers Unity's UnityAdsCallBack; skipped or errored views are
		// only logged.
		if(finishState==UnityAds.FinishState.COMPLETED){
			try {
				UnityPlayer.UnitySendMessage("Platform", "UnityAdsCallBack", s);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{
			Log.w("tag","unity ads finish state error: "+s+" finishState= "+finishState);
		}
	}  

	@Override  
	public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {  
		Log.w("tag","onUnityAdsError"+unityAdsError+s);  
	}  
	
	public void ShowRewardVideoUnityAds() {
		Log.w("tag","show UnityAds video unity ads!");
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					// If no ad is ready, nothing is shown and Unity gets no callback.
					if (UnityAds.isReady()) {
						UnityAds.show(MainActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public boolean IsUnityAdsReady() {
		boolean isReady = false;
		if (API_LEVEL >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				isReady = UnityAds.isReady();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return isReady;
	}

	/**
	 * Pending purchases in arrival order. A purchase already in the list (by equals) is not added
	 * twice, and null is ignored.
	 */
	private ArrayList<Purchase> purchases = new ArrayList<Purchase>();
	private void CertifyPurchase(Purchase purchase)
	{
		if( purchase != null )
		{
			if( purchases == null )
			{
				purchases = new ArrayList<Purchase>();
			}
			
			if( !purchases.contains(purchase) )
			{
				purchases.add(purchase);
			}
		}
	}
	
	public void interalCheckHasPurchaseNeedCertify() 
	{
		Log.e("purchase", "unity-> interalCheckHasPurchaseNeedCertify");
		Message msg = Message.obtain();
		// Routed through myHandler so the pending list is checked on that handler's thread.
		msg.what = check_has_purchase_need_certify;
		msg.obj = null;
		myHandler.sendMessage(msg);
	}
	
	
	public void internalPurchaseCertifySucess(String productId) 
	{
		Log.e("purchase", "unity-> internalPurchaseCertifySucess");
		Message msg = Message.obtain();
		msg.what = purchase_certify_success;
		msg.obj = productId;
		myHandler.sendMessage(msg);
	}
	
	final public static int check_has_purchase_need_certify = 108;
	final public static int purchase_certify_success = 109;
	public void handCheckHasPurchaseNeedCertify()
	{
		// Only the head of the list is verified; the next one is verified after this one succeeds.
		if(!purchases.isEmpty())
		{
			Log.e("purchase", "handCheckHasPurchaseNeedCertify");
			Purchase purchase = purchases.get(0);
			CustomGoods.Verify(purchase);
		}
	}
	
	public void handlePurchaseCertifySuccess(String productId)
	{
		Log.e("purchase", "handlePurchaseCertifySuccess");
		// The purchase is matched by SKU, consumed, removed, and then the next head is verified.
		// For example, with [A, B] and success for A, A is consumed and B is verified. If nothing
		// matches, nothing is consumed, but the head is still verified again.
		if(!purchases.isEmpty())
		{
			Purchase purchase = null;
			for(int i=0; i<purchases.size(); i++)
			{
				if( purchases.get(i).getSku().equals(productId) )
				{
					purchase = purchases.get(i);
					break;
				}
			}
			
			if(purchase != null )
			{
				ConsumePurchase(purchase);
				purchases.remove(purchase);
			}
			
			// certify the next pending purchase, if any
			handCheckHasPurchaseNeedCertify();
		}
	}
	
	
	private void ConsumePurchase(Purchase purchase)
	{
		Log.e("purchase", "ConsumePurchase=" + purchase.getSku());
		try {
			
			// Missing the helper or listener means the purchase is not consumed, yet the caller
			// still removes it from the list.
			if (mHelper != null && purchase != null && mConsumeFinishedListener != null) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
			else {
				Log.e("DoodleStore",
						"StartConsumeListener failed, mHelper = " + mHelper
								+ ", purchase = " + purchase
								+ ", mConsumeFinishedlistener = " + mConsumeFinishedListener);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public boolean interalShowHelp() {
		Log.e("Help", "Show help");
		Message msg = Message.obtain();
		// Returns true at once; the help page appears later, when msgHandler processes code 110.
		msg.what = 110;
		msg.obj = null;
		msgHandler.sendMessage(msg);
		return true;
	}
	
	private View view;
	private WebView webView;
	private Button viewBackBtn;
	private Button viewRefreshBtn;
	private ProgressBar viewProgressBar;
	
	/**
	 * Returns true when back was handled, either by going back in page history or by hiding a
	 * visible help panel.
	 */
	boolean OnWebViewBack()
	{
		if( webView != null )
		{
			if( webView.canGoBack() )
			{
				webView.goBack();
				return true;
			}
			
			if( view.isShown() )
			{
				view.setVisibility(View.GONE);
				return true;
			}
		}
		return false;
	}

	boolean OnWebViewRefresh()
	{
		// Clears the cache and history, then reloads the help page; returns false if help was
		// never opened.
		boolean ret = true;
		if( webView != null )
		{
			webView.clearCache(true);
			webView.clearHistory();
			webView.loadUrl(url);
		}
		else
		{
			ret = false;
		}
		return ret;
	}
	
	public void ShowHelp()
	{
		// The first call inflates the help layout over the game and wires its buttons. Later calls
		// only make the existing panel visible again. Both paths reload url.
		if( webView == null )
		{
			Log.e("Help", "webView is null");
			view = LayoutInflater.from(this).inflate(R.layout.help, null);
			addContentView(view, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			
			webView = view.findViewById(R.id.web_view);
			webView.setWebViewClient(webViewClient);
			webView.getSettings();
			
			viewBackBtn = view.findViewById(R.id.back);
			viewBackBtn.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View clickedView) 
				{
					OnWebViewBack();
				}
			});
			
			viewRefreshBtn = view.findViewById(R.id.refresh);
			viewRefreshBtn.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View clickedView) 
				{
					OnWebViewRefresh();
				}
			});
			
			viewProgressBar = view.findViewById(R.id.progressBar);
		}
		else
		{
			Log.e("Help", "webView is not null");
			view.setVisibility(View.VISIBLE);
		}
		
		webView.loadUrl(url);
	}
	
	private WebView tmpView;

	void PreLoadWebViewUrl()
	{
		// This WebView is never attached to a layout; onDestroy destroys it.
		tmpView = new WebView(this);
		tmpView.loadUrl(url);
	}
	
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Both page callbacks use viewProgressBar, which ShowHelp sets before attaching this
			// client.
			viewProgressBar.setVisibility(View.INVISIBLE);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			viewProgressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			Log.i("web_view", "url:" + url);
			// The default return lets the WebView load followed links itself instead of handing
			// them to another app.
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	/*
	 * global handler.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Any exception in a case, such as buying before billing exists, is caught and
				// printed below instead of crashing.
				switch (msg.what) {
				case HANDLER_FAKE_LOADING_HIDE:
					fakeLoading.setVisibility(View.GONE);
					break;
				case MSG_CALL_BILLING:
					LogUtils.out("handler billing calling");
					String coinSku = (String) msg.obj;
					for (int i = 0; i < goodsArray.length; i++) {
						if (goodsArray[i].getSku().equals(coinSku)) {
							store.buy(goodsArray[i]);
							break;
						}
					}
					break;
				case HANDLER_RATING:
					// Opens the app's store page; RATING and VERSION_UPGRADE open the same page.
					// Without a market handler, a toast appears instead.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=" + getPackageName()));
					try {
						startActivity(i);
					} catch (Exception e) {
						Toast.makeText(MainActivity.this, "Market Not Work", Toast.LENGTH_LONG).show();
					}
					break;
				case HANDLER_BILLING_CREATE:
					LogUtils.out("handler billing create");
					// Store is created only here, with the SKU list built by
					// internalCreateBilling.
					store = new Store(Var.base64EncodedPublicKey, goodsArray);
					billHandler = store.getBillingHandler();
					store.onCreate(MainActivity.this);
					break;
				case HANDLER_VERSION_UPGRADE:
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + getPackageName()));
					try {
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(MainActivity.this, "Market Not Work", Toast.LENGTH_LONG).show();
					}
					break;
				case HANDLER_SHOW_TOAST_LONG:
					if(msg.obj!=null){
						Toast.makeText(MainActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
					}
					break;
				case HANDLER_SHOW_TOAST_SHORT:
					if(msg.obj!=null){
						Toast.makeText(MainActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
					}
					break;
				case check_has_purchase_need_certify:
					handCheckHasPurchaseNeedCertify();
					break;
				case purchase_certify_success:
					handlePurchaseCertifySuccess((String)msg.obj);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private RelativeLayout fakeLoading;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		// Reapplied each time focus returns, because dialogs or other apps can bring the system
		// bars back.
		if (hasFocus && SdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			hideSystemUI();
		}
	}
	
	// This snippet hides the system bars.
	void hideSystemUI() {
	    // Set the IMMERSIVE flag.
	    // Set the content to appear under the system bars so that the content
	    // doesn't resize when the system bars hide and show.
	    
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			View decorView = getWindow().getDecorView();
			// Below JELLY_BEAN only navigation is hidden. JELLY_BEAN adds the stable, fullscreen
			// layout flags, and KITKAT adds sticky immersive mode, so bars hide again after a
			// swipe.
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}
			decorView.setSystemUiVisibility(uiOptions);
		}
	}
	
}
