/*
 * Rebuilds a ResponseBean from a Parcel. The first two strings are decoded with CryptoUtil under
 * AdConfig.key, and the rest are read in the order the bean was written.
 */
package com.evteria.sundry;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.evteria.entity.AdConfig;
import com.evteria.util.CryptoUtil;

class ResponseBeanCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readResponseBean(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newResponseArray(size);
	}

	public ResponseBean readResponseBean(Parcel in) {
		ResponseBean response = new ResponseBean();
		// A decode failure is logged and reading continues. If the first decode throws, the second
		// string is never read, so every later field shifts by one.
		try {
			response.picUrl = CryptoUtil.decode(AdConfig.key, in.readString());
			response.iconUrl = CryptoUtil.decode(AdConfig.key,
					in.readString());
		} catch (Exception e) {
			Log.d("TAG", "TAG 2 error");
			e.printStackTrace();
		}
		response.message = in.readString();
		response.integral = in.readString();
		response.appAdId = in.readString();
		response.subMessage = in.readString();
		response.aid = in.readString();
		response.type = in.readInt();
		response.time = in.readLong();
		response.website = in.readString();
		response.clickEvent = in.readInt();
		response.title = in.readString();
		in.readByteArray(response.iconBytes);
		return response;
	}

	public ResponseBean[] newResponseArray(int size) {
		return new ResponseBean[size];
	}
}
