/*
 * Fills static fields that other code reads without needing a context: the application context,
 * the input method manager, and the photo server address in the shared DataCache. The caches and
 * the extras map are static and last as long as the process. A value one screen puts in them stays
 * visible to every later screen until it is overwritten. onCreate must run before appContext or
 * inputMethodManager is read, because both are null until then.
 */
package com.tordalia.app;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import com.apai.xfinder4personal.cbm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

/**
 * Holds the app-wide context, the input method manager and the small caches that screens share,
 * and sets up the shared image loader.
 */
public class MyApplication extends Application {
    public static Context appContext;
    public static InputMethodManager inputMethodManager;
    /**
     * Created with the class, so getCacheManager never returns null, even before onCreate runs.
     */
    private static CacheManager cacheManager = new CacheManager();
    private static DataCache dataCache = new DataCache();
    /**
     * Objects handed from one screen to the next, keyed by name.
     */
    private static HashMap<String, Object> extras = new HashMap<String, Object>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The shared ImageLoader must be initialised once before any displayImage call, such as
        // the colour preview's; this uses the default configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        // 照片服务器地址: 设置项 xmppServiceUrl，未设置时取字符串资源里的默认值
        dataCache.xmppServiceUrl = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("xmppServiceUrl", getString(R.string.xmppServiceUrl));
    }

    public static CacheManager getCacheManager() {
        return cacheManager;
    }

    public static DataCache getDataCache() {
        return dataCache;
    }

    public static void putExtra(String key, Object value) {
        // Putting an existing key replaces its value, and nothing here removes entries, so an
        // object stays reachable until its key is reused.
        extras.put(key, value);
    }

    public static Object getExtra(String key) {
        return extras.get(key);
    }

    /**
     * Values kept for the signed-in user, such as the phone a registration succeeded with.
     */
    public static class CacheManager {
        public String phone;
    }

    /**
     * Server addresses read from the settings.
     */
    public static class DataCache {
        public String xmppServiceUrl;
    }
}
