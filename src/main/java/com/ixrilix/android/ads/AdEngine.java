/*
 * Runs one ad slot as a polled state machine: it requests ad XML from the server, copies the
 * parsed fields into shared StringBuffers, fetches the image material, shows it through
 * ContentView or FullScreenAdView, and sends impression and click tracking requests. mRunState and
 * mClickStatus name the next step to run. Each on* step method moves its state off that value and
 * then sets the state that follows. start and startFullScreenAd launch threads that are handed
 * this engine. Step results are posted as Handler messages 1 to 5 to handleMessage, which informs
 * the AdListener and updates the views, while the FC value is carried from one request to the next
 * through a private file.
 */
package com.ixrilix.android.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;

import com.ixrilix.android.ads.AdManager.EGender;
import com.ixrilix.android.ads.Common.EAdModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParserException;

public class AdEngine implements Handler.Callback {

	private Context mContext;
	private Handler mMsgHandler;
	private AdView mAdView;
	private ContentView mContentView;
	// 显示运行状态
	enum ERecvAdStatus {
		/**
		 * Normal chain: EReceiveAd, EGetImgMaterial, ESendImpTrack, ESendThdImpTrack, ERefreshAd,
		 * then back to EReceiveAd. Full-screen chain: EGetFullScreenImgMaterial,
		 * ESendFullScreenImpTrack, ESendFullScreenThdImpTrack, then EGetImgMaterial. EIdle means a
		 * step is running or is waiting for a handler message.
		 */
		EIdle,
		EReceiveAd, // receive a new ad from server, and display it.
		EGetImgMaterial,
		EGetFullScreenImgMaterial,
		ESendImpTrack,
		ESendFullScreenImpTrack,
		ESendThdImpTrack,
		ESendFullScreenThdImpTrack,
		ERefreshAd
	};
	/**
	 * Touch handlers arm one of the three click-report states; each report step then moves to its
	 * third-party state, which repeats until its list is empty and then stays EIdle.
	 */
	enum EClkTrack {
		EIdle,
		ESendBtnClkTrack,
		ESendClkTrack,
		ESendThdClkTrack,
		ESendBtnThdClkTrack,
		ESendFullScreenThdClkTrack,
		ESendFullScreenClkTrack
	}
	/**
	 * Starts at EReceiveAd, so the first step after start is an ad request.
	 */
	ERecvAdStatus mRunState = ERecvAdStatus.EReceiveAd;
	EClkTrack mClickStatus = EClkTrack.EIdle;
	/**
	 * Set from mAdType by readAdserverInfo; it decides how the material is fetched and shown.
	 */
	private EAdModel mAdModel = EAdModel.EAdNONE; // 广告模型
	
	// 广告相关
	// 广告配置信息
	private StringBuffer mXmlVer = new StringBuffer();
	/**
	 * These buffers are out-parameters that readXmlInfo fills in place; resetAdserverInfo empties
	 * most of them before each parse.
	 */
	private StringBuffer mAdType = new StringBuffer();
	private StringBuffer mAdClickUrl = new StringBuffer();
	private StringBuffer mReportBaseUrl = new StringBuffer();
	private StringBuffer mThdImpTrack = new StringBuffer();
	private StringBuffer mThdClkTrack = new StringBuffer();
	private StringBuffer mFC = new StringBuffer();
	private StringBuffer mRefTime = new StringBuffer();
	private StringBuffer mSmsAddr = new StringBuffer();
	private StringBuffer mSmsContent = new StringBuffer();
	private StringBuffer mSmsType = new StringBuffer();
	private StringBuffer mImgAddr = new StringBuffer();
	private StringBuffer mTxtLnkText = new StringBuffer();
	private StringBuffer mBtnType = new StringBuffer();
	private StringBuffer mBtnX = new StringBuffer();
	private StringBuffer mBtnY = new StringBuffer();
	private StringBuffer mBtnW = new StringBuffer();
	private StringBuffer mBtnH = new StringBuffer();
	private StringBuffer mBtnThdClkTrack = new StringBuffer();
	private StringBuffer mBtnDownloadUrl = new StringBuffer();
	private StringBuffer mBtnSmsNumber = new StringBuffer();
	private StringBuffer mBtnSmsContent = new StringBuffer();
	private StringBuffer mBtnCallNumber = new StringBuffer();
	
	private StringBuffer mFullScreenImgAddr = new StringBuffer();
	private StringBuffer mFullScreenClkUrl = new StringBuffer();
	private StringBuffer mFullScreenThdImpTrack = new StringBuffer();
	private StringBuffer mFullScreenThdClkTrack = new StringBuffer();
	/**
	 * Holds either AdManager's normal or its full-screen adspace id; comparing it with the
	 * full-screen id picks the material path in onReceiveAd and the failure message.
	 */
	private StringBuffer mAdspaceId = new StringBuffer();
	
	/**
	 * Filled by start or startFullScreenAd and sent with every ad request.
	 */
	private StringBuffer mIMEI = new StringBuffer();
	private StringBuffer mPhoneModel = new StringBuffer();
	
	private HttpEngine mHttpEngine = null;
	private AdListener mAdListener = null;
	private GifEngine mGifEngine = null;
	
	private boolean mStart = false;
	boolean mStop = false;
	/**
	 * True from a successful display until the next failure message.
	 */
	private boolean mHasAd = false;
	/**
	 * False until the first onDisplayAd, so the listener sees receive callbacks first and refresh
	 * callbacks after that.
	 */
	private boolean mRefreshAd = false;
	private boolean mFullScreenStart = false;
	private FullScreenAdView mFullScreenView;
	
	/**
	 * Filled from the matching track buffers in onReceiveAd and drained one URL per step from the
	 * end.
	 */
	private LinkedList mThdClkTrackList = new LinkedList();
	private LinkedList mThdImpTrackList = new LinkedList();
	private LinkedList mBtnThdClkTrackList = new LinkedList();
	private LinkedList mFullScreenThdImpTrackList = new LinkedList();
	private LinkedList mFullScreenThdClkTrackList = new LinkedList();
	
	/**
	 * When true, onReceiveAd takes the whole request URL from the config file instead of building
	 * it.
	 */
	private boolean mDebugMode = false;
	
	
	public AdEngine(Context context, AdView parentView, ContentView mainView) {
		this.mContext = context;
		this.mAdView = parentView;
		this.mContentView = mainView;
		this.initView(context);
	}

	private void initView(Context context) {
		mHttpEngine = new HttpEngine(context);
		// Handler(Callback) binds to the Looper of the constructing thread, so the constructor
		// needs a thread with a Looper, and handleMessage and all view updates run there; the step
		// methods only post messages.
		mMsgHandler = new Handler(this);
	}

	private void makeCall(String number) {
		// ACTION_DIAL opens the dialer with the number filled in, and the user places the call.
		Uri uri = Uri.parse("tel:" + number);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		mContext.startActivity(it);
	}
	
	private void onDisplayAd(Message msg) {
		AdLog.writeLog("++ onDisplayAd, mAdModel = "+mAdModel);
		// Set on each display, so the next message 1 or 2 is reported to the listener as a
		// refresh.
		mRefreshAd = true;
		if (EAdModel.EAdTXT == mAdModel) {
			// Text comes from the buffer; the msg.obj that onReceiveAd posts holds the same text.
			String txtLnk = mTxtLnkText.toString();
			mContentView.setContent(txtLnk);
		} else if (EAdModel.EAdJPG == mAdModel
				|| EAdModel.EAdPNG == mAdModel) {
			Bitmap bitmap = (Bitmap) msg.obj;
			mContentView.setContent(bitmap);
		} else if (EAdModel.EAdGIF == mAdModel) {
			GifEngine gifEngine = (GifEngine) msg.obj;
			mContentView.setContent(gifEngine);
		}
		mHasAd = true;
		// A shown ad starts impression tracking.
		setRecvAdStatus(ERecvAdStatus.ESendImpTrack);
		AdLog.writeLog("-- onDisplayAd");
	}
	
	private void onDisplayFullScreenAd(Message msg) {
		AdLog.writeLog("++ onDisplayFullScreenAd");
		Bitmap bitmap = (Bitmap) msg.obj;
		// setFullScreenAdView must have been called before a full-screen ad arrives.
		mFullScreenView.setImageBitmap(bitmap);
		setRecvAdStatus(ERecvAdStatus.ESendFullScreenImpTrack);
		AdLog.writeLog("-- onDisplayFullScreenAd");
	}

	final void onGetFullScreenImgMaterial() {
		AdLog.writeLog("++ onGetFullScreenImgMaterial");
		// EIdle keeps this step from being picked again while the download runs; the outcome
		// returns as message 4 or 5.
		setRecvAdStatus(ERecvAdStatus.EIdle);
		InputStream is = null;
		try {
			String imgAddr = this.mFullScreenImgAddr.toString();
			is = mHttpEngine.requestGet(imgAddr);
			Bitmap streamBmp = Utils.convertStreamToBitmap(is);
			if (null != streamBmp) {
				this.sendMessage(4, streamBmp);
			} else {
				this.sendMessage(5, "Full Screen AdMaterial is null");
			}
		} catch (Exception e) {
			String err = "Failed to get full-screen ad material, err = "+e.toString();
			this.sendMessage(5, err);
			AdLog.writeLog(err);
			Log.e("IxriLixError", err);
		} finally {
			// The stream is closed on both success and failure.
			mHttpEngine.closeStream(is);
			is = null;
			AdLog.writeLog("-- onGetFullScreenImgMaterial");
		}
	}
	
	final void onGetImgMaterial() {
		AdLog.writeLog("++ onGetImgMaterial");
		// EIdle while downloading; the outcome returns as message 1 or 2.
		setRecvAdStatus(ERecvAdStatus.EIdle);
		InputStream is = null;
		try {
			String imgAddr = this.mImgAddr.toString();
			is = mHttpEngine.requestGet(imgAddr);
			// JPG and PNG share one decode path and differ only in the error text; for EAdTXT or
			// EAdNONE no branch runs, no message is posted, and the state stays EIdle.
			if (EAdModel.EAdJPG == mAdModel) {
				Bitmap streamBmp = Utils.convertStreamToBitmap(is);
				if (null != streamBmp) {
					this.sendMessage(1, streamBmp);
				} else {
					this.sendMessage(2, "JPG AdMaterial is null");
				}
			} else if (EAdModel.EAdPNG == mAdModel) {
				Bitmap streamBmp = Utils.convertStreamToBitmap(is);
				if (null != streamBmp) {
					this.sendMessage(1, streamBmp);
				} else {
					this.sendMessage(2, "PNG AdMaterial is null");
				}
			} else if (EAdModel.EAdGIF == mAdModel) {
				int readBytes;
				ByteArrayOutputStream  bs = new ByteArrayOutputStream  ( );
				// The whole GIF is read into memory one byte at a time because GifEngine is built
				// from a complete byte array.
				while ( (readBytes = is.read ( )) != -1) {
					bs.write(readBytes);		
				}
				mGifEngine = GifEngine.CreateGifImage(bs.toByteArray());
				if (null != mGifEngine) {
					this.sendMessage(1, mGifEngine);
				} else {
					this.sendMessage(2, "GIF AdMaterial is null");
				}
				bs.close();
				bs = null;
			}
		} catch (Exception ex) {
			String er = "Failed to get ad material, err = " + ex.toString();
			this.sendMessage(2, er);
			AdLog.writeLog(er);
			Log.e("IxriLixError", er);
		} finally {
			this.mHttpEngine.closeStream(is);
			is = null;
			AdLog.writeLog("-- onGetImgMaterial, AdModel = " + mAdModel);
		}
	}

	final void onReceiveAd() {
		AdLog.writeLog("++ onReceiveAd");
		// EIdle while the request runs; the next state is chosen below once the XML is parsed.
		setRecvAdStatus(ERecvAdStatus.EIdle);
		InputStream is = null;
		try {
			String adserverUrl;
			if (mDebugMode) {
				adserverUrl = this.setupAdserverUrlFromConfig();
				if (null != adserverUrl ) {
					is = mHttpEngine.requestGet(adserverUrl, this.mAdspaceId.toString());
				}
			} else {
				adserverUrl = this.setupAdserverUrl();
				AdLog.writeLog("AdserverUlr:"+adserverUrl);
				is = mHttpEngine.requestGet(adserverUrl, this.mAdspaceId.toString());
			}
			// 如果重新请求广告，则清理前次请求的缓存
			resetAdserverInfo();
			// 获取AdServer广告配置信息
			readAdserverInfo(is);
			
			String fullScreenAdspaceId = AdManager.getFullScreenAdspaceId();
			// A full-screen adspace skips the text and image branches, and its material is fetched
			// next from mFullScreenImgAddr.
			if (this.mAdspaceId.toString().equals(fullScreenAdspaceId)) {
				setRecvAdStatus(ERecvAdStatus.EGetFullScreenImgMaterial);
			} else {
				// Text needs no download, so it is posted straight away as message 1.
				if (EAdModel.EAdTXT == mAdModel) {
					String txtLnkText = mTxtLnkText.toString();
					this.sendMessage(1, txtLnkText);
				} else if (EAdModel.EAdJPG == mAdModel
						|| EAdModel.EAdPNG == mAdModel
						|| EAdModel.EAdGIF == mAdModel) {
					setRecvAdStatus(ERecvAdStatus.EGetImgMaterial);
				} else {
					// An unknown type (EAdNONE) is raised as a parse error so that the catch
					// reports a failure.
					throw new XmlPullParserException("Invalidate mAdModel");
				}
			}
			// These lists were emptied by resetAdserverInfo, so URLs from the previous ad do not
			// carry over.
			Utils.splitTrackUrl(mThdClkTrack.toString(), this.mThdClkTrackList);
			Utils.splitTrackUrl(mThdImpTrack.toString(), this.mThdImpTrackList);
			Utils.splitTrackUrl(mBtnThdClkTrack.toString(), this.mBtnThdClkTrackList);
			Utils.splitTrackUrl(mFullScreenThdImpTrack.toString(), this.mFullScreenThdImpTrackList);
			Utils.splitTrackUrl(mFullScreenThdClkTrack.toString(), this.mFullScreenThdClkTrackList);
		} catch (Exception ex) {
			String er = "Exceptions in onReceiveAd, err = " + ex.toString();
			// Failures are routed by adspace: full-screen goes to message 5, which falls back to
			// normal material, and normal goes to message 2, which starts the refresh delay.
			if (this.mAdspaceId.toString().equals(AdManager.getFullScreenAdspaceId())) {
				this.sendMessage(5, er);
			} else {
				this.sendMessage(2, er);
			}
			AdLog.writeLog(er);
			Log.e("IxriLixError", er);
		} finally {
			mHttpEngine.closeStream(is);
			is = null;
			AdLog.writeLog("-- onReceiveAd");
		}
	}

	final void onRefreshAd() {
		AdLog.writeLog("++ onRefreshAd");
		// Default delay in seconds.
		int refreshTimer = 15;
		try {
			// mRefTime is in seconds; a blank or non-numeric value keeps the default of 15.
			refreshTimer = Integer.valueOf(this.mRefTime.toString());
		} catch (Exception ex) {
			// keep the default delay of 15 seconds
		}
		try {
			// For example, "30" sleeps 30000 ms and blocks the calling thread. Values above
			// 2147483 overflow to a negative number, so sleep throws; the finally block still sets
			// EReceiveAd, and the next request follows at once.
			Thread.sleep(refreshTimer*1000);
		} catch (Exception ex) {
		} finally {
			setRecvAdStatus(ERecvAdStatus.EReceiveAd);
			AdLog.writeLog("-- onRefreshAd, delay = "+refreshTimer);
		}
	}
	
	final void onSendBtnClkTrack() {
		AdLog.writeLog("++ onSendBtnClkTrack");
		setClkTrackStatus(EClkTrack.EIdle);
		try {
			// The report URL is the base URL, then the event code, then ",0,0,0", then the ma
			// parameters. For example, base "B" gives "B200,0,0,0&ma=...".
			String params = mReportBaseUrl.toString()+"200"+",0,0,0"+this.setupMaParams();
			mHttpEngine.requestSend(params);
		} catch (Exception ex) {	
    		String er = "Exceptions in onSendBtnClkTrack, err = " + ex.toString();	
    		AdLog.writeLog(er);
			Log.e("IxriLixError", er);
		} finally {
			// Moves on to third-party button tracking even when this report fails.
			setClkTrackStatus(EClkTrack.ESendBtnThdClkTrack);
			AdLog.writeLog("-- onSendBtnClkTrack");
		}
	}
	
	final void onSendBtnThdClkTrack() {
		// If the list is empty, the state stays EIdle and the button click chain ends.
		setClkTrackStatus(EClkTrack.EIdle);
		int size = mBtnThdClkTrackList.size();
		AdLog.writeLog("++ onSendBtnThdClkTrack, Size of list is "+size);
		if (size > 0) {
			try {
			    // The last URL is removed before it is sent, so a failed send is not retried. With
			    // the list [a,b,c], three calls send c, then b, then a.
			    String trackUrl = (String)mBtnThdClkTrackList.get(size-1);
			    mBtnThdClkTrackList.removeLast();
			    mHttpEngine.requestSend(trackUrl);
			} catch (Exception ex) {
	    		String er = "Failed to onSendBtnThdClkTrack, err = "+ex.toString();
	    		AdLog.writeLog(er);
    			Log.e("IxriLixError", er);
			} finally {
				// Re-arms this step until the list is empty.
				setClkTrackStatus(EClkTrack.ESendBtnThdClkTrack);
			    AdLog.writeLog("-- onSendBtnThdClkTrack");
			}
		}
	}
	
	final void onSendClkTrack() {
		AdLog.writeLog("++ onSendClkTrack");
		setClkTrackStatus(EClkTrack.EIdle);
		try {
			// Same URL shape as the button report, with a different event code.
			String params = mReportBaseUrl.toString()+"1"+",0,0,0"+this.setupMaParams();
			mHttpEngine.requestSend(params);	
		} catch (Exception ex) {
    		String er = "Exceptions in onSendClkTrack, err = " + ex.toString();	
    		AdLog.writeLog(er);
			Log.e("IxriLixError", er);
		} finally {
			// Third-party click tracking follows whether or not this report succeeded.
			setClkTrackStatus(EClkTrack.ESendThdClkTrack);
			AdLog.writeLog("-- onSendClkTrack");
		}
	}
	
	final void onSendFullScreenClkTrack() {
		AdLog.writeLog("++ onSendFullScreenClkTrack");
		setClkTrackStatus(EClkTrack.EIdle);
		try {
			// Report for a click on the full-screen ad.
			String params = mReportBaseUrl.toString()+"204"+",0,0,0"+this.setupMaParams();
			mHttpEngine.requestSend(params);
		} catch (Exception ex) {
    		String er = "Exceptions in onSendFullScreenClkTrack, err = " + ex.toString();	
    		AdLog.writeLog(er);
			Log.e("IxriLixError", er);
		} finally {
			setClkTrackStatus(EClkTrack.ESendFullScreenThdClkTrack);
			AdLog.writeLog("-- onSendFullScreenClkTrack");
		}
	}

	final void onSendFullScreenImpTrack() {
		AdLog.writeLog("++ onSendFullScreenImpTrack");
		// Unlike the thd steps, this step does not switch to EIdle first; the state changes only
		// in finally.
		try {
			String params = mReportBaseUrl.toString()+"203"+",0,0,0"+this.setupMaParams();
			mHttpEngine.requestSend(params);
		} catch (Exception ex) {
    		String er = "Exceptions in onSendFullScreenImpTrack, err = " + ex.toString();	
    		AdLog.writeLog(er);
			Log.e("IxriLixError", er);
		} finally {
			setRecvAdStatus(ERecvAdStatus.ESendFullScreenThdImpTrack);
			AdLog.writeLog("-- onSendFullScreenImpTrack");
		}
	}

	final void onSendFullScreenThdClkTrack() {
		setClkTrackStatus(EClkTrack.EIdle);
		int size = mFullScreenThdClkTrackList.size();
		AdLog.writeLog("++ onSendFullScreenThdClkTrack, Size of list is "+size);
		if (size > 0) {
			try {
			    String trackUrl = (String)mFullScreenThdClkTrackList.get(size-1);
			    mFullScreenThdClkTrackList.removeLast();
			    mHttpEngine.requestSend(trackUrl);
			} catch (Exception ex) {
	    		String er = "Failed to onSendFullScreenThdClkTrack, err = "+ex.toString();
	    		AdLog.writeLog(er);
    			Log.e("IxriLixError", er);
			} finally {
				setClkTrackStatus(EClkTrack.ESendFullScreenThdClkTrack);
			    AdLog.writeLog("-- onSendFullScreenThdClkTrack");
			}
		}
	}
	
	final void onSendFullScreenThdImpTrack() {
		// Drains one URL per call, just as onSendThdImpTrack does.
		setRecvAdStatus(ERecvAdStatus.EIdle);
		int size = mFullScreenThdImpTrackList.size();
		AdLog.writeLog("++ onSendFullScreenThdImpTrack, Size of list is "+size);
		if (size > 0) {
			try {
			    String trackUrl = (String)mFullScreenThdImpTrackList.get(size-1);
			    mFullScreenThdImpTrackList.removeLast();
			    mHttpEngine.requestSend(trackUrl);
			} catch (Exception ex) {
	    		String er = "Failed to onSendFullScreenThdImpTrack, err = "+ex.toString();
	    		AdLog.writeLog(er);
    			Log.e("IxriLixError", er);
			} finally {
			    setRecvAdStatus(ERecvAdStatus.ESendFullScreenThdImpTrack);
			}
		} else {
			// With no URLs left, the engine goes on to fetch normal material using mImgAddr and
			// mAdModel from the same response.
			this.setRecvAdStatus(ERecvAdStatus.EGetImgMaterial);
		}
		AdLog.writeLog("-- onSendFullScreenThdImpTrack");
	}
	
	final void onSendImpTrack() {
		AdLog.writeLog("++ onSendImpTrack");
		try {
			// Impression report for the normal ad.
			String params = mReportBaseUrl.toString()+"2"+",0,0,0"+this.setupMaParams();
			mHttpEngine.requestSend(params);
		} catch (Exception ex) {
    		String er = "Exceptions in onSendImpTrack, err = " + ex.toString();	
    		AdLog.writeLog(er);
			Log.e("IxriLixError", er);
		} finally {
			setRecvAdStatus(ERecvAdStatus.ESendThdImpTrack);
			AdLog.writeLog("-- onSendImpTrack");
		}
	}

	final void onSendThdClkTrack() {
		// Drains one URL per call; an empty list leaves the state at EIdle.
		setClkTrackStatus(EClkTrack.EIdle);
		int size = mThdClkTrackList.size();
		AdLog.writeLog("++ onSendThdClkTrack, Size of list is "+size);
		if (size > 0) {
			try {
			    String trackUrl = (String)mThdClkTrackList.get(size-1);
			    mThdClkTrackList.removeLast();
			    mHttpEngine.requestSend(trackUrl);
			} catch (Exception ex) {
	    		String er = "Failed to onSendThdClkTrack, err = "+ex.toString();
	    		AdLog.writeLog(er);
    			Log.e("IxriLixError", er);
			} finally {
				setClkTrackStatus(EClkTrack.ESendThdClkTrack);
			    AdLog.writeLog("-- onSendThdClkTrack");
			}
		}
	}

	final void onSendThdImpTrack() {
		// EIdle during the send; finally re-arms the step while URLs remain.
		setRecvAdStatus(ERecvAdStatus.EIdle);
		int size = mThdImpTrackList.size();
		AdLog.writeLog("++ onSendThdImpTrack, Size of list is "+size);
		if (size > 0) {
			try {
			    String trackUrl = (String)mThdImpTrackList.get(size-1);
			    mThdImpTrackList.removeLast();
			    mHttpEngine.requestSend(trackUrl);
			} catch (Exception ex) {
	    		String er = "Failed to onSendThdImpTrack, err = "+ex.toString();
	    		AdLog.writeLog(er);
    			Log.e("IxriLixError", er);
			} finally {
			    setRecvAdStatus(ERecvAdStatus.ESendThdImpTrack);
			}
		} else {
			// With no URLs left, message 3 makes the handler thread set ERefreshAd.
			sendMessage(3, "RefreshAd");
		}
		AdLog.writeLog("-- onSendThdImpTrack");
	}
	
	private void openBrowser(String url) {
		// An empty URL does nothing, so clicks on an ad without a target are ignored.
		if (url.length()>0) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(it);
		}
	}
	
	/**
	 * Read info from the Stream received, it's fetched from the server.
	 * @param is, InputStream
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void readAdserverInfo(InputStream is) throws IOException,
			XmlPullParserException {
		AdLog.writeLog("++ readAdserverInfo");
		XmlEngine xParser = new XmlEngine();
		// Parser errors propagate to the catch in onReceiveAd.
		xParser.parseXmlStream(is);
		xParser.readXmlInfo(this.mXmlVer, this.mAdType, this.mAdClickUrl,
				this.mReportBaseUrl, this.mThdImpTrack, this.mThdClkTrack, this.mFC,
				this.mRefTime, this.mSmsAddr, this.mSmsContent, this.mSmsType,
				this.mImgAddr, this.mTxtLnkText, this.mBtnType, this.mBtnX, this.mBtnY,
				this.mBtnW, this.mBtnH, this.mBtnThdClkTrack, this.mBtnDownloadUrl, 
				this.mBtnSmsNumber, this.mBtnSmsContent, this.mBtnCallNumber,
				this.mFullScreenImgAddr, this.mFullScreenClkUrl, this.mFullScreenThdImpTrack,
				this.mFullScreenThdClkTrack);
		
		// The match ignores case, so "JPG" and "Jpg" both give EAdJPG; any other value gives
		// EAdNONE.
		if (0 == this.mAdType.toString().compareToIgnoreCase("txt")) {
			mAdModel = EAdModel.EAdTXT;
		} else {
			if (0 == this.mAdType.toString().compareToIgnoreCase("jpg")) {
				mAdModel = EAdModel.EAdJPG;
			} else if (0 == this.mAdType.toString().compareToIgnoreCase("png")) {
				mAdModel = EAdModel.EAdPNG;
			} else if (0 == this.mAdType.toString().compareToIgnoreCase("gif")) {
				mAdModel = EAdModel.EAdGIF;
			} else {
				mAdModel = EAdModel.EAdNONE;
			}
		}
		// Saved on every response, even when empty, and replaces the previous file content;
		// setupAdserverUrl reads it back for the next request.
		this.writeFcParams(this.mFC.toString());
		AdLog.writeLog(mAdType+" : ");
		AdLog.writeLog("ImpUrl:"+this.mThdImpTrack.toString());
		AdLog.writeLog("ClkUrl:"+this.mAdClickUrl.toString());
		AdLog.writeLog("FC:"+this.mFC.toString());
		AdLog.writeLog("FullScreenImgAddr:"+this.mFullScreenImgAddr.toString());
		
		if (EAdModel.EAdTXT != mAdModel && EAdModel.EAdNONE != mAdModel) {
			AdLog.writeLog("ImgAddr:"+this.mImgAddr.toString());
		}
		AdLog.writeLog("-- readAdserverInfo");
	}

	
	private String readFcParams() {
		String data = null;
		FileInputStream fis = null;
		InputStreamReader isr = null;
		char[] buf = null;
		try {
			// The buffer is sized from the file length, and the file is read with a single read
			// call.
			File file = mContext.getFileStreamPath("ixrilixFC.fc");
			buf = new char[(int) file.length()];
			fis = mContext.openFileInput("ixrilixFC.fc");
			isr = new InputStreamReader(fis);
			isr.read(buf);
			data = new String(buf);
		} catch (Exception e) {
			AdLog.writeLog("Exceptions in getFcParams 1, err = " + e.toString());
		} finally {
			try {
				if (isr != null)
					isr.close();
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				AdLog.writeLog("Exceptions in getFcParams 2, err = "
						+ e.toString());
			}
		}
		return data;
	}

	private void resetAdserverInfo() {
		// Runs before each parse, so fields that the new response leaves out do not keep old
		// values; this also clears the click URL and mSmsType set by setDefaultUrl.
		mXmlVer.setLength(0);
		mAdType.setLength(0);
		mImgAddr.setLength(0);
		mAdClickUrl.setLength(0);
		mReportBaseUrl.setLength(0);
		mThdImpTrack.setLength(0);
		mThdClkTrack.setLength(0);
		mFC.setLength(0);
		mRefTime.setLength(0);
		mTxtLnkText.setLength(0);
		mSmsType.setLength(0);
		mThdClkTrackList.clear();
		mThdImpTrackList.clear();
		mBtnThdClkTrackList.clear();
		mBtnType.setLength(0);
		mBtnX.setLength(0);
		mBtnY.setLength(0);
		mBtnW.setLength(0);
		mBtnH.setLength(0);
		mBtnThdClkTrack.setLength(0);
		mBtnDownloadUrl.setLength(0);
		mBtnSmsNumber.setLength(0);
		mBtnSmsContent.setLength(0);
		mBtnCallNumber.setLength(0);
		mFullScreenThdImpTrackList.clear();
		mFullScreenThdClkTrackList.clear();
		mFullScreenImgAddr.setLength(0);
		mFullScreenClkUrl.setLength(0);
		mFullScreenThdImpTrack.setLength(0);
		mFullScreenThdClkTrack.setLength(0);
	}
	
	private void sendMessage(int signal, Object obj) {
		Message msg = new Message();
		msg.what = signal;
		msg.obj = obj;
		// Signals: 1 ad ready, 2 ad failed, 3 impression tracking done, 4 full-screen ad ready, 5
		// full-screen ad failed.
		mMsgHandler.sendMessage(msg);
	}

	private void sendSms(String smsAddr, String smsContent) {
		AdLog.writeLog("++ sendSms<"+smsAddr+","+smsContent+">");
		Uri uri = Uri.parse("smsto:" + smsAddr);
		// ACTION_SENDTO with an smsto: URI opens a messaging app with the body filled in; the user
		// sends the message.
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", smsContent);
		mContext.startActivity(it);
		AdLog.writeLog("-- sendSms");
	}
	
	final void setAdSpaceIdAsFullScreen(boolean isFSMaterial) {
		// Re-read from AdManager each time, so a changed id is used on the next request.
		mAdspaceId.setLength(0);
		if (isFSMaterial) {
			mAdspaceId.append(AdManager.getFullScreenAdspaceId());
		} else {
			mAdspaceId.append(AdManager.getAdspaceId());
		}
	}
	
	private void setClkTrackStatus(EClkTrack st) {
		mClickStatus = st;
	}

	private void setRecvAdStatus(ERecvAdStatus st) {
		mRunState = st;
	}

	/**
	 * Setup url to query ad in ad server
	 */
	private String setupAdserverUrl() {
		String fc = readFcParams();
		// A null value (no file) or a value containing a space is sent as an empty fc.
		if (null == fc || -1 != fc.indexOf(" ")) {
			fc = "";
		}
		AdLog.writeLog("FC:"+fc);
		
		// Keeps the current kind of adspace but reloads its id.
		boolean isFSMaterial = this.mAdspaceId.toString().equals(AdManager.getFullScreenAdspaceId());
		this.setAdSpaceIdAsFullScreen(isFSMaterial);
		
		// The StringBuffers passed to %s are formatted through toString. cb gets a fresh random
		// number for each request, and muid carries the IMEI.
		String params = String
		.format(
				"http://ads.example/a.htm?pv=1&sp=%s,0,0,0,0,1,1,10&ec=utf-8&cb=%d&fc=%s&ts=1262152690.23&stt=4&mpid=100&muid=%s",
				mAdspaceId, Utils.GetRandomNumber(), fc,
				mIMEI.toString());
		params += this.setupMaParams();
		return params;
	}
	
	private String setupAdserverUrlFromConfig() {
		String adserverUrl = null;
		FileInputStream fis = null;
		InputStreamReader isr = null;
		char[] buf = null;
		try {
			// The whole file content is the URL; any error yields null.
			File file = new File("/sdcard/IxriLixConfig.txt");
			buf = new char[(int) file.length()];
			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis);
			isr.read(buf);
			adserverUrl = new String(buf);
		} catch (Exception e) {
		} finally {
			try {
				if (isr != null)
					isr.close();
				if (fis != null)
					fis.close();
			} catch (Exception e) {
			}
		}
		return adserverUrl;
	}
	
	private String setupMaParams() {
		String params = "";
		try {
			String osVer = "Android_" + Build.VERSION.RELEASE;
			// Eight comma-separated values: the fixed "2.1.1", "Android_" plus the release, an
			// empty field, the model, the resolution, the gender (2 for EFemale, otherwise 1), the
			// postal code and the birthday.
			params += String
					.format(
							"&ma=%s,%s,%s,%s,%s,%s,%s,%s",
							"2.1.1",
							osVer,
							"",
							mPhoneModel.toString(),
							AdManager.getResolution(),
							(AdManager.getGender() == EGender.EFemale ? "2"
									: "1"), AdManager.getPostalCode(),
							AdManager.getBirthday());
		} catch (Exception ex) {
			// On any failure the result is "", so URLs are sent without the ma part.
			String err = "Failed to getMaParams, err = "+ex.toString();
			AdLog.writeLog(err);
			Log.e("IxriLixError", err);
		}
		return params;
	}
	
	private void writeFcParams(String data) {
		AdLog.writeLog("saveFcParams : " + data);
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			// MODE_PRIVATE overwrites the file, so only the latest FC is kept.
			fos = mContext.openFileOutput("ixrilixFC.fc", Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fos);
			osw.write(data);
			osw.flush();
		} catch (Exception e) {
			AdLog.writeLog("Exceptions in saveFcParams, err = " + e.toString());
		} finally {
			try {
				if (osw != null)
					osw.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	protected void finalize() {
		// Runs when the engine is garbage collected and closes the logs opened by start.
		AdLog.uninitLog();
		AdLog.uninitDebugLog();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// The listener is told before onDisplayAd sets mRefreshAd, so the first success calls
		// onReceiveAd and later ones call onRefreshAd.
		case 1: {
			// update information from handler
			if (null != mAdListener) {
				if (mRefreshAd) {
					mAdListener.onRefreshAd(mAdView);
				} else {
					mAdListener.onReceiveAd(mAdView);
				}
			}//if
			onDisplayAd(msg);
		}
			break;
		case 2: {
			if (null != mAdListener) {
				if (mRefreshAd) {
					mAdListener.onFailedToRefreshAd(mAdView);
				} else {
					mAdListener.onFailedToReceiveAd(mAdView);
				}
			}
			// Failures clear mHasAd and lead into the refresh delay.
			mHasAd = false;
			setRecvAdStatus(ERecvAdStatus.ERefreshAd);
		}
			break;
		case 3: {
			setRecvAdStatus(ERecvAdStatus.ERefreshAd);
		}
			break;
		case 4: {
			if (null != mAdListener) {
				mAdListener.onReceiveFullScreenAd(mAdView);
			}
			onDisplayFullScreenAd(msg);
		}
			break;
		case 5: {
			if (null != mAdListener) {
				mAdListener.onFailedToReceiveFullScreenAd(mAdView);
			}
			// A full-screen failure falls back to fetching normal material.
			setRecvAdStatus(ERecvAdStatus.EGetImgMaterial);
		}
			break;
		default:
			break;
		}//switch
		
		// Returning true marks the message as handled, so the Handler's own handleMessage is
		// skipped.
		return true;
	}


	public boolean hasAd() {
		return mHasAd;
	}
	
	public void onClickBackground() {
		AdLog.writeLog("++ onClick");
		// Acts only when mSmsType is non-empty, which either the server response or setDefaultUrl
		// provides.
		if (mSmsType.length()>0) {
			this.openBrowser(this.mAdClickUrl.toString());
			this.setClkTrackStatus(EClkTrack.ESendClkTrack);
			AdLog.writeLog("-- onClick");
		}
	}

	public void onClickFullScreenAd() {
		AdLog.writeLog("++ onFullScreenClick");
		this.openBrowser(this.mFullScreenClkUrl.toString());
		this.setClkTrackStatus(EClkTrack.ESendFullScreenClkTrack);
		AdLog.writeLog("-- onFullScreenClick");
	}
	
	public void onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Without a button, every touch counts as a background click.
		if ( mBtnType.length()>0) {
			// Blank or non-numeric button fields throw NumberFormatException, which is not caught
			// here.
			int buttonX  = Integer.valueOf(mBtnX.toString());
			int buttonY  = Integer.valueOf(mBtnY.toString());
			int buttonW  = Integer.valueOf(mBtnW.toString());
			int buttonH  = Integer.valueOf(mBtnH.toString());
			// For example, X=10, Y=5, W=40, H=20 gives Rect(10,5,50,25); contains counts the left
			// and top edges but not the right and bottom.
			Rect buttonR = new Rect(buttonX, buttonY, buttonX+buttonW, buttonY+buttonH);
			
			if (buttonR.contains(x, y)) {
				// Button click tracking is armed before the action starts.
				this.setClkTrackStatus(EClkTrack.ESendBtnClkTrack);
				if (mBtnType.toString().equalsIgnoreCase("down")) {
					this.openBrowser(this.mBtnDownloadUrl.toString());
				} else if (mBtnType.toString().equalsIgnoreCase("sms")) {
					// A listener can veto the SMS by returning false; without a listener, the SMS
					// screen opens.
					if (null == mAdListener || mAdListener.OnRecvSms(mAdView, "SMS:"+mBtnSmsContent+" To:"+mBtnSmsNumber)) {
						sendSms(mBtnSmsNumber.toString(), mBtnSmsContent.toString());
					}
				} else if (mBtnType.toString().equalsIgnoreCase("call")) {
					makeCall(mBtnCallNumber.toString());
				}
			} else {
				this.onClickBackground();
			}
		} else {
			this.onClickBackground();
		}
	}
	
	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}
	
	public void setBackgroundColor(int color) {
		if (null != mContentView) {
			mContentView.setBackgroundColor(color);
		}
	}
	
	public void setDefaultImage(Bitmap bitmap) {
		if (null != mContentView) {
			mContentView.setDefaultImage(bitmap);
		}
	}
	
	public void setDefaultUrl(String url) {
		// Sets the click target for background clicks, and the "2" in mSmsType lets
		// onClickBackground accept them until the next request clears both.
		mAdClickUrl.setLength(0);
		mAdClickUrl.append(url);
		mSmsType.setLength(0);
		mSmsType.append("2");
	}
	
	public void setFont(Typeface typeface) {
		if (null != mContentView) {
			mContentView.setFont(typeface);
		}
	}
	
	public void setFullScreenAdView(FullScreenAdView fsView) {
		mFullScreenView = fsView;
	}
	
	public void setPenColor(int color) {
		if (null != mContentView) {
			mContentView.setPenColor(color);
		}
	}

	public void start() {
		// Runs only once per engine.
		if (!mStart) {
			this.setAdSpaceIdAsFullScreen(false);
			// get IMEI
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// A null device id leaves mIMEI empty.
			String IMEI = tm.getDeviceId();
			mIMEI.setLength(0);
			if (null != IMEI) {
				mIMEI.append(IMEI);
			}
			// get PhoneModel
			mPhoneModel.setLength(0);
			// Spaces become underscores, so "My Phone" becomes "My_Phone".
			mPhoneModel.append(Build.MODEL.replaceAll(" ", "_"));
			
			// Log file names include the adspace id.
			AdLog.initLog("IxriLix_"+mAdspaceId+".txt");
			AdLog.initDebugLog("IxriLixOutput_"+mAdspaceId+".txt");
			// start threads
			new AdRequestThread(this).start();
			new AdTrackThread(this).start();
			mStart = true;
		}
	}
	
	public void startFullScreenAd() {
		if (!mFullScreenStart) {
			// mAdspaceId is one field for the whole engine, so this switches later requests to the
			// full-screen id, because setupAdserverUrl keeps the full-screen id once it is set.
			this.setAdSpaceIdAsFullScreen(true);
			// get IMEI
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String IMEI = tm.getDeviceId();
			mIMEI.setLength(0);
			if (null != IMEI) {
				mIMEI.append(IMEI);
			}
			// get PhoneModel
			mPhoneModel.setLength(0);
			mPhoneModel.append(Build.MODEL.replaceAll(" ", "_"));
			
			AdLog.initLog("IxriLix_"+mAdspaceId+".txt");
			AdLog.initDebugLog("IxriLixOutput_"+mAdspaceId+".txt");
			// start threads
			new AdRequestThread(this).start();
			new AdTrackThread(this).start();
			mFullScreenStart = true;
		}
	}
	
	public void stop() {
		// Only raises the flag; this class itself never reads mStop.
		mStop = true;
	}

}
