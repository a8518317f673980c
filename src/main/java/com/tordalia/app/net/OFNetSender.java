/*
 * Sends one OFNetMessage per call. send resolves the full URL from the settings on the calling
 * thread, starts a new thread to run the blocking post, and hands the result back through a
 * main-looper Handler so callbacks can touch views. post builds the form body, writes it and reads
 * the whole answer. It then fills the message in place: errorText on a refusal or I/O failure,
 * responsebean on success. Nothing limits how many sends run at once; each call gets its own
 * thread.
 */
package com.tordalia.app.net;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.util.StringUtil;
import com.tordalia.oxygen.util.JsonUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * Posts a message's parameters form-encoded to the account service on a thread of its own and
 * reports the outcome on the main thread. The service answers JSON: {"error":"..."} when it
 * refuses, else the answer the message's bean class describes.
 */
public class OFNetSender {

    public interface Callback {
        void onSuccess(OFNetMessage message);

        void onFailed(OFNetMessage message);
    }

    /**
     * Bound to the main looper, so callbacks run on the UI thread no matter which thread calls
     * send.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every answer is parsed into this only to see whether it has an error field; all other fields
     * are ignored.
     */
    static class Answer {
        String error;
    }

    public static void send(final OFNetMessage message, final Callback callback) {
        // 账号服务地址: 设置项 accountServiceUrl，未设置时取字符串资源里的默认值
        final String url = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getString("accountServiceUrl", MyApplication.appContext.getString(R.string.accountServiceUrl)) + message.path;
        new Thread() {
            @Override
            public void run() {
                // Runs on the worker thread because Android throws NetworkOnMainThreadException
                // for network I/O on the main thread.
                final boolean success = post(url, message);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(message);
                        } else {
                            callback.onFailed(message);
                        }
                    }
                });
            }
        }.start();
    }

    private static boolean post(String url, OFNetMessage message) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : message.params.entrySet()) {
                // A value never entered (e.g. the plate when the flow opens on the last page) is left out.
                if (param.getValue() != null) {
                    // The '&' separator goes before every field except the first. For example,
                    // phone=1 and password "a b" give phone=1&password=a+b, since URLEncoder turns
                    // a space into '+'.
                    form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // The \A delimiter matches only the start of input, so next() returns the whole body
            // as one token.
            Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            String json = in.next();
            in.close();
            Answer answer = (Answer) JsonUtil.fromJson(json, Answer.class);
            // An error field wins even when the HTTP status is success, and a refusal never fills
            // responsebean.
            if (!StringUtil.isEmpty(answer.error)) {
                message.errorText = answer.error;
                return false;
            }
            // The same JSON is parsed a second time, into the caller's bean type.
            if (message.beanClass != null) {
                message.responsebean = JsonUtil.fromJson(json, message.beanClass);
            }
            return true;
        } catch (IOException e) {
            // Every I/O failure ends here with one fixed text, from connecting through reading.
            // That includes HTTP error statuses, because getInputStream throws IOException for
            // them.
            message.errorText = "网络连接失败";
            return false;
        }
    }
}
