/*
 * Wraps each server request the app makes in a static method. Each method builds an optional
 * parameter map, then hands it to HttpGet with an endpoint, a progress flag and two anonymous
 * callbacks. The response callback passes the raw result to ModelManagerListener.managerSuccess,
 * and the error callback passes the VolleyError to managerError. No method reads or writes a
 * field, so the calls are independent and can be made in any order. Requests tied to the device
 * send the value from PacketUtility.getImei under the key "ime".
 */
package com.telnedex.cup2018.modelmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.VolleyError;
import com.telnedex.cup2018.network.HttpError;
import com.telnedex.cup2018.network.HttpGet;
import com.telnedex.cup2018.network.HttpListener;
import com.telnedex.cup2018.utility.PacketUtility;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelManager {
	private static ProgressDialog mDialog;
     
	//get match detail
	public static void getMatch(String id, Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
		// The single "id" entry selects which match the detail request is about; the same key and
		// endpoint are reused by getNextMatches.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		new HttpGet(context, "http://football-api.example/app/index.php/api/showMatchDetail", params, showProgress, new HttpListener() {
					
					@Override
					public  void onHttpResponse(Object result) {
						// managerSuccess must declare JSONException, because Java only allows
						// catching a checked exception that the try body can throw. When it does
						// throw, the trace is printed and nothing else happens, so the listener
						// gets no error callback for that request.
						try {
							listener.managerSuccess(result); 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new HttpError() {

					// Delivery here waits 1000 ms. The Runnable is posted on a Handler created
					// inside this callback, and a no-argument Handler binds to the current
					// thread's Looper, so this callback must run on a thread that has one. The
					// error parameter is final so the anonymous Runnable can capture it.
					@Override
					public   void onHttpError(final VolleyError error) {
						// report the error after a short delay
						new Handler().postDelayed(new Runnable() {
			                public void run() {
						  
						listener.managerError(error);
			                }
			            }, 1000);
					}
				});

	}
	
	//get substription state
		public static void getDeviceSetting(Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
			Map<String, String> params = new HashMap<String, String>();
			// The device key is "ime", the same key storeGcmId and updateDeviceSetting use, so all
			// three requests identify the device the same way.
			params.put("ime", PacketUtility.getImei(context));
			new HttpGet(context, "http://football-api.example/app/index.php/api/showDeviceSetting", params, showProgress, new HttpListener() {
						
						@Override
						public  void onHttpResponse(Object result) {
							try {
								listener.managerSuccess(result); 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new HttpError() {

						@Override
						public   void onHttpError(final VolleyError error) {
							// Unlike getMatch, the error reaches the listener at once, on whatever
							// thread runs this callback.
							listener.managerError(error);
						}
					});

		}
	
	//get list of teams
	public static void getListTeam(Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
		// A null map is passed where parameterized methods pass their HashMap.
		new HttpGet(context, "http://football-api.example/app/index.php/api/showClubList", null, showProgress, new HttpListener() {
					
					@Override
					public  void onHttpResponse(Object result) {
						try {
							listener.managerSuccess(result); 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new HttpError() {

					@Override
					public   void onHttpError(final VolleyError error) {
						listener.managerError(error);
					}
				});

	}

	//get setting of app
	public static void getSettingApp(Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
		// Same shape as getListTeam: no parameters, and the result is forwarded untouched, so any
		// parsing of the settings is left to the listener.
		new HttpGet(context, "http://football-api.example/app/index.php/api/settingApp", null, showProgress, new HttpListener() {
					
					@Override
					public  void onHttpResponse(Object result) {
						try {
							listener.managerSuccess(result); 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new HttpError() {

					@Override
					public   void onHttpError(final VolleyError error) {
						listener.managerError(error);
					}
				});

	}
	//get match
	public static void getDashBoardRecentMatch(Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
		// Calls the same dashboard endpoint as getDashBoard but passes a null map, so no "nor"
		// value goes with this request.
		new HttpGet(context, "http://football-api.example/app/index.php/api/showDashboard", null, showProgress, new HttpListener() {
					
					@Override
					public  void onHttpResponse(Object result) {
						try {
							listener.managerSuccess(result); 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new HttpError() {

					@Override
					public   void onHttpError(final VolleyError error) {
						listener.managerError(error);
					}
				});

	}
	
	//get DashBoard
	public static void getDashBoard(Context context, String nor, boolean showProgress, final ModelManagerListener<Object> listener) {
		Map<String, String> params = new HashMap<String, String>();
		// nor is stored exactly as given; HashMap accepts a null value, so a null argument is
		// handed on to HttpGet rather than rejected here.
		params.put("nor", nor);
		new HttpGet(context, "http://football-api.example/app/index.php/api/showDashboard", params, showProgress, new HttpListener() {
					
					@Override
					public  void onHttpResponse(Object result) {
						try {
							listener.managerSuccess(result); 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new HttpError() {

					@Override
					public   void onHttpError(final VolleyError error) {
						listener.managerError(error);
					}
				});

	}
	
	//store GCM id of the device to server
	public static void storeGcmId(final Context context, String gcmId, final ModelManagerListener<Object> listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gcm_id", gcmId);
		params.put("ime", PacketUtility.getImei(context));
		params.put("type", "1");
		// No showProgress parameter exists for registration, so the progress flag passed to
		// HttpGet is always false. The "type" entry is always the string "1".
		new HttpGet(context, "http://football-api.example/app/index.php/api/deviceRegister", params, false, new HttpListener() {
					
					@Override
					public  void onHttpResponse(Object result) {
						try {
							// The success log is written only after managerSuccess returns
							// normally; if it throws JSONException, the log line is skipped.
							listener.managerSuccess(result); 
							Log.d("GCM", "store to server success");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new HttpError() {

					@Override
					public   void onHttpError(final VolleyError error) {
						// The error log comes after the listener call, so it is written only once
						// managerError has returned.
						listener.managerError(error);
						Log.d("GCM", "store to server error");
					}
				});

	}
	
	//update subscription state 
	public static void updateDeviceSetting(Context context, boolean isSubscribe, List<String> clubSubList, boolean showProgress, final ModelManagerListener<Object> listener) {
		// club ids joined as ",id1,id2,"
		String clubSubSer = ",";
		// Each id is appended followed by a comma after the leading comma, so every id is wrapped
		// in commas. For example, ["3", "7"] gives ",3,7,", and an empty list leaves just ",".
		// clubSubList must not be null, because size() is called on it before anything else.
		if (clubSubList.size() > 0) {
			for (String clubId : clubSubList) {
				clubSubSer = clubSubSer + clubId + ",";
			}
		}
		// Logs the joined id string before the request is built.
		Log.d("euro", clubSubSer);
		
		Map<String, String> params = new HashMap<String, String>();
		// The boolean is sent as the string "1" when subscribing and "0" otherwise.
		if (isSubscribe) {
			params.put("status", "1");
		}
		else {
			params.put("status", "0");
		}
		// The joined string goes under the single key "clubId", so the whole selection travels as
		// one value, not as repeated keys.
		params.put("clubId", clubSubSer);
		
		params.put("ime", PacketUtility.getImei(context));
		
		new HttpGet(context, "http://football-api.example/app/index.php/api/updateDeviceSetting", params, showProgress, new HttpListener() {
					
					@Override
					public  void onHttpResponse(Object result) {
						try {
							listener.managerSuccess(result); 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new HttpError() {

					@Override
					public   void onHttpError(final VolleyError error) {
						listener.managerError(error);
					}
				});

	}
	
	//get next matches 
	public static void getNextMatches(String id, Context context, final ModelManagerListener<Object> listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// Same endpoint and "id" key as getMatch. Here the progress flag is fixed to false, and
		// errors reach the listener immediately instead of after getMatch's 1000 ms delay.
		new HttpGet(context, "http://football-api.example/app/index.php/api/showMatchDetail", params, false, new HttpListener() {
					
					@Override
					public  void onHttpResponse(Object result) {
						try {
							listener.managerSuccess(result); 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new HttpError() {

					@Override
					public   void onHttpError(final VolleyError error) {
						listener.managerError(error);
					}
				});

	}
	
	//get matches by group Id
	public static void getMatchesByGroup(String groupId, Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
		Map<String, String> params = new HashMap<String, String>();
		// The key is "groupId"; getStanding sends the same key to the standings endpoint.
		params.put("groupId", groupId);
		new HttpGet(context, "http://football-api.example/app/index.php/api/showMatchListByGroup", params, showProgress, new HttpListener() {
					
					@Override
					public  void onHttpResponse(Object result) {
						try {
							listener.managerSuccess(result); 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new HttpError() {

					@Override
					public   void onHttpError(final VolleyError error) {
						listener.managerError(error);
					}
				});

	}
	
	//get matches by teamId
		public static void getMatchesByTeam(String clubId, Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
			Map<String, String> params = new HashMap<String, String>();
			// The argument is named clubId and is sent under the key "clubId", the same key
			// updateDeviceSetting uses for its comma-joined list.
			params.put("clubId", clubId);
			new HttpGet(context, "http://football-api.example/app/index.php/api/showMatchListByClub", params, showProgress, new HttpListener() {
						
						@Override
						public  void onHttpResponse(Object result) {
							try {
								listener.managerSuccess(result); 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new HttpError() {

						@Override
						public   void onHttpError(final VolleyError error) {
							listener.managerError(error);
						}
					});

		}
  
	//get full matches
		public static void getAllMatches(Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
			// Takes no filter, unlike getMatchesByGroup and getMatchesByTeam, which narrow the
			// match list by one key each.
			new HttpGet(context, "http://football-api.example/app/index.php/api/showMatchList", null, showProgress, new HttpListener() {
						
						@Override
						public  void onHttpResponse(Object result) {
							try {
								listener.managerSuccess(result); 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new HttpError() {

						@Override
						public   void onHttpError(final VolleyError error) {
							listener.managerError(error);
						}
					});

		}
	
	//get all group
	public static void getGroups(Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
		// Passes no parameters, so the group list the listener receives is whatever the endpoint
		// returns unfiltered.
		new HttpGet(context, "http://football-api.example/app/index.php/api/showGroup", null, showProgress, new HttpListener() {
					
					@Override
					public  void onHttpResponse(Object result) {
						try {
							listener.managerSuccess(result); 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new HttpError() {

					@Override
					public   void onHttpError(final VolleyError error) {
						listener.managerError(error);
					}
				});

	}
	
	//get standing table
		public static void getStanding(String groupId, Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
			Map<String, String> params = new HashMap<String, String>();
			// Only one parameter is sent; groupId is passed through without checks, so an empty or
			// null value reaches HttpGet as is.
			params.put("groupId", groupId);
			
			new HttpGet(context, "http://football-api.example/app/index.php/api/showGroupStanding", params, showProgress, new HttpListener() {
						
						@Override
						public  void onHttpResponse(Object result) {
							try {
								listener.managerSuccess(result); 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new HttpError() {

						@Override
						public   void onHttpError(final VolleyError error) {
							listener.managerError(error);
						}
					});

		}
	//get information of group
		public static void getGroupInfor(String teamId, Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
			Map<String, String> params = new HashMap<String, String>();
			// The value is sent under the key "teamId", taken straight from the teamId argument.
			params.put("teamId", teamId);
			
			new HttpGet(context, "http://football-api.example/app/index.php/api/showGroupInfor", params, showProgress, new HttpListener() {
						
						@Override
						public  void onHttpResponse(Object result) {
							try {
								listener.managerSuccess(result); 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new HttpError() {

						@Override
						public   void onHttpError(final VolleyError error) {
							listener.managerError(error);
						}
					});

		}
		
		//get lineups
		public static void getLineup(String id, Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			// Lineups are requested by the same "id" key as match detail, so callers pass the
			// match id here.
			new HttpGet(context, "http://football-api.example/app/index.php/api/showLineup", params, showProgress, new HttpListener() {
						
						@Override
						public  void onHttpResponse(Object result) {
							try {
								listener.managerSuccess(result); 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new HttpError() {

						@Override
						public   void onHttpError(final VolleyError error) {
							listener.managerError(error);
						}
					});

		}
		
		//get match timeline
		public static void getTimeline(String id, Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			// The timeline is read from the events endpoint with the "id" key, like getLineup and
			// getMatch.
			new HttpGet(context, "http://football-api.example/app/index.php/api/showEvents", params, showProgress, new HttpListener() {
						
						@Override
						public  void onHttpResponse(Object result) {
							try {
								listener.managerSuccess(result); 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new HttpError() {

						@Override
						public   void onHttpError(final VolleyError error) {
							listener.managerError(error);
						}
					});

		}
	
	//get top scorers
	public static void getTopScorers(Context context,  boolean showProgress, final ModelManagerListener<Object> listener) {
		// No parameters are sent; the error path reports immediately, like most methods here.
		new HttpGet(context, "http://football-api.example/app/index.php/api/showTopScores", null, showProgress, new HttpListener() {
					
					@Override
					public  void onHttpResponse(Object result) {
						try {
							listener.managerSuccess(result); 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new HttpError() {

					@Override
					public   void onHttpError(final VolleyError error) {
						listener.managerError(error);
					}
				});

	}
	
	//get news
		public static void getNews(Context context,  final ModelManagerListener<Object> listener) {
			// Like storeGcmId, this method offers no showProgress parameter, so news is always
			// fetched with the progress flag false.
			new HttpGet(context, "http://football-api.example/app/index.php/api/showRss", null,  false, new HttpListener() {
						
						@Override
						public  void onHttpResponse(Object result) {
							try {
								listener.managerSuccess(result); 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new HttpError() {

						@Override
						public   void onHttpError(final VolleyError error) {
							listener.managerError(error);
						}
					});

		}
	
		//get treemap
		public static void getTreemap(Context context, boolean showProgress, final ModelManagerListener<Object> listener) {
			// Passes a null map; among all the methods, only this one and getMatch delay their
			// error callback.
			new HttpGet(context, "http://football-api.example/app/index.php/api/showTreeView", null, showProgress, new HttpListener() {
						
						@Override
						public  void onHttpResponse(Object result) {
							try {
								listener.managerSuccess(result); 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new HttpError() {

						// Errors for this request wait 1500 ms, longer than getMatch's 1000 ms.
						// The same Looper requirement applies, because the Handler is created on
						// the thread running this callback.
						@Override
						public   void onHttpError(final VolleyError error) {
							// report the error after a short delay
							 new Handler().postDelayed(new Runnable() {
					                public void run() {
							
							// The delayed call still runs if the caller's screen has gone away in
							// the meantime, so the listener must cope with a late managerError.
							listener.managerError(error);
					                }
					            }, 1500);
						}
					});

		}

}
