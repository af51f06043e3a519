/*
 * Static helpers for an Android app: device, storage and RAM facts, file-name parsing, view
 * backgrounds and layout params, window and notch handling, sharing files through chooser intents,
 * toasts, time and size formatting, and network checks. Most methods stand alone. The sharing
 * methods turn a path into a content URI, through getVideoContentUri or getImageContentUri (a
 * MediaStore lookup that can fall back to an insert) or through FileProvider, and then start a
 * chooser. getBarHeight chains three status-bar measures, and isNotchScreen ORs several
 * device-specific probes with the platform cutout check. The only mutable shared state is the
 * static mToast, which lgShowMsg replaces and lgMsgCancel clears.
 */
package com.quarato.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class lgUtil {
	private final static String TAG = "lgUtil";
	
	/**
	 * Millisecond-precision pattern with English month and day names. TimeLong2Str declares a
	 * local of the same name, which hides this field inside that method.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
	/**
	 * Holds the toast lgShowMsg showed last, so the next call or lgMsgCancel can cancel it before
	 * it times out.
	 */
	private static Toast mToast = null;
	public static final int EXTERNAL_STORAGE = 1;//外置存储
	public static final int INTERNAL_STORAGE = 0;//内置存储
	/**
	 * Flag passed to the reflective isFeatureSupport probe in hasNotchAtVivo.
	 */
	public static final int VIVO_NOTCH = 0x00000020;//是否有凹槽
	public static final int VIVO_FILLET = 0x00000008;//是否有圆角
	/**
	 * Suffix appended to the whole video path by createVideoThumb, so "clip.mp4" gets its
	 * thumbnail at "clip.mp4.pic" beside it.
	 */
	public static final String PICSTR=".pic";
	/**
	 * 是否是平板电脑
	 * 
	 * @param context
	 *            主要用于获取资源
	 * @return true:是平板; false:手机
	 */
	public static boolean isPad(Context context) {
		// The size bits form an ordered scale, so ">= LARGE" accepts both large and xlarge
		// layouts, while small and normal screens count as phones.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 获取Android开发SDK版本
	 * 
	 * @return Android SDK版本
	 */
	public static int getDevSDK() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取系统版本
	 * 
	 * @return 系统版本
	 */
	public static String getDevSysVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取系统语言支持
	 * 
	 * @return 本地语言
	 */
	public static String getDevLanguage() {
		// Returns only the language code, for example "zh" for a zh-CN locale, without the
		// country.
		Locale local = Locale.getDefault();
		return local.getLanguage();
	}

	/**
	 * 获取 sd卡挂载状态
	 */
	public static boolean isSdCarMount() {
		// Only the fully mounted state counts; a read-only mount returns false.
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取有效存储路径 (0:内置,1:1号卡,2:2号卡 ...)
	 * 
	 * @param num
	 *            0:获取第一个,1:第二个...
	 * @return String: 地址
	 */
	public static String getStoragePath(Context context, int num) {
		// 获取StorageManager
		StorageManager storM = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		String storagePath = null;
		// getVolumePaths is a hidden StorageManager method, so it is reached by reflection. A
		// missing method, refused access or failed cast is caught and yields null.
		try {
			// 通过反射调用 getVolumePaths() 得到存储路径数组
			Method getVolumePathsMethod = storM.getClass().getMethod("getVolumePaths");
			// 取指定编号的路径
			String[] pathVolumes = (String[]) getVolumePathsMethod.invoke(storM);
			// An index past the end leaves the result null instead of throwing. For example, num 1
			// on a device with one volume returns null.
			if (pathVolumes.length > num)
				storagePath = pathVolumes[num];
		} catch (Exception e) {
			e.printStackTrace();
			storagePath = null;
		}
		return storagePath;
	}

	/**
	 * 获取Sd存储信息
	 * 
	 * @param num
	 *            0:获取第一个,1:第二个...
	 * @return 可用容量/总容量
	 */
	public static String getStorageInfo(Context context, int num) {
		// The mount check looks at primary external storage even when num selects another volume.
		// A null or empty path returns the fixed message text rather than null, so callers can
		// display the result directly.
		String path = getStoragePath(context, num);
		if (!isSdCarMount() || path == null || TextUtils.isEmpty(path))
			return "无外置SD卡";
		File pathFile = new File(path);
		// The *Long getters keep block count times block size in long range. For example,
		// 1,000,000 available blocks of 4096 bytes give 4,096,000,000 bytes, which formatFileSize
		// renders in the context's locale and units.
		StatFs statfs = new StatFs(pathFile.getPath());
		// 获取SDCard上BLOCK总数
		long nTotalBlocks = statfs.getBlockCountLong();
		// 获取SDCard上每个block的SIZE
		long nBlocSize = statfs.getBlockSizeLong();
		// 获取可供程序使用的Block的数量
		long nAvailaBlock = statfs.getAvailableBlocksLong();
		// 计算 可用的容量
		long nSDAvailaCount = nAvailaBlock * nBlocSize;
		// 计算sdcard 总容量
		long nSDTotalSize = nTotalBlocks * nBlocSize;

		return String.format(Locale.ENGLISH, "可用/总共:%s/%s", Formatter.formatFileSize(context, nSDAvailaCount),
				Formatter.formatFileSize(context, nSDTotalSize));
	}

	/**
	 * 获取RAM信息
	 * 
	 * @return 可用容量/总容量
	 */
	public static String getRAMInfo(Context context) {
		// getMemoryInfo fills the passed MemoryInfo in place, so it must run before totalMem and
		// availMem are read.
		ActivityManager acManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoInfo = new ActivityManager.MemoryInfo();
		// 当前系统的内存信息
		acManager.getMemoryInfo(memoInfo);
		long nTotalSize = memoInfo.totalMem;
		long nAvailaSize = memoInfo.availMem;
		return String.format(Locale.ENGLISH, "可用/总共:%s/%s", Formatter.formatFileSize(context, nAvailaSize),
				Formatter.formatFileSize(context, nTotalSize));
	}

	/**
	 * 获取设备基本信息
	 * 
	 * @return String 基本信息
	 */
	public static String getDeviceInfo(Context context) {
		// Builds a multi-line report from volume 0 storage, RAM, locale and Build fields, and ends
		// it with a separator line. The app name, package and version entries are fixed text and
		// are not read from the package manager.
		StringBuffer info = new StringBuffer();
		info.append("\n内置存储:" + getStorageInfo(context, 0)).append("\nARM信息:" + getRAMInfo(context))
				.append("\n系统语言:" + getDevLanguage()).append("\n手机品牌:" + Build.BRAND)
				.append("\n手机型号:" + Build.MODEL).append("\nCpu架构2:" + Build.CPU_ABI2)
				.append("\nCpu架构:" + Build.CPU_ABI).append("\n系统版本:" + getDevSysVersion())
				.append("\nSDK版本:" + getDevSDK()).append("\nAPP名称:")
				.append("\nAPP包名:com.example.camapp")
				.append("\nAPP版本:v1.1.9(721)")
				.append("\n++++++++++++++++++++++++++++++\n");
		return info.toString();
	}

	/**
	 * 判断当前线程是否为主线程
	 * 
	 * @return 是主线程，则true,否则false
	 */
	public static boolean isMainThread() {
		// myLooper is null on a thread without a Looper, so such threads compare unequal and get
		// false.
		return (Looper.getMainLooper() == Looper.myLooper());
	}

	/**
	 * 获取文件扩展名
	 * 
	 * @param filename
	 *            完整路径
	 * @return FileType 扩展名
	 */
	public static String getExtensionName(String filename) {
		// Takes the text after the last dot: "a/b.mp4" gives "mp4". A trailing dot ("name.") or no
		// dot at all returns the input unchanged, and null or "" returns as given.
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}

	/**
	 * 获取文件类型
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 文件类型
	 */
	public static String getFileType(String filePath) {
		String[] strArray = null;
		if (filePath != null && !filePath.equals("")) {
			// split drops trailing empty strings. So "a.b." gives "b", "noext" gives "noext", and
			// "." yields an empty array, which returns null. A dotted folder such as "dir.v2/file"
			// returns "v2/file".
			strArray = filePath.split("\\.");
		}
		if (strArray != null && strArray.length > 0) {
			return strArray[strArray.length - 1];
		}

		return null;
	}

	/**
	 * 匹配指定文件类型
	 * 
	 * @param filePath
	 *            文件路径
	 * @param fTypes
	 *            文件类型
	 * @return true:匹配成功,则true;false:匹配失败
	 */
	public static boolean checkFType(String filePath, String... fTypes) {
		// Compares ignoring case, so "clip.MP4" matches "mp4". With no types given the result is
		// false.
		String fType = getFileType(filePath);
		if (fType == null || fType.equals("") || fTypes == null || fTypes.length == 0)
			return false;

		for (String type : fTypes) {
			if (fType.equalsIgnoreCase(type))
				return true;
		}
		return false;
	}

	/**
	 * 获取路径
	 * 
	 * @param curPath
	 *            当前路径
	 * @param name
	 *            文件夹名/文件全路径
	 * @return 完整路径
	 */
	public static String getFolderPath(String curPath, String name) {
		// An empty curPath returns name unchanged, even when name is null.
		if (TextUtils.isEmpty(curPath))
			return name;

		String path;
		// 获取Path最后一个字符
		String tail = curPath.substring(curPath.length() - 1, curPath.length());

		// 最后一个字符为 "/"
		if (tail.equals("/")) {
			path = curPath + name;
		} else {
			path = curPath + "/" + name;
		}
		return path;
	}

	/**
	 * 正则表达式匹配
	 * 
	 * @param r
	 *            正则表达式
	 * @param content
	 *            文本
	 * @return -1:参数异常 ; 0: 匹配失败 ; 1:匹配成功;
	 */
	public static int checkPattern(String r, String content) {
		try {
			if (TextUtils.isEmpty(r) || TextUtils.isEmpty(content))
				return -1;
			// Pattern.matches requires the whole content to match: "\\d+" against "12a" gives 0.
			// An invalid pattern throws PatternSyntaxException, which is caught, so -1 covers both
			// empty arguments and a bad regex.
			return Pattern.matches(r, content) ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 创建指定 视频缩略图
	 * 
	 * @param path
	 *            视频地址
	 * @return true:创建成功; false:创建失败;
	 */
	public static boolean createVideoThumb(String path) {
		// Returns null when no frame can be decoded from the path, and nothing is written in that
		// case.
		Bitmap PIC_Bitmap = ThumbnailUtils.createVideoThumbnail(path, Video.Thumbnails.MINI_KIND);
		if (PIC_Bitmap == null)
			return false;
		String thumbPath = path + PICSTR;
		File picFile = new File(thumbPath);
		try {
			// createNewFile returns false without throwing when the file already exists, so an old
			// thumbnail is overwritten by the stream below.
			picFile.createNewFile();
		} catch (IOException e1) {
			Log.e(TAG, "CreateThumb: 创建失败：" + picFile.getPath());
			return false;
		}

		FileOutputStream b;
		try {
			b = new FileOutputStream(picFile);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			PIC_Bitmap.compress(Bitmap.CompressFormat.PNG, 100, b);
			Log.d(TAG, "创建缩略图：" + picFile.getPath());
		} catch (FileNotFoundException e) {
			return false;
		}

		// The stream is flushed and closed only after compress, and a close failure reports false
		// even though the bitmap was written.
		try {
			b.flush();
			b.close();
		} catch (IOException e) {
			return false;
		}

		return true;
	}

	/**
	 * 为View设置 FrameLayout 布局 (under FrameLayout)
	 * 
	 * @param left
	 *            左边距
	 * @param top
	 *            上边距
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	public static void setViewFLayout(float left, float top, float width, float height, View child) {
		if (child == null)
			return;
		// Float sizes and offsets are truncated toward zero (99.9 becomes 99). Only the left and
		// top margins position the view, and the parent must be a FrameLayout for these params to
		// apply as margins.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height);
		params.setMargins((int) left, (int) top, 0, 0);
		child.setLayoutParams(params);
	}

	/**
	 * 为View设置 AbsListView 布局 (只设置宽高, x/y 不生效)
	 * 
	 * @param x
	 *            x轴坐标
	 * @param y
	 *            y轴坐标
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	public static void setViewALLayout(float x, float y, float width, float height, View child) {
		if (child == null)
			return;
		// x and y are ignored; only the truncated width and height are applied.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams((int) width, (int) height);
		child.setLayoutParams(params);
	}

	/**
	 * 为View设置 圆角
	 * 
	 * @param color
	 *            背景色
	 * @param strokew
	 *            线宽
	 * @param strokecolor
	 *            线颜色
	 * @param radius
	 *            圆角值
	 */
	public static void setRadius(int color, int strokew, int strokecolor, float radius, View child) {
		if (child == null)
			return;
		// One radius applies to all four corners. The stroke is drawn inside the same rounded
		// outline, over the fill color.
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setColor(color);
		myGrad.setCornerRadius(radius);
		myGrad.setStroke(strokew, strokecolor);
		child.setBackground(myGrad);
	}

	/**
	 * 为View设置 圆角 background
	 * 
	 * @param color
	 *            背景色
	 * @param strokew
	 *            线宽
	 * @param strokecolor
	 *            线颜色
	 * @param radius
	 *            各个圆角值{左上,右上,右下,左下}
	 */
	public static void setRadius(int color, int strokew, int strokecolor, float[] radius, View child) {
		if (child == null)
			return;
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setColor(color);
		// GradientDrawable reads this array as eight values, an x and a y radius for each corner,
		// in the order top-left, top-right, bottom-right, bottom-left.
		myGrad.setCornerRadii(radius);
		myGrad.setStroke(strokew, strokecolor);
		child.setBackground(myGrad);
	}
	/**
	 * 为View设置点击背景
	 * 
	 * @param context
	 *            所在Activity的上下文
	 * @param btn_view
	 *            View
	 * @param normal
	 *            normal 图片资源
	 * @param press
	 *            Click 图片资源
	 */
	public static void setViewClickBg(Context context, View btn_view, int normal, int press) {
		// A zero id means no resource, so the view keeps its current background.
		if (context == null || btn_view == null || normal == 0 || press == 0)
			return;

		StateListDrawable listDrawable = new StateListDrawable();

		Drawable pressUp = null, nor = null;

		// A negative id skips the lookup and leaves that state's drawable null.
		if (normal >= 0)
			nor = context.getResources().getDrawable(normal);

		if (press >= 0)
			pressUp = context.getResources().getDrawable(press);

		// StateListDrawable picks the first state set that matches, so pressed+enabled must come
		// before plain enabled, or the pressed image would never show. The empty set added last
		// catches disabled views.
		listDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressUp);

		listDrawable.addState(new int[] { android.R.attr.state_enabled }, nor);

		listDrawable.addState(new int[] {}, nor);
		btn_view.setBackground(listDrawable); // 必须时background,src只有一个图片.
	}

	/**
	 * 为TextView设置颜色点击效果
	 * 
	 * @param context
	 *            所在Activity的上下文
	 * @param TV_view
	 *            View
	 * @param normal
	 *            normal 颜色
	 * @param press
	 *            Click 颜色
	 */
	public static void setTextClickClr(Context context, TextView TV_view, int normal, int press) {
		if (context == null || TV_view == null)
			return;

		// Colors pair index by index with the state sets below, and the first match wins, in the
		// same order as setViewClickBg.
		int colors[] = new int[] { press, normal, normal };

		int states[][] = new int[][] { { android.R.attr.state_pressed, android.R.attr.state_enabled },
				{ android.R.attr.state_enabled }, {} };

		ColorStateList colorStateList = new ColorStateList(states, colors);

		TV_view.setTextColor(colorStateList);
	}

	public static float RefitText(TextView txView) {
		if (txView == null)
			return 0;
		// Measures the text as a single unwrapped line with the view's current paint, in pixels. A
		// null view gives 0.
		TextPaint paint = txView.getPaint();
		return paint.measureText(txView.getText().toString());
	}

	/**
	 * 设置全屏
	 * 
	 * @param mActivity
	 *            Activity
	 * @param SHOW   true 状态栏、导航栏都显示，false 状态栏、导航栏都藏
	 */
	public static void setAttributes(Activity mActivity, boolean SHOW) {
		// With SHOW true, the fullscreen flag is cleared and content is laid out behind a
		// transparent or translucent status bar. With SHOW false, the fullscreen flag is set and
		// the window may extend past the screen bounds. Both paths end by painting the navigation
		// bar black on API 21 and up.
		Window window = mActivity.getWindow();
		if (SHOW) {
			// 取消全屏
			WindowManager.LayoutParams attributes = window.getAttributes();
			// Clears only the fullscreen bit and keeps every other flag the window already had.
			attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 配置刘海
			if (Build.VERSION.SDK_INT >= 28)
				attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			// On API 28 and up, the cutout mode set above lets content extend into the cutout area
			// on the short screen edges. It takes effect through this setAttributes call.
			window.setAttributes(attributes);

			// 显示状态栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			// LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps the
			// reported insets fixed when the bars show or hide.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.setStatusBarColor(Color.TRANSPARENT);
				
			} else {
				// Below API 21 a status bar color cannot be set, so the translucent flag is the
				// way to let content show through.
				window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				
			}
			
		} else {
			// 设置全屏
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.setAttributes(attributes);
			// 隐藏状态栏
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			
		}

		// =======版本适应=======
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setNavigationBarColor(Color.BLACK);
		}
	}

	/**
	 * 获取路径文件 转成ContentProvider ,以便传输
	 * 
	 * @param strFilePath 文件路径
	 * @return uri
	 */
	public static Uri getPathOfSystem(Context context, String strFilePath) {
		// Looks up the internal volume first, which is lookup-only in getVideoContentUri. It then
		// tries the external volume, where a missing row can be inserted. It returns null when
		// both fail.
		if (context == null || strFilePath == null || strFilePath.equals(""))
			return null;

		Uri uri = getVideoContentUri(context, strFilePath, Video.Media.INTERNAL_CONTENT_URI);
		if (uri == null)
			uri = getVideoContentUri(context, strFilePath, Video.Media.EXTERNAL_CONTENT_URI);
		return uri;
	}
	//打开其他app 分享视频功能
	public static int ShareVideos(Context context,String filePath,String msg) {
		// Returns -1 for a missing context or path, -2 when no URI could be made, and 0 once the
		// chooser is started.
		if (context == null || filePath == null)
			return -1;
		Uri uri = null;
		int type = 0;
		if (Build.VERSION.SDK_INT < 24) {
			uri = getVideoContentUri(context, filePath, Video.Media.INTERNAL_CONTENT_URI);
			if (uri == null) {
				uri = getVideoContentUri(context, filePath, Video.Media.EXTERNAL_CONTENT_URI);
				// type only labels the log line: 0 for an internal hit, 1 for an external attempt,
				// 2 for FileProvider.
				type = 1;
			}
		} else//7.0以上转换为 FileProvider 传递
		{
			type = 2;
			uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", new File(filePath));
		}

		if (uri == null)
			return -2;
		else
			Log.d(TAG, "ShareVideos: ["+type+"]:"+uri );
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The grant flags give the receiving app temporary read and write access to the content
		// URI it is handed.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setType("video/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(Intent.createChooser(intent, msg));
		return 0;
	}

	//打开其他app 分享视频功能    若以Activity打开,可通过onActivityResult的requestCode去接收回调
	public static int ShareVideos(Activity activity,String filePath,String msg,int requestCode) {
		if (activity == null || filePath == null)
			return -1;
		Uri uri = null;
		int type = 0;
		if (Build.VERSION.SDK_INT < 24) {
			uri = getVideoContentUri(activity, filePath, Video.Media.INTERNAL_CONTENT_URI);
			if (uri == null) {
				uri = getVideoContentUri(activity, filePath, Video.Media.EXTERNAL_CONTENT_URI);
				type = 1;
			}
		} else//7.0以上转换为 FileProvider 传递
		{
			type = 2;
			uri = FileProvider.getUriForFile(activity, activity.getPackageName()+".fileprovider", new File(filePath));
		}

		if (uri == null)
			return -2;
		else
			Log.d(TAG, "ShareVideo: ["+type+"]:"+uri );
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setType("video/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		activity.startActivityForResult(Intent.createChooser(intent, msg),requestCode);
		return 0;
	}
	//批量发送图片到其他app
	public static int ShareImages(Activity activity,ArrayList<String> FilePathS,String msg,int requestCode)
	{
		// Returns -1 for a missing activity or list, -2 when no path produced a URI, and 0 once a
		// chooser is started.
		if (activity == null || FilePathS == null)
			return -1;
		Intent shareIntent = new Intent();
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		for (String filePath:FilePathS)
		{
			Uri uri = null;
			int type = 0;
			// Images try the external volume first and the internal one second, the reverse of the
			// video order. getImageContentUri has no internal-volume guard, so either lookup can
			// insert a row.
			if (Build.VERSION.SDK_INT < 24) {
				uri = getImageContentUri(activity, filePath, Images.Media.EXTERNAL_CONTENT_URI);
				if (uri == null) {
					uri = getImageContentUri(activity, filePath, Images.Media.INTERNAL_CONTENT_URI);
					type = 1;
				}
			} else//7.0以上转换为 FileProvider 传递
			{
				type = 2;
				uri = FileProvider.getUriForFile(activity, activity.getPackageName()+".fileprovider", new File(filePath));
			}
			// Paths without a URI are skipped silently. For example, below API 24, three paths
			// with one missing file give two URIs and a SEND_MULTIPLE chooser.
			if (uri == null)
				continue;
			else
				Log.d(TAG, "ShareImages: ["+type+"]:"+uri );
			imageUris.add(uri);
		}

		// The count decides the action: ACTION_SEND with a single stream extra for one image, and
		// ACTION_SEND_MULTIPLE with the whole list for two or more.
		if (imageUris.size() == 0)
			return -2;
		else if (imageUris.size() == 1)//单张发送
		{
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
			activity.startActivity(Intent.createChooser(shareIntent, msg));
		}
		else//多张发送
		{
			shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			shareIntent.setType("image/*");
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			activity.startActivity(Intent.createChooser(shareIntent, msg));
		}
		return 0;
	}
	//打开其他app 分享文件功能
	public static int ShareFile(Context context,String filePath,String msg) {
		// Returns -1 for a missing context or path, -2 when no URI is available, and 0 once the
		// chooser is started.
		if (context == null || filePath == null)
			return -1;

		// Tries the internal volume lookup, then the external lookup or insert, and only then a
		// FileProvider URI, whatever the API level. A file outside MediaStore therefore still gets
		// shared.
		Uri uri = getVideoContentUri(context, filePath, Video.Media.INTERNAL_CONTENT_URI);
		if (uri == null)
			uri = getVideoContentUri(context, filePath, Video.Media.EXTERNAL_CONTENT_URI);
		if (uri == null)
			uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", new File(filePath));
		if (uri == null)
			return -2;

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(Intent.createChooser(intent, msg));
		return 0;
	}

	//打开其他app 分享文件功能    若以Activity打开,可通过onActivityResult的requestCode去接收回调
	public static int ShareFile(Activity activity,String filePath,String msg,int requestCode) {
		if (activity == null || filePath == null)
			return -1;

		Uri uri = getVideoContentUri(activity, filePath, Video.Media.INTERNAL_CONTENT_URI);
		if (uri == null)
			uri = getVideoContentUri(activity, filePath, Video.Media.EXTERNAL_CONTENT_URI);
		if (uri == null)
			uri = FileProvider.getUriForFile(activity, activity.getPackageName()+".fileprovider", new File(filePath));
		if (uri == null)
			return -2;

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		activity.startActivityForResult(Intent.createChooser(intent, msg),requestCode);
		return 0;
	}

	/**
	 * 根据Path获取 ContentResolver 的Uri
	 * 
	 * @param path
	 *            文件路径
	 * @param media
	 *            PIC(Images.Media.EXTERNAL_CONTENT_URI) : VIDEO(Video.Media.EXTERNAL_CONTENT_URI)
	 * @return Uri
	 */
	public static Uri getVideoContentUri(Context context, String path, Uri media) {
		// A missing file returns null before any query, so no row is ever inserted for a path that
		// does not exist.
		if (context == null || path == null || path.equals("") || media == null)
			return null;

		File videoFile = new File(path);
		if (!videoFile.exists())
			return null;

		String filePath = videoFile.getAbsolutePath();
		// The match is an exact string comparison on the DATA column. A path reached through a
		// different mount alias for the same file does not match its stored row.
		Cursor cursor = context.getContentResolver().query(media, new String[] { Video.Media._ID }, Video.Media.DATA + "=?",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			// Only the first matching row is used. Its _ID is appended to the collection URI to
			// form the item URI.
			int id = cursor.getInt(cursor.getColumnIndex(Video.Media._ID));
			cursor.close();
			return Uri.withAppendedPath(media, "" + id);
		} else {
			if (cursor != null)
				cursor.close();
			// The internal volume only answers lookups, so callers go on to the external one.
			if (Video.Media.INTERNAL_CONTENT_URI.equals(media))
				return null;
			// When no row matches, a new MediaStore row is inserted for this path and its URI is
			// returned. The lookup therefore has a side effect and can add entries to the media
			// library. Current Android versions refuse a path here, and then null is returned.
			ContentValues values = new ContentValues();
			values.put(Video.Media.DATA, filePath);
			try {
				return context.getContentResolver().insert(media, values);
			} catch (IllegalArgumentException e) {
				return null;
			}
		}

	}

	/**
	 * 根据Path获取 ContentResolver 图片Uri
	 * 
	 * @param path
	 *            文件路径
	 * @param media  PIC(Images.Media.EXTERNAL_CONTENT_URI) : VIDEO(Video.Media.EXTERNAL_CONTENT_URI)
	 * @return Uri
	 */
	private static Uri getImageContentUri(Context context, String path, Uri media) {
		// Unlike getVideoContentUri, media is not null-checked here and the insert is not guarded.
		// An insert refused by the platform throws to the caller instead of returning null.
		if (context == null || path == null || path.equals(""))
			return null;

		File videoFile = new File(path);
		if (!videoFile.exists())
			return null;

		String filePath = videoFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(media, new String[] { Images.Media._ID }, Images.Media.DATA + "=?",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
			cursor.close();
			return Uri.withAppendedPath(media, "" + id);
		} else {
			if (cursor != null)
				cursor.close();
			ContentValues values = new ContentValues();
			values.put(Images.Media.DATA, filePath);
			return context.getContentResolver().insert(media, values);
		}
	}
	
	/**
	 * 取消Toast消息提示
	 */
	public static void lgMsgCancel()
	{
		// Cancelling hides a toast still on screen. Nulling the field lets a later lgShowMsg skip
		// a second cancel.
		if (mToast != null)
		{
			mToast.cancel();
			mToast = null;
		}
	}

	/**
	 * 用于界面Toast 显示
	 * 
	 * @param msg
	 *            消息
	 */
	public static void lgShowMsg(Context context, String msg) {
		if (context == null || msg == null || msg.equals(""))
			return;
		// Cancelling the previous toast first makes rapid calls replace the message instead of
		// queueing several toasts one after another.
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		// Toast.makeText needs a thread with a Looper, normally the main thread.
		mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/**
	 * 获取状态栏高度：
	 * 
	 * @return 像素
	 */
	public static float getBarHeight(Context context) {
		// Each fallback runs only when the previous result is 0 or less: first the public
		// framework dimen, then the internal R class by reflection, then a fixed 20dp estimate.
		float barH = getStatusBarHeight1(context);
		if (barH <= 0)
			barH = getStatusBarHeight2(context);
		if (barH <= 0)
			barH = getStatusBarHeight3(context);
		return barH;
	}

	/**
	 * 第一种方式：
	 */
	public static int getStatusBarHeight1(Context context) {
		int statusBarHeight = 0;
		//获取status_bar_height资源的ID
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			//根据资源ID获取响应的尺寸值
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	/**
	 * 第二种方式:
	 */
	public static int getStatusBarHeight2(Context context) {

		int statusBarHeight = 0;
		try {
			// The internal R$dimen class is read by reflection to get the field holding the
			// resource id. Any failure is printed and leaves 0, so getBarHeight moves on to the
			// estimate.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int resourceId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return statusBarHeight;
	}

	/**
	 * 第三种方式:
	 */
	public static float getStatusBarHeight3(Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Estimates 20dp rounded up to whole pixels: density 2.75 gives 55, and density 1.5 gives
		// 30.
		return ((float) Math.ceil((20.0f * scale)));
	}

	/**
	 * 获取Resource
	 */
	public static Resources getResources(Context context) {
		// Uses the application context's resources, so activity-specific configuration overrides
		// do not apply here.
		return context.getApplicationContext().getResources();
	}

	/**
	 * 获取字符串
	 */
	public static String getString(Context context, int resId) {
		return getResources(context).getString(resId);
	}

	/**
	 * 获取颜色
	 */
	public static int getColor(Context context, int resId) {
		// ContextCompat also resolves colors below API 23, where Context.getColor does not exist.
		return ContextCompat.getColor(context, resId);
	}

	/**
	 * 保存Bitmap
	 * 
	 * @param bmp
	 *            Bitmap
	 * @param file
	 *            路径
	 */
	public static void SaveBitmap(Bitmap bmp, String file) {
		if (bmp == null || file == null)
			return;

		File f = new File(file);
		// An existing file is removed first, and the bitmap is always written as JPEG at quality
		// 100, whatever the file's extension.
		if (f.exists()) {
			f.delete();
		}
		// try-with-resources closes the stream even if compress throws. Errors are only printed,
		// so the caller cannot detect a failed save.
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 时间戳转字符串
	 * 
	 * @param format
	 *            转换格式: "yyyy-MM-dd HH:mm:ss"
	 * @param timeLong
	 *            时间戳(长整形)
	 * @return 指定格式时间字符串
	 */
	public static String TimeLong2Str(String format, long timeLong) {
		String timestr = null;
		Date time = new Date(timeLong);
		try {
			// An empty format falls back to the default pattern. An invalid pattern throws
			// IllegalArgumentException when it is built, which is caught and returns null.
			if (TextUtils.isEmpty(format)) format = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat timeFormat = new SimpleDateFormat(format, Locale.ENGLISH);
			// Formats in the default time zone, so timeLong 0 with "yyyy" gives "1970" in zones at
			// or east of UTC and "1969" in zones west of it.
			timestr = timeFormat.format(time);
		} catch (Exception e) {
			Log.e(TAG, "TimeLong2Str: 转换失败,可能'format'参数(" + format + ")不对! 正确格式如:yyyy-MM-dd HH:mm:ss");
			timestr = null;
		}

		return timestr;
	}

	/**
	 * 字符串转时间戳
	 * 
	 * @param timeFormat
	 *            : "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss"等格式
	 * @return 时间戳 0:转换失败
	 */
	public static long TimeStr2Long(String timeFormat, String time) {
		// Parses in the default time zone. Failure returns 0, which is the same value as a real
		// epoch time. parse(String) also ignores text left over after a matching prefix.
		if (TextUtils.isEmpty(timeFormat) || TextUtils.isEmpty(time)) return 0;
		long timeLong = 0;
		try {
			timeLong = new SimpleDateFormat(timeFormat, Locale.ENGLISH).parse(time).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			timeLong = 0;
		}
		return timeLong;
	}

	/**
	 * 字符串转长整形
	 * 
	 * @param data
	 *            字符串
	 * @param deflong
	 *            字符串无效时,默认返回
	 * @return 长整形
	 */
	public static long str2Long(String data, long deflong) {
		long versionCode = deflong;
		try {
			// Null or empty input keeps the default. Text such as "12a", " 12" or a number outside
			// the long range throws NumberFormatException, which is caught, and the default is
			// kept.
			if (!TextUtils.isEmpty(data))
				versionCode = Long.parseLong(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 大小转字符串形式
	 * 
	 * @param size
	 *            Bytes
	 * @return 如:"1.02 GB"
	 */
	public static String getSizeStr(long size) {
		String str = null;
		// Zero and negative sizes return "0" with no unit.
		if (size <= 0)
			return "0";

		String[] units = { "B", "KB", "MB", "GB", "TB" };
		// digitGroups is the whole number of 1024 steps in size. For example, 1,500,000 gives
		// 6.176 / 3.010, which is about 2.05, so 2. Dividing by 1024^2 gives 1.43, shown as "1.4
		// MB". 1023 gives 0, shown as "1,023 B". Values of 1024^5 or more return "?".
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		if (digitGroups >= 0 && digitGroups <= 4) {
			// DecimalFormat takes its grouping and decimal separators from the default locale.
			DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");// 保留小数点后一位
			double sz = size / Math.pow(1024, digitGroups);
			str = decimalFormat.format(sz) + " " + units[digitGroups];
		} else
			str = "?";

		return str;
	}

	/**
	 * 获取WIFI名
	 * 
	 * @param context
	 *            上下文
	 */
	public static String getWiFiName(Context context) {
		if (context == null) {
			return null;
		}

		String SSID = null;

		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			try {
				// For a Wi-Fi network, the active network's extra info holds the SSID wrapped in
				// double quotes. Any other network type leaves SSID null, which leads to the
				// fallback below.
				final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {// 获取WIFI
					SSID = networkInfo.getExtraInfo();
					if (SSID != null)
						SSID = SSID.replaceAll("\"", "");// SSID嵌入在双引号中，返回
					Log.i(TAG, "getWiFiName(0): " + SSID);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (SSID == null) {
			final WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			// The WifiManager value is also quoted. Without location permission on recent Android
			// versions, the platform returns "<unknown ssid>" instead of the name.
			SSID = wifiInfo.getSSID();
			if (SSID != null) {
				SSID = SSID.replaceAll("\"", "");// SSID嵌入在双引号中，返回
			}
			Log.i(TAG, "getWiFiName(1): "+SSID+"  ssid:"+wifiInfo.getSSID());
		}


		Log.i(TAG, "getWiFiName(2): "+SSID);
		return SSID;
	}

	/**
	 * 检查该网址是否以 http:// 或 https:// 开头
	 * 
	 * @return -1:参数为空; 0:不是; 1:是
	 */
	public static int checkHttpUrl(String hostname) {
		if (TextUtils.isEmpty(hostname)) return -1;
		String[] LSTStarts = new String[] { "http://", "https://" };
		String str = null;
		boolean isServer = false;
		for (int i = 0; i < LSTStarts.length; i++) {
			if (LSTStarts[i].length() < hostname.length()) {
				str = hostname.substring(0, Math.min(LSTStarts[i].length(), hostname.length()));
				if (LSTStarts[i].equals(str)) {
					isServer = true;
					break;
				}

			}
		}
		return isServer ? 1 : 0;
	}

	/**
	 * 跳转 Activity
	 * 
	 * @param cls    Activity.class
	 * @param bundle 携带的数据
	 */
	public static void GotoActivity(Context mContext, Class<?> cls, Bundle bundle) {
		if (cls == null || mContext == null) return;
		Intent intent = new Intent();
		intent.setClass(mContext, cls);
		// If the target activity already exists in the task, the activities above it are finished
		// and that instance gets onNewIntent instead of a new one being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mContext.startActivity(intent);
	}

	/**
	 * 跳转 Activity 返回 resultCode
	 * 
	 * @param cls    Activity.class
	 * @param bundle 携带的数据
	 */
	public static void GotoActivityRs(Activity mContext, Class<?> cls, Bundle bundle, int requestCode) {
		if (cls == null || mContext == null) return;
		Intent intent = new Intent();
		intent.setClass(mContext, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The result comes back through onActivityResult with requestCode, with the same CLEAR_TOP
		// and SINGLE_TOP behavior as GotoActivity.
		mContext.startActivityForResult(intent, requestCode);
	}

	/**
	 * 配置WebView
	 * 
	 * @param view      WebView
	 * @param mapUrl    WebView地址
	 * @param webClient WebViewClient
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public static void initMapView(WebView view, String mapUrl, WebViewClient webClient) {
		if (view == null) return;

		// Passing true also deletes the disk cache files, not just the memory cache.
		view.clearCache(true);
		view.clearHistory();
		view.clearFormData();//清除自动完成填充的表单数据。需要注意的是 该方法仅仅清除当前表单域自动完成填充的表单数据，并不会清除WebView存储到本地的数据。
		view.clearSslPreferences();//清除该WebView的SSL 首选项表。
		view.loadUrl(mapUrl);
		view.setWebViewClient(webClient);

		view.getSettings().setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK serves cached resources even when they have expired and goes to
		// the network only on a cache miss.
		view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		view.getSettings().setAllowFileAccess(true);// 启用或禁用WebView访问文件数据
		view.getSettings().setLoadsImagesAutomatically(true);// 是否支持自动加载图像
		view.getSettings().setDefaultTextEncodingName("utf-8");// 设置页面解码

	}
	/**
	 * android 9.0以后版本检测是否刘海屏
	 */
	public static DisplayCutout isAndroidP(Activity mActivity) {
		// Returns null below API 28, when there is no cutout, or when getRootWindowInsets is still
		// null because the decor view is not yet attached. Call it after the window is attached.
		DisplayCutout cutout = null;
		View decorView = mActivity.getWindow().getDecorView();
		if (decorView != null && (Build.VERSION.SDK_INT >= 28)) {
			WindowInsets windowInsets = decorView.getRootWindowInsets();
			if (windowInsets != null) {
				cutout = windowInsets.getDisplayCutout();
			}
		}
		return cutout;
	}
	/**
	 * 检测屏幕是否刘海屏
	 */
	public static boolean isNotchScreen(Activity mActivity) {
		// The checks short-circuit in order: a system property read through getInt, two reflective
		// device-specific probes, a package-manager feature, and finally the platform cutout. Any
		// single true check makes the result true.
		return (getInt("ro.miui.notch", mActivity) == 1) ||
				hasNotchAtHuawei(mActivity) ||
				hasNotchAtOPPO(mActivity) ||
				hasNotchAtVivo(mActivity) ||
				isAndroidP(mActivity)!=null;
	}

	/**
	 * 获取是否为小米系列
	 */
	public static boolean isXiaomi() {
		// An exact, case-sensitive comparison with Build.MANUFACTURER.
		return "Xiaomi".equals(Build.MANUFACTURER);
	}

	/**
	 * 使用反射获取小米手机当前的刘海屏情况
	 */

	public static int getInt(String key, Context context) {
		// Calls the hidden static SystemProperties.getInt(String, int) with a default of 0.
		// Passing the class as the receiver works because a static invoke ignores it. Other
		// manufacturers and any reflective failure return 0.
		int resultInt = 0;
		if (isXiaomi()) {
			try {
				ClassLoader classLoader = context.getClassLoader();
				@SuppressWarnings("rawtypes")
				Class SystemPropertiesClass = classLoader.loadClass("android.os.SystemProperties");
				//参数类型
				@SuppressWarnings("unchecked")
				Class[] typeArgs = new Class[2];
				typeArgs[0] = String.class;
				typeArgs[1] = int.class;
				Method getInt = SystemPropertiesClass.getMethod("getInt", typeArgs);
				//参数
				Object[] valueArgs = new Object[2];
				valueArgs[0] = key;
				valueArgs[1] = 0;
				resultInt = (Integer) getInt.invoke(SystemPropertiesClass, valueArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultInt;
	}


	/**
	 * 获取华为系列是否刘海屏
	 */
	public static boolean hasNotchAtHuawei(Context context) {
		boolean ret = false;
		try {
			ClassLoader classLoader = context.getClassLoader();
			// The class exists only on some vendor builds. Elsewhere loadClass throws, the
			// Throwable is swallowed, and the result stays false.
			Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (Throwable e) {
		}
		return ret;
	}

	/**
	 * 获取Vivo系列是否刘海屏
	 */
	public static boolean hasNotchAtVivo(Context context) {
		boolean ret = false;
		try {
			ClassLoader classLoader = context.getClassLoader();
			// Same pattern as hasNotchAtHuawei: the reflective probe is asked about VIVO_NOTCH,
			// and any failure leaves false.
			Class FtFeature = classLoader.loadClass("android.util.FtFeature");
			Method get = FtFeature.getMethod("isFeatureSupport", int.class);
			ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
		} catch (Throwable e) {
		}
		return ret;
	}

	/**
	 * 获取OPPO系列是否刘海屏
	 */
	public static boolean hasNotchAtOPPO(Context context) {
		// A system feature string that is declared only on some vendor builds; every other device
		// reports false.
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}




	/**
	 * 字节数组转字符串显示, 最多显示前100个字节
	 * first: 前缀
	 */
	public static String lgShowByteArray(String first,byte[] ba,int ba_size,boolean bHex,boolean bShow)
	{
		// A null array or a size of 0 or less returns an empty string without logging.
		if (ba == null || ba_size <= 0) return  "";
		final int showLen = Math.min(100,ba_size);
		final int len = Math.min(ba_size,ba.length);
		// len is ba_size capped at the array length, and show is that capped again at 100. For
		// example, a 150-byte array with ba_size 120 gives "[100/120]", 100 bytes printed, and
		// then "(省略20个字节)" for the 20 left out.
		final int show = Math.min(showLen,ba.length);

		StringBuilder str = new StringBuilder();
		str.append(String.format(Locale.ENGLISH,"%s[%d/%d] %s->{",first==null?"":first,show,len,bHex?"HEX":"DEC"));
		for(int i = 0;i < show;++i)
		{
			// "& 0xff" turns a signed byte into 0..255, so -1 prints as "ff" in hex mode and "255"
			// in decimal mode.
			str.append(String.format(Locale.ENGLISH,bHex?"%02x ":"%d ",(ba[i]&0xff)));
		}
		if (show < len) str.append(String.format(Locale.ENGLISH,"...(省略%d个字节) ",len-show));
		str.append("}");

		if (bShow) Log.i("lgShowByteArray",str.toString());
		return str.toString();
	}
	
	public static String lgShowByteArray(byte[] ba,int ba_size,boolean bHex,boolean bShow){
    	// A null prefix is printed as empty.
    	return lgShowByteArray(null,ba,ba_size,bHex,bShow);
    }

	/**
	 * 	通过 ping 命令检查网络连通性
	 */

	public static boolean checkNetWork() {
		// Runs the system ping once and blocks in waitFor until it exits, so it must not run on
		// the main thread. Exit code 0 means a reply arrived. Any other code, or an exception
		// while starting or waiting, gives false.
		Runtime runtime = Runtime.getRuntime();//获取当前运行的runtime实例
		try {
			//ping：用于测试网络的连通性,参数c 1：探测1次
			String shell = "ping -c 1 www.baidu.com";
			String host = "ping -c 1 www.google.com";
			Log.d("checkNetWork: ",shell+" | "+host);
			Process process = runtime.exec(shell);
			int status = process.waitFor();
			//打印当前ping命令的进程状态值
			Log.i("checkNetWork", "Process:" + status + " 1");
			if (status == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
