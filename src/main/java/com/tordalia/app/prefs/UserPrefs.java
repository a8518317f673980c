/*
 * Mirrors a fixed set of keys from one SharedPreferences store into public fields that other code
 * reads directly. The constructor registers the object as a change listener and then loads every
 * key once. After that, each change to any key in the store reloads all fields, not just the
 * changed one. The class itself never writes to the store.
 */
package com.tordalia.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tordalia.app.bean.CarInfo;
import com.tordalia.oxygen.util.DebugConfig;
import com.tordalia.oxygen.util.JsonUtil;

import java.util.ArrayList;

public class UserPrefs implements SharedPreferences.OnSharedPreferenceChangeListener {
	public String username;
	public String password;
	public String mobile;
	public String userId;
	public String userType;
	public String vspId;
	public String authId;
	public String isBind;
	public String realName;
	public String email;
	public String nickName;
	public String corpId;
	public String corpName;
	public String deptId;
	public String deptName;
	public String pushId;
	public int versionFlag;
	public String provinceId;
	public String provinceName;
	public String cityId;
	public String cityName;
	public String longitude;
	public String latitude;
	public String defaultPrivObjId;
	public String privLpno;
	public String privIdName;
	public String qqTokenExpireTime;
	public String sinaTokenExpireTime;
	public ArrayList<CarInfo> cars;
	public String operatorCorpId;
	public String operatorDeptId;
	/**
	 * The snake-case keys "operator_corp_id" and "operator_dept_id" are read into these two
	 * fields, separately from the camel-case operatorCorpId and operatorDeptId keys, so each pair
	 * can hold different values.
	 */
	public String operatorCorpIdSnake;
	public String operatorDeptIdSnake;
	
	/**
	 * Kept so the change callback reloads from the same store the listener is registered on, and
	 * so finalize can unregister from it.
	 */
	private final SharedPreferences prefs;
	public String logTag = getClass().getSimpleName();
	public String openAccessorySet;
	public String openSendDangerSet;
	public String openResuceSet;

	public static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public UserPrefs(SharedPreferences prefs) {
		this.prefs = prefs;
		// Registering before the first load means any change written after this point still
		// triggers a reload. SharedPreferences holds its listeners only weakly, so updates stop
		// once nothing else references this object.
		prefs.registerOnSharedPreferenceChangeListener(this);
		loadPrefs(prefs);
	}

	/**
	 * Every string key falls back to "" when absent, and versionFlag falls back to 1. The elapsed
	 * milliseconds are logged through DebugConfig.
	 */
	private void loadPrefs(SharedPreferences prefs) {
		long start = System.currentTimeMillis();
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");
		userId = prefs.getString("userId", "");
		mobile = prefs.getString("mobile", "");
		nickName = prefs.getString("nickName", "");
		realName = prefs.getString("realName", "");
		email = prefs.getString("email", "");
		userType = prefs.getString("userType", "");
		corpId = prefs.getString("corpId", "");
		corpName = prefs.getString("corpName", "");
		deptId = prefs.getString("deptId", "");
		operatorDeptId = prefs.getString("operatorDeptId", "");
		operatorCorpId = prefs.getString("operatorCorpId", "");
		vspId = prefs.getString("vspId", "");
		authId = prefs.getString("authId", "");
		isBind = prefs.getString("isBind", "");
		deptName = prefs.getString("deptName", "");
		provinceId = prefs.getString("provinceId", "");
		provinceName = prefs.getString("provinceName", "");
		cityId = prefs.getString("cityId", "");
		cityName = prefs.getString("cityName", "");
		longitude = prefs.getString("longitude", "");
		latitude = prefs.getString("latitude", "");
		defaultPrivObjId = prefs.getString("defaultPrivObjId", "");
		privLpno = prefs.getString("privLpno", "");
		privIdName = prefs.getString("privIdName", "");
		qqTokenExpireTime = prefs.getString("qqTokenExpireTime", "");
		sinaTokenExpireTime = prefs.getString("sinaTokenExpireTime", "");
		operatorCorpIdSnake = prefs.getString("operator_corp_id", "");
		operatorDeptIdSnake = prefs.getString("operator_dept_id", "");
		
		// The car list is stored as one JSON string under "mycars". CarListType supplies the
		// generic list type for JsonUtil, and an absent key passes "" to it.
		cars = (ArrayList<CarInfo>) JsonUtil.fromJson(prefs.getString("mycars", ""),new CarListType(this).getType());
		pushId = prefs.getString("pushId", "");
		// The key is built from username, so this read must come after username is loaded:
		// username "u1" reads the key "1.3_u1".
		versionFlag = prefs.getInt("1.3_"+username, 1);
		openAccessorySet = prefs.getString("openAccessorySet", "");
	    openSendDangerSet = prefs.getString("openSendDangerSet", "");
	    openResuceSet = prefs.getString("openResuceSet", "");
		long end = System.currentTimeMillis();
		DebugConfig.debug(logTag, "loadPrefs time:" + (end-start));
	}

	@Override
	protected void finalize() {
		// Runs only if and when the garbage collector finalizes the object, so unregistering has
		// no fixed timing.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		DebugConfig.debug(logTag, "onSharedPreferenceChanged(): " + key);
		// Both parameters are ignored; every field is reread from the stored prefs.
		loadPrefs(prefs);
	}

}
