/*
 * Static Android helpers that share no state apart from two public static strings. They cover
 * pixel conversion, screenshots and bitmap files, cache and download folders, width-based text
 * splitting, emoji spans, share, dial and install intents, device identifiers, and small string
 * rules. rotateAndSave chains decodeSampled, readExifRotation and saveBitmap to rewrite a photo
 * upright at reduced size. saveScreenshot writes into getCacheDirectory, which tries
 * getExternalDir before the internal cache.
 */
package com.tordalia.app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ShareCompat;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tordalia.app.MyApplication;
import com.tordalia.client.util.EmojiUtil;
import com.tordalia.oxygen.util.DebugConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AndroidUtil {

    public static String packageName = "com.chexingzhepro.app.homerefresh";
    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 7dp at density
     * 1.5 gives 10.5 + 0.5 = 11.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * The file name has one-second resolution, so two shots in the same second share a path and
     * the later one replaces the file. The File is returned even when the cache bitmap was null or
     * writing failed, so it may not exist.
     */
    public static File saveScreenshot(Activity activity){
    	SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd_HH-mm-ss", Locale.US);
		String screenShot_name = getCacheDirectory(activity) + File.separator + sdf.format(new Date()) + ".png";
		View dView = activity.getWindow().getDecorView();
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		Bitmap bmp = dView.getDrawingCache();
		if (bmp != null) {
			try {

				FileOutputStream fos = new FileOutputStream(screenShot_name);
				
				if (null != fos) {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
            System.out.println("bitmap is NULL!");
        }
		return new File(screenShot_name);
    }

    /**
     * Uses external storage only when it is mounted and getExternalDir could create the folder;
     * otherwise falls back to context.getCacheDir().
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = getExternalDir(context, "cache");
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    /**
     * Builds <external storage>/Android/data/<package>/<type>. When that folder is missing, a
     * .nomedia file is first attempted in Android/data itself, and a failure there is only logged.
     * Null is returned only when mkdirs fails.
     */
    public static File getExternalDir(Context context, String type) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), type);
        if (!appCacheDir.exists()) {
            try {
                new File(dataDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                DebugConfig.info("tag", "Can't create \".nomedia\" file in application external cache directory");
            }
            if (!appCacheDir.mkdirs()) {
                DebugConfig.warn("tag", "Unable to create external cache directory");
                return null;

            }
        }
        return appCacheDir;
    }
    
    /**
     * Uses the device's default locale and time zone, with a two-digit year.
     */
    public static String formatTime(long ms){
        SimpleDateFormat sf = new SimpleDateFormat("yy-MM-dd HH:mm");
        Date date = new Date(ms);
        return sf.format(date);
    }
    
    /**
     * Breaks lines greedily by measured character width. With every character 10 wide and
     * splitWidth 25, "abcd" reaches 30 at "c", so "ab" is emitted and the count restarts at 10
     * with "c". Then "d" makes 20, and the end flushes "cd". A newline ends the current line and
     * is dropped, so "\n\n" gives two empty lines. A character wider than splitWidth on a fresh
     * line emits an empty line first. Null text returns null, and "" returns an empty list.
     */
    public static ArrayList<String> splitText(Paint textPaint,String text,int splitWidth){
        if(text != null){
            ArrayList<String> rst = new ArrayList<String>();
            char[] textArray = text.toCharArray();
            float tempWidth = 0;
            StringBuffer tempSb = new StringBuffer();
            for(int i=0;i<textArray.length;i++){
                float charWidth = textPaint.measureText(String.valueOf(textArray[i]));
                tempWidth += charWidth;
                if((tempWidth > splitWidth)||(textArray[i]=='\n')){
                    rst.add(tempSb.toString());
                    tempSb= new StringBuffer();
                    // The count restarts with the overflowing char's own width, because that char
                    // opens the new line; a dropped newline adds no width.
                    tempWidth = textPaint.measureText(String.valueOf(textArray[i]));
                    if(textArray[i]=='\n'){
                        tempWidth = 0;
                    }else{
                        tempSb.append(textArray[i]);
                    }
                }else{
                    tempSb.append(textArray[i]);
                }
            }
            if(tempSb.length() > 0){
                rst.add(tempSb.toString());
            }
            return rst;
        }else{
            return null;
        }
    }
    
    /**
     * Shifts the elements before from one place right: [a, b, c] with from 2 becomes [c, a, b]. An
     * index outside the list throws.
     */
    public static <T> void moveToFront(int from, ArrayList<T> list) {
        T tmp = list.get(from);
        list.remove(from);
        list.add(0, tmp);
    }
    
    public static void share(Activity context, String title, File imageFile, String referrer) {
        if (imageFile == null) {
            ShareCompat.IntentBuilder.from(context).setType("text/plain").setText(referrer).startChooser();
        }else{
            ShareCompat.IntentBuilder.from(context).setType("image/*").setText(referrer).setStream(Uri.fromFile(imageFile)).startChooser();
        }
    }

    /**
     * Writes a JPEG at quality 100, creating the file if it is missing and replacing any existing
     * content. A path that cannot be opened for writing, or a JPEG that compress cannot write in
     * full (a full disk), throws.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) throws IOException{
        File f = new File(filePath);
        if (!f.exists()) {
            f.createNewFile();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        // The compress result is held until the stream is flushed and closed, so a failed write
        // still releases the file before the IOException is thrown. Flush and close errors are
        // only logged.
        boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!written) {
            throw new IOException("JPEG not written: " + filePath);
        }
    }
    

    
    /**
     * Does nothing for a null view, or for one whose window token is null, as when it is not
     * attached. HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
     */
    public static void hideKeyboard(View v) {
		if( v != null ){
			if (MyApplication.inputMethodManager.isActive()) {
				if(v.getWindowToken() != null)
					MyApplication.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
    
    /**
     * Null, whitespace-only and "--" after trimming all count as blank, so " -- " returns true.
     */
    public static boolean isBlank(String str) {
        boolean rst = true;
        if (str != null ) {
            str = str.trim();
            if (!str.equals("") && !"--".equals(str)) {
                rst = false;
            }
        }
        return rst;
    }
    
    public static String getDeviceId(Context ctx) {
        TelephonyManager phoneMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return phoneMgr.getDeviceId();
    }
    
    /**
     * Removes every L, so "12L3L" gives "123".
     */
    public static String removeL(String str) {
        if (str.contains("L")) {
            return str.replace("L", "");
        }
        return str;
    }
    
    public static void dialNumber(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }
    
    public static String getSubscriberId(Context ctx) {
        TelephonyManager phoneMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return phoneMgr.getSubscriberId();
    }
    
    /**
     * Appends L only when the text has no T or L anywhere and is not blank: "123" becomes "123L",
     * while "12T" and "--" stay as they are. A null argument throws, since contains runs before
     * isBlank.
     */
    public static String appendL(String cpno) {
        if (!(cpno.contains("T") || cpno.contains("L")) && !isBlank(cpno)) {
            cpno = cpno + "L";
        }
        return cpno;
    }
    
    /**
     * The url is used as a local file path. The intent names the platform package installer
     * component directly, and any failure to start it is silently ignored. FLAG_ACTIVITY_NEW_TASK
     * lets a non-activity context start it.
     */
    public static void installApk(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            File file = new File(url);
            
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setComponent(new ComponentName("com.android.packageinstaller",
                    "com.android.packageinstaller.PackageInstallerActivity"));
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Replaces each "[name]" whose name is a key in EmojiUtil.emojiMap with an image span over the
     * whole token, brackets included. resultText rebuilds the text part by part to find each
     * token's offset. If "ok" is a key, "hi[ok]!" splits into "hi" and "ok]!", and the span runs
     * from 2 to 2 + 2 + 2 = 6. A part with no "]" or an unknown name stays plain text. A null
     * context or text gives an empty SpannableString.
     */
    public static SpannableString buildEmojiText(Context context, String text) {
        SpannableString result = null;
        if (context != null && text != null) {
            result = new SpannableString(text);
            String[] parts = result.toString().split("\\[");
            String resultText = "";
            for (int i = 0; i < parts.length; i++) {
                // parts after the first had a "[" before them, so only they can open a token
                if (i > 0 && parts[i].indexOf("]") >= 0) {
                    String r = parts[i].substring(0, parts[i].indexOf("]"));
                    if (EmojiUtil.emojiMap.get(r) != null) {
                        Drawable drawable = context.getResources().getDrawable(EmojiUtil.emojiMap.get(r));
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        result.setSpan(span, resultText.length(), resultText.length() + r.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                resultText = resultText + (i > 0 ? "[" : "") + parts[i];
            }
        } else {
            result = new SpannableString("");
        }
        return result;
    }
    
    public static String getMacAddress(Context ctx) {
        WifiManager wm = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        return wi.getMacAddress();
    }
    
    public static String stripEmailDomain(String orgName) {
        if (orgName != null && !"".equals(orgName)) {
            int index = orgName.indexOf("@");
            if (index > 0) {
                orgName = orgName.substring(0, index);
            }
        }
        return orgName;
    }
    
    /**
     * Reads the size with a bounds-only pass, then decodes with inSampleSize set to the long side
     * divided by a 1024 target. A 4000x3000 file gives reqWidth 1024 and reqHeight 768, so
     * inSampleSize is (int)(4000 / 1024) = 3. The decoder rounds that down to the power of two 2,
     * giving 2000x1500. Images within 1024 on both sides decode at full size, and an unreadable
     * file yields null.
     */
    public static Bitmap decodeSampled(String src) {
    	final int REQ_WIDTH = 1024;   
    	final int REQ_HEIGHT = 1024;  
    	
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(src, options);
        final int width = options.outWidth;
        final int height = options.outHeight;

        float reqWidth = width;
        float reqHeight = height;
        if(width > REQ_WIDTH || height > REQ_HEIGHT){
            if( width > height ){
                reqWidth = REQ_WIDTH;
                reqHeight = REQ_WIDTH * height/width;
            }else{
                reqWidth = REQ_HEIGHT * width/height;
                reqHeight = REQ_HEIGHT;
            }
        }
        

        int inSampleSize = 1;
        if (width > height && width > reqWidth) {
            inSampleSize = (int) (options.outWidth / reqWidth);
        } else if (width <= height && height > reqHeight) {
            inSampleSize = (int) (options.outHeight / reqHeight);
        } 

        
        
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(src, options);
    }

    /**
     * On API 8 and later the folder is chatDirName inside the public Downloads directory;
     * otherwise it is chatDirName inside the storage root. The returned folder may still be
     * missing if mkdirs fails.
     */
    public static File getDownloadDir(Context context) {
        File root;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        else
            root = Environment.getExternalStorageDirectory();
        File dir = new File(root, chatDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
    public static String chatDirName = "ofchat";
    
    /**
     * Returns 0 when the file cannot be read, the tag is missing, or the orientation is anything
     * other than the three plain rotations. Mirrored orientations therefore also give 0.
     */
    public static int readExifRotation(String path) {
        int rotation = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            Log.e("test", "cannot read exif", e);
        }
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                }
            }
        }
        return rotation;
    }
    /**
     * The file at path is always rewritten as a JPEG at quality 100, even with no rotation, so it
     * also ends up downscaled by decodeSampled. Returns false when the image cannot be decoded or
     * saveBitmap throws.
     */
    public static boolean rotateAndSave(String path) {
        boolean result = false;
        Bitmap sourceBitmap = decodeSampled(path);
        int rotation= readExifRotation(path);
        if (sourceBitmap != null) {
            Bitmap rotateBitmap = null;
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                rotateBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            } else
                rotateBitmap = sourceBitmap;
            try {
                AndroidUtil.saveBitmap(rotateBitmap, path);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }
}
