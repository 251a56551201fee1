/*
 * Counts how often each result comes back from the native crypto functions and uploads the counts
 * as events. Uploads go through an event-transfer class that is found by reflection at run time,
 * and one-off native library load reports use the same path. addCallResult raises a counter keyed
 * by the result string in one of six maps, picked by function name. startReportingTask starts a
 * single-thread scheduler. After 120 s, and then 2 hours after each run ends, it turns every
 * non-empty map into one event and clears that map. shouldLoadSoUploadVcode keeps a daily quota
 * for load reports in shared preferences. A static flag set through turnOffVcode stops recording,
 * sending and task start.
 */
package com.vivo.security.vkeybox;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import vivo.util.VLog;

public class VCodeManager {
	private static final String TAG = VCodeManager.class.getName();
	private static final String VCODE_MODULE_ID = "F763";
	/**
	 * Daily cap, applied separately to the error count and to the info count in
	 * shouldLoadSoUploadVcode.
	 */
	public static final int LOAD_SO_MAX_COUNT_ONE_DAY = 20;
	public static final String SP_FILENAME = "vKeyBoxVcodeInfo";
	public static final String SP_KEY_LAST_UPLOAD_DAY = "last_upload_day";
	public static final String SP_KEY_LOAD_SO_ERROR_COUNT = "load_so_error_count";
	public static final String SP_KEY_LOAD_SO_INFO_COUNT = "load_so_info_count";



	public static final String VCODE_EVENT_ID_LOAD_SO_INFO = VCODE_MODULE_ID+"|10001";//加载so信息上报
	public static final String VCODE_EVENT_ID_LOAD_SO_ERROR = VCODE_MODULE_ID+"|10002";//加载so失败上报
	public static final String VCODE_EVENT_ID_INIT_RESULT = VCODE_MODULE_ID+"|10003";//vcode的init函数返回值
	public static final String VCODE_EVENT_ID_ENCRYPT_RESULT = VCODE_MODULE_ID+"|10004";//vcode的encrypt函数返回值
	public static final String VCODE_EVENT_ID_DECRYPT_RESULT = VCODE_MODULE_ID+"|10005";//vcode的decrypt函数返回值
	public static final String VCODE_EVENT_ID_GETKEY_RESULT = VCODE_MODULE_ID+"|10006";//vcode的getkey函数返回值
	public static final String VCODE_EVENT_ID_ENCRYPT_FILE_RESULT = VCODE_MODULE_ID+"|10007";//vcode的文件加密函数返回值
	public static final String VCODE_EVENT_ID_DECRYPT_FILE_RESULT = VCODE_MODULE_ID+"|10008";//vcode的文件解密函数返回值

	/**
	 * Stops this instance from starting a second scheduler; it is never reset once set.
	 */
	private boolean isReportingTaskStart = false;

	/**
	 * Each map goes from a result string to how many times that result was seen since the last
	 * upload, with one map per function name that addCallResult accepts.
	 */
	private final ConcurrentHashMap<String, AtomicLong> vcodeInitResultMap = new ConcurrentHashMap<String, AtomicLong>();
	private final ConcurrentHashMap<String, AtomicLong> vcodeEncryptResultMap = new ConcurrentHashMap<String, AtomicLong>();
	private final ConcurrentHashMap<String, AtomicLong> vcodeDecryptResultMap = new ConcurrentHashMap<String, AtomicLong>();
	private final ConcurrentHashMap<String, AtomicLong> vcodeGetkeyResultMap = new ConcurrentHashMap<String, AtomicLong>();
	private final ConcurrentHashMap<String, AtomicLong> vcodeEncryptFileResultMap = new ConcurrentHashMap<String, AtomicLong>();
	private final ConcurrentHashMap<String, AtomicLong> vcodeDecryptFileResultMap = new ConcurrentHashMap<String, AtomicLong>();
	/**
	 * Static, so setting it through any instance affects every instance and the static SingleEvent
	 * as well.
	 */
	private static boolean FLAG_TURNOFF_VCODE = false;

	/**
	 * Calls getInstance() and then singleEvent(module id, eventId, current time in ms, 0, params)
	 * by reflection, so the app still runs when that class is absent; every failure, including a
	 * missing class, is only logged.
	 */
	public static void SingleEvent(String eventId, HashMap<String, String> hashMap) {
		if (FLAG_TURNOFF_VCODE) return;
		try {
			Class<?> clazz = Class.forName("com.vivo.vcodetransbase.EventTransfer");
			Method getI = clazz.getMethod("getInstance");
			Object objI = getI.invoke(null);

			Method singleEvent = clazz.getMethod("singleEvent", String.class, String.class, long.class,
					long.class, Map.class);
			singleEvent.invoke(objI, VCODE_MODULE_ID, eventId, System.currentTimeMillis(), 0, hashMap);
		}catch (ClassNotFoundException e3) {
			VLog.e(TAG, e3.getMessage() ,e3);
		}catch (NoSuchMethodException e3) {
			VLog.e(TAG, e3.getMessage() ,e3);
		}catch (IllegalAccessException e3) {
			VLog.e(TAG, e3.getMessage() ,e3);
		}catch (InvocationTargetException e3) {
			VLog.e(TAG, e3.getMessage() ,e3);
		}catch (Exception e3) {
			VLog.e(TAG, e3.getMessage() ,e3);
		}
	}

	/*
	 * 判断是否需要上传so的运行状态
	 * */
	public static boolean shouldLoadSoUploadVcode(boolean isError){
		// Without an Application there are no shared preferences to count against, so no load
		// report is allowed.
		Application app = APPVersionInfoUtils.getApplication();
		if(app == null){
			return false;
		}

		SharedPreferences sharedPrefs = app.getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE);
		Editor prefsEditor = sharedPrefs.edit();

		Date now = new Date();
		// The date string is the day key. Two calls on the same calendar day give equal strings.
		// The default "2000-01-01" sends the very first call down the new-day branch.
		SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
		String today = ft.format(now);
		String last_upload_day = sharedPrefs.getString(SP_KEY_LAST_UPLOAD_DAY,"2000-01-01");
		if(today.equals(last_upload_day)){
			// On the same day, with the error count at 19, this call stores 20 and returns true.
			// At 20 it returns false, so at most 20 reports of each kind go out per day.
			String countName = isError?SP_KEY_LOAD_SO_ERROR_COUNT:SP_KEY_LOAD_SO_INFO_COUNT;
			int counts =  sharedPrefs.getInt(countName,0);
			if (counts < LOAD_SO_MAX_COUNT_ONE_DAY) {
				prefsEditor.putInt(countName,counts+1);
				// commit writes synchronously, so the raised count is stored before the caller
				// sends its report.
				prefsEditor.commit();
				return true;
			}
		}else {
			// On a new day both counters are reset, this call counts as the first of its kind, and
			// the report is allowed.
			prefsEditor.putString(SP_KEY_LAST_UPLOAD_DAY,today);
			if(isError){
				prefsEditor.putInt(SP_KEY_LOAD_SO_ERROR_COUNT,1);
				prefsEditor.putInt(SP_KEY_LOAD_SO_INFO_COUNT,0);

			}else {
				prefsEditor.putInt(SP_KEY_LOAD_SO_ERROR_COUNT,0);
				prefsEditor.putInt(SP_KEY_LOAD_SO_INFO_COUNT,1);
			}
			prefsEditor.commit();
			return true;
		}
		return false;
	}

	/**
	 * Serialises the map as key_count+ pairs in map iteration order. For example, {"0":3,"5":1}
	 * may give "0_3+5_1+". It then adds the app name and version, sends the event and clears the
	 * map.
	 */
	private void vcodeSingleEvent(ConcurrentHashMap<String, AtomicLong> hashMap, String eventId) {
		StringBuilder sb = new StringBuilder();
		Set<Map.Entry<String, AtomicLong>> set = hashMap.entrySet();
		Iterator<Map.Entry<String, AtomicLong>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, AtomicLong> entry = iterator.next();
			sb.append(entry.getKey() + "_" + entry.getValue().toString() + "+");
		}
		HashMap<String, String> hashMap2 = new HashMap<String, String>();
		hashMap2.put("app_name", APPVersionInfoUtils.getPackageName());
		hashMap2.put("app_version", APPVersionInfoUtils.getVersionName());
		hashMap2.put("result",sb.toString());
		SingleEvent(eventId, hashMap2);
		VLog.d(TAG," Uploading vcodeSingleEvent finished,eventId:"+eventId);
		// Clearing starts a fresh counting window for the next scheduled run.
		hashMap.clear();
	}

	public void addCallResult(String func, String result) {
		if (FLAG_TURNOFF_VCODE) return;
		try {
			switch (func) {
				case "init":
					// putIfAbsent followed by get makes concurrent first calls for the same result
					// share one counter instead of replacing each other's.
					vcodeInitResultMap.putIfAbsent(result, new AtomicLong(0));
					vcodeInitResultMap.get(result).incrementAndGet();
					break;
				case "encrypt":
					vcodeEncryptResultMap.putIfAbsent(result, new AtomicLong(0));
					vcodeEncryptResultMap.get(result).incrementAndGet();
					break;
				case "decrypt":
					vcodeDecryptResultMap.putIfAbsent(result, new AtomicLong(0));
					vcodeDecryptResultMap.get(result).incrementAndGet();
					break;
				case "getKey":
					vcodeGetkeyResultMap.putIfAbsent(result, new AtomicLong(0));
					vcodeGetkeyResultMap.get(result).incrementAndGet();
					break;
				case "streamEncryptFile":
					vcodeEncryptFileResultMap.putIfAbsent(result, new AtomicLong(0));
					vcodeEncryptFileResultMap.get(result).incrementAndGet();
					break;
				case "streamDecryptFile":
					vcodeDecryptFileResultMap.putIfAbsent(result, new AtomicLong(0));
					vcodeDecryptFileResultMap.get(result).incrementAndGet();
					break;
				// Unknown function names are logged and not counted.
				default:
					VLog.w(TAG,"unknown funcName:"+func);
					break;
			}
		}catch (Exception e){
			VLog.w(TAG,"AddCallResult error:"+e.getMessage(),e);
		}
	}


	public void startReportingTask() {
		if (FLAG_TURNOFF_VCODE) return;
		if (isReportingTaskStart) {
			return;
		}
		//定时上报时间间隔为7200s : 2小时
		long reportingTime = 7200;
		//第一次上报时间为 120s 之后
		long reportingFirsttime = 120;

		isReportingTaskStart = true;
		ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
		// scheduleWithFixedDelay measures the 2-hour gap from the end of one run to the start of
		// the next.
		scheduler.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				// Only non-empty maps are uploaded, so a function with no calls since the last run
				// sends nothing.
				if (vcodeInitResultMap.size() > 0) {
					vcodeSingleEvent(vcodeInitResultMap, VCODE_EVENT_ID_INIT_RESULT);
				}

				if (vcodeEncryptResultMap.size() > 0) {
					vcodeSingleEvent(vcodeEncryptResultMap, VCODE_EVENT_ID_ENCRYPT_RESULT);
				}

				if (vcodeDecryptResultMap.size() > 0) {
					vcodeSingleEvent(vcodeDecryptResultMap, VCODE_EVENT_ID_DECRYPT_RESULT);
				}

				if (vcodeGetkeyResultMap.size() > 0) {
					vcodeSingleEvent(vcodeGetkeyResultMap, VCODE_EVENT_ID_GETKEY_RESULT);
				}

				if (vcodeEncryptFileResultMap.size() > 0) {
					vcodeSingleEvent(vcodeEncryptFileResultMap, VCODE_EVENT_ID_ENCRYPT_FILE_RESULT);
				}

				if (vcodeDecryptFileResultMap.size() > 0) {
					vcodeSingleEvent(vcodeDecryptFileResultMap, VCODE_EVENT_ID_DECRYPT_FILE_RESULT);
				}
			}

		}, reportingFirsttime, reportingTime, java.util.concurrent.TimeUnit.SECONDS);
	}

	/**
	 * Writes the shared static flag that SingleEvent, addCallResult and startReportingTask check
	 * first.
	 */
	public void turnOffVcode(boolean turnOff){
		VCodeManager.FLAG_TURNOFF_VCODE = turnOff;
	}

}
