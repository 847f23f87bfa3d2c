/*
 * Builds each request's JSON body from device data, stored values and AdState, hands it to
 * AdResponseFactory, and turns the JSON reply into a HashMap of strings. An event name selects
 * both a request string in setEvent and a body builder in setRequest, while the key arrays decide
 * which fields are sent or read. Body builders return null when input is empty or a field can't be
 * written; reply parsers return an empty map when the reply is null or an expected key is missing,
 * so callers treat an empty map as failure.
 */
package com.mt.airad;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class AdRequestBuilder {

	private final boolean debug = false;
	
	private AdState adState;
	private DeviceInfo deviceInfo;
	private AdStore adStore;

	private AdResponseFactory responseFactory;
	/**
	 * Key arrays list the fields copied into request bodies or read from replies; their lengths
	 * fix how many fields each message carries.
	 */
	private String[] extraKeys = { "", "", "", "", "", "", "", "", "", "" };
	private String[] baseKeys = { "", "", "", "", "", "", "", "" };
	private String[] onlineKeys = { "", "", "", "", "", "", "" };
	private String[] geoKeys = { "", "" };
	private String[] locationKeys = { "", "", "" };
	private String[] adKeys = { "", "", "", "", "" };
	private String[] bannerKeys = { "", "", "" };
	private String[] adShowKeys = { "", "", "" };
	private String[] adShowFinishedKeys = { "" };
	/**
	 * stepKeys and positionKeys hold the same three keys; step, longLat and location replies are
	 * read with them.
	 */
	private String[] stepKeys = { "STEP", "", "MSG" };
	private String[] positionKeys = { "STEP", "", "MSG" };
	
	AdRequestBuilder(Context context) {
		deviceInfo = new DeviceInfo(context);
		adState = AdState.getInstance();
		adStore = AdStore.get_Instance(context);
		responseFactory = AdResponseFactory.get_Instance();
	}

	
	
	/**
	 * Maps an event name to its request string; unknown names fall through to the initial value.
	 */
	private String setEvent(String event) {
		String params = "";
		if (event.equals("online")) {
			params = "";
		} else if (event.equals("longLat")) {
			params = "";
		} else if (event.equals("location")) {
			params = "";
		} else if (event.equals("")) {
			params = "";
		} else if (event.equals("bannerShow")) {
			params = "";
		} else if (event.equals("adShow")) {
			params = "";
		} else if (event.equals("adShowFinished")) {
			params = "";
		}
		return params;
	}

	/**
	 * Picks a body builder by event. Online and the ad-list event read their own sources and
	 * ignore params, while the others use params[0], so callers must pass a map for them; unknown
	 * events give the initial value.
	 */
	private String setRequest(String event, HashMap... params) {
		String params_new = "";
		if (event.equals("online")) {
			params_new = onlineParamsString(deviceInfo.getInfo());
		} else if (event.equals("longLat")) {
			params_new = geoParamsString(params[0]);
		} else if (event.equals("location")) {
			params_new = locationParamsString(params[0]);
		} else if (event.equals("")) {
			params_new = geoAndLocationParamsString(adState.adParams);
		} else if (event.equals("bannerShow")) {
			params_new = bannerShowParamsString(params[0]);
		} else if (event.equals("adShow")) {
			params_new = adShowParamsString(params[0]);
		} else if (event.equals("adShowFinished")) {
			params_new = adShowFinishedParamsString(params[0]);
		}
		return params_new;
	}

	private JSONObject sendRequestWithParams(String event, HashMap map, int... times) {
		JSONObject response = null;
		
		// With no times argument the length defaults to AdState.DEFAULT_TYPE; only the first extra
		// value is used.
		int length = times.length == 0 ? AdState.DEFAULT_TYPE : times[0];
		String request = setEvent(event);
		String params = setRequest(event, map);
		response = this.responseFactory.build(false, event, length, request, params); 
		
		return response;
	}
	
	/**
	 * Same as sendRequestWithParams without a map, so only events that don't need params[0] may
	 * come through here; the factory gets firstFetch false.
	 */
	private JSONObject sendRequest(String event, int... times) {
		JSONObject response = null;		
		int length = times.length == 0 ? AdState.DEFAULT_TYPE : times[0];
		String request = setEvent(event);
		String params = setRequest(event);
		response = this.responseFactory.build(false, event, length, request, params); 
		return response;
	}
	
	/**
	 * Overload that passes firstFetch on to the factory; fetchOnline uses it.
	 */
	private JSONObject sendRequest(boolean firstFetch, String event, int... times) {
		JSONObject response = null;
		
		int length = times.length == 0 ? AdState.DEFAULT_TYPE : times[0];
		String request = setEvent(event); 
		String params = setRequest(event);
		
		response = this.responseFactory.build(firstFetch, event, length, request, params); 
		
		return response;
	}

	// Stores changed extra values and reports whether any of them changed
	private boolean updateOnlineParam(HashMap onlineparams) {
		boolean res = false;
		try {
			// An exception, such as a missing key whose null value fails the equals call, ends the
			// loop early; keys already stored stay stored and res keeps its value so far.
			for (String key : this.extraKeys) {
				if (!((String) onlineparams.get(key)).equals(adStore.get(key))) {
					adStore.put(key, onlineparams.get(key));
					res = true;
				}
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Copies both geo keys; an empty input gives null rather than an empty object.
	 */
	protected String geoParamsString(HashMap onlineparams) {
		String geoparam = null;
		JSONObject obj = new JSONObject();
		if (!onlineparams.isEmpty()) {
			try {
				for (String key : this.geoKeys) {
					obj.put(key, onlineparams.get(key));
				}
			} catch (Exception e) {
				return geoparam;
			}
			geoparam = obj.toString();
		}

		return geoparam;
	}

	/**
	 * Base keys go in on each call. Because || short-circuits, updateOnlineParam runs only when
	 * the stored flag isn't "1", so while the flag is set changed extras are sent but not written
	 * to the store.
	 */
	protected String onlineParamsString(HashMap onlineparams) {
		String onlineparam = null;

		JSONObject obj = new JSONObject();
		try {

			for (String key : this.baseKeys) {
				obj.put(key, onlineparams.get(key));
			}
			// Extra values are sent when the stored flag is set or when they changed
			if (adStore.get("").equals("1") || updateOnlineParam(onlineparams)) {
				for (String key : this.extraKeys) {
					obj.put(key, onlineparams.get(key));
				}
			}

		} catch (Exception e) {
			return onlineparam;
		}

		onlineparam = obj.toString();

		return onlineparam;
	}

	/**
	 * Writes the geo keys into the caller's map first, from AdState.adParams or "0" when that is
	 * null or empty, so the passed map is changed, then copies the banner keys into the body; a
	 * null or empty map gives null.
	 */
	protected String bannerShowParamsString(HashMap bannerShowparams) {
		String bannerShowparam = null;
		if (bannerShowparams != null && !bannerShowparams.isEmpty()) {
			JSONObject obj = new JSONObject();
			try {
				if (adState == null || adState.adParams == null || adState.adParams.isEmpty()) {
					for (String key : this.geoKeys) {
						bannerShowparams.put(key, "0");
					}
				} else {
					for (String key : this.geoKeys) {
						bannerShowparams.put(key, adState.adParams.get(key));
					}
				}
				for (String key : this.bannerKeys) {
					obj.put(key, bannerShowparams.get(key));
				}
			} catch (Exception e) {
				return bannerShowparam;
			}
			bannerShowparam = obj.toString();
		}
		return bannerShowparam;
	}

	/**
	 * Same steps as bannerShowParamsString, but copies the adShow keys into the body.
	 */
	protected String adShowParamsString(HashMap adShowparams) {
		String adShowparam = null;
		if (adShowparams != null && !adShowparams.isEmpty()) {
			JSONObject obj = new JSONObject();
			try {
				if (adState == null || adState.adParams == null || adState.adParams.isEmpty()) {
					for (String key : this.geoKeys) {
						adShowparams.put(key, "0");
					}
				} else {
					for (String key : this.geoKeys) {
						adShowparams.put(key, adState.adParams.get(key));
					}
				}
				for (String key : this.adShowKeys) {
					obj.put(key, adShowparams.get(key));
				}
			} catch (Exception e) {
				return adShowparam;
			}
			adShowparam = obj.toString();
		}
		return adShowparam;
	}

	/**
	 * Unlike the two builders above there is no null check, so the map must be non-null; only its
	 * single key is copied.
	 */
	protected String adShowFinishedParamsString(HashMap adShowparams) {
		String adShowparam = null;
		if (!adShowparams.isEmpty()) {
			JSONObject obj = new JSONObject();
			try {

				for (String key : this.adShowFinishedKeys) {
					obj.put(key, adShowparams.get(key));
				}
			} catch (Exception e) {
				return adShowparam;
			}
			adShowparam = obj.toString();
		}
		return adShowparam;
	}

	/**
	 * With null or empty params every geo and location key is sent as "0", so this builder returns
	 * a body even when AdState holds nothing.
	 */
	protected String geoAndLocationParamsString(HashMap params) {
		JSONObject obj = new JSONObject();
		String geoAndLocationParams = null;

		try {
			if (params == null || params.isEmpty()) {
				for (String key : this.geoKeys) {
					obj.put(key, "0");
				}
				for (String key : this.locationKeys) {
					obj.put(key, "0");
				}
			} else {
				for (String key : this.geoKeys) {
					obj.put(key, params.get(key));
				}
				for (String key : this.locationKeys) {
					obj.put(key, params.get(key));
				}
			}

		} catch (Exception e) {
			return geoAndLocationParams;
		}
		geoAndLocationParams = obj.toString();
		return geoAndLocationParams;
	}

	
	/**
	 * params must be non-null; an empty map gives null.
	 */
	protected String locationParamsString(HashMap params) {
		String param = null;
		JSONObject obj = new JSONObject();
		if (!params.isEmpty()) {
			try {
				for (String key : this.locationKeys) {
					obj.put(key, params.get(key));
				}
			} catch (Exception e) {
				return param;
			}
			param = obj.toString();
		}

		return param;
	}

	/**
	 * Sends the map as a longLat request and reads the three position keys from the reply; a
	 * missing key clears the map, so a partial reply comes back empty.
	 */
	protected HashMap fetchLongLat(HashMap longLatParams) {

		JSONObject obj = sendRequestWithParams("longLat", longLatParams);
		HashMap longLatinfo = new HashMap();
		if (obj != null) {
			try {
				for (String key : this.positionKeys) {
					longLatinfo.put(key, obj.getString(key));
				}

			} catch (Exception e) {
				longLatinfo.clear();
			}
		}

		return longLatinfo;
	}

	/**
	 * Same as fetchLongLat, but for a location request.
	 */
	protected HashMap fetchLocation(HashMap locationParams) {

		JSONObject obj = sendRequestWithParams("location", locationParams);
		HashMap locationInfo = new HashMap();
		if (obj != null) {
			try {
				for (String key : this.positionKeys) {
					locationInfo.put(key, obj.getString(key));
				}
			} catch (Exception e) {
				locationInfo.clear();
			}
		}

		return locationInfo;
	}

	/**
	 * For each array element a map is filled from the reply and from the element, with a nested
	 * object kept as its JSON text; the list is stored under the array's key and the other keys
	 * keep plain strings. One unreadable element or missing key clears the whole result.
	 */
	protected HashMap fetchAdList() {
		JSONObject obj = sendRequest("");
		HashMap list = new HashMap();
		if (obj != null) {
			try {
				for (String key : this.adKeys) {
					if (key.equals("")) {
						ArrayList<HashMap> adList = new ArrayList<HashMap>();
						JSONArray array = obj.getJSONArray(key);
						for (int i = 0; i < array.length(); i++) {
							HashMap map = new HashMap();
							map.put("",
									obj.getString(""));
							map.put("AA",
									array.getJSONObject(i).getString(
											"AA"));
							map.put("",
									array.getJSONObject(i).getString(
											""));
							map.put("",
									array.getJSONObject(i).getString(
											""));
							map.put("",
									array.getJSONObject(i).getString(
											""));
							map.put(
									"",
									array.getJSONObject(i).getJSONObject("")
											.toString());
							adList.add(map);
						}
						list.put(key, adList);
					} else {
						list.put(key, obj.getString(key));
					}
				}
			} catch (Exception e) {
				list.clear();
			}
		}
		return list;
	}

	/**
	 * time goes into the request map and type is used as the event name, matching the events
	 * AdManager schedules.
	 */
	protected HashMap fetchSteps(String type, String time) {
		HashMap stepParams = new HashMap();
		stepParams.put("", time);
		JSONObject obj = sendRequestWithParams(type, stepParams);
		HashMap steps = new HashMap();
		if (obj != null) {
			try {
				for (String key : this.stepKeys) {
					steps.put(key, obj.getString(key));
				}
			} catch (Exception e) {
				steps.clear();
			}
		}
		return steps;
	}

	/**
	 * event becomes firstFetch for the factory; an empty result means failure, which fetchAd
	 * answers by retrying.
	 */
	protected HashMap fetchOnline(boolean event) {
		JSONObject obj = sendRequest(event, "online");
		HashMap params = new HashMap();
		if (obj != null) {
			try {
				for (String key : this.onlineKeys) {
					params.put(key, obj.getString(key));
				}

			} catch (Exception e) {
				params.clear();
			}
		}
		return params;
	}

}
