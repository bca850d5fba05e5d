/*
 * Static store of client identity values that init(Context) fills: the package name, the app key
 * and version from manifest metadata, the version code, and the install channel. The channel comes
 * from Tools.getChannel or the Channel metadata, is kept as curChannel, and is then overridden by
 * any value already saved under install_channel, so the first stored channel wins and is written
 * back. Any exception ends init silently and leaves the later fields null. The getters and
 * getUserAgent read these fields, so init must run first.
 */
package com.soltalio.tianshu.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.soltalio.tianshu.type.Version;
import com.soltalio.tianshu.utils.Tools;

/**
 * 客户端信息库
 */
public class LTRepository {
	
	public final static int API_LEVEL = 1;
	static String packageName;
	static String appId;
	static String version;
	static String versionCode;
	static String channel;
	static String curChannel;
	
	public static void init(Context context){
	
		try{		
			packageName = context.getPackageName();
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			
			// A missing APPKEY or VERSION entry throws here, and the catch below leaves version
			// and the following fields null.
			appId = ai.metaData.get("APPKEY").toString();

			version = ai.metaData.get("VERSION").toString();
			
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = String.valueOf(pi.versionCode);

			// The version is trimmed to two parts at its second dot: "1.2.3" finds the dot at 3
			// and becomes "1.2", "10.2.3" becomes "10.2"; "1.2" has none and stays unchanged.
			int index = version.indexOf('.', version.indexOf('.') + 1);
			
			if(index > 2)
				version = version.substring(0, index);
			
			channel = Tools.getChannel(context);
			
			if(TextUtils.isEmpty(channel))
				channel = ai.metaData.get("Channel").toString();
			
			curChannel = channel;
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			
			final String channelKey = "install_channel";

			// A previously saved channel takes precedence over the one just detected.
			channel = prefs.getString(channelKey, channel);

			if (Tools.isEmpty(channel)) {
				channel = "netease";
			}

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(channelKey, channel);
			editor.commit();

		} catch (Exception e) {
		}
		
	}
	
	public static String GetVersion()
	{
		// Gives "unknown" when init did not set a version.
		return Tools.isEmpty(version) ? "unknown" : version;
	}
	
	public static String getApiVersion(){
		return "1.1";
	}
	
	/**
	 * Returns null when the version is empty. Otherwise the version needs at least two numeric
	 * dot-separated parts, and "1.2", for example, gives major 1 and minor 2 with no build.
	 */
	public static Version GetTVersion() {		
		
		Version tv = null;
		
		if(!Tools.isEmpty(version)){
		
			tv = new Version();
	
			String[] parts = version.split("\\.");
	
			tv.setMajor(Integer.parseInt(parts[0]));
	
			tv.setMinor(Integer.parseInt(parts[1]));
	
			if (parts.length > 2) {
				tv.setBuild(Integer.parseInt(parts[2]));
			}
	
			AppLog.debug("GetTVersion", tv.getMajor() + "." + tv.getMinor());
		}
		
		return tv;
	}
	
	public static String GetMobileType()
	{
		return "android";
	}
	
	public static String getVersionCode(){
		return versionCode;
	}
	public static String getUserAgent() {
		StringBuilder ua = new StringBuilder();
		// Builds strings of the form "NTES(android <release>;<maker> <model>;<width>*<height>)
		// TianShu/<version>_<versionCode>".
		ua.append("NTES(android ").append(Build.VERSION.RELEASE).append(";");
		// The manufacturer is left out when it is empty or reported as "unknown".
		if (!"unknown".equals(Build.MANUFACTURER) && !Tools.isEmpty(Build.MANUFACTURER)) {
			ua.append(Build.MANUFACTURER).append(" ");
		}
		ua.append(Build.MODEL).append(";");
		DeviceInfo deviceInfo = AppContext.getInstance().getDeviceInfo();
		ua.append(deviceInfo.getWidthPixels()).append("*").append(deviceInfo.getHeightPixels());
		ua.append(") TianShu/").append(LTRepository.GetVersion());
		ua.append("_").append(LTRepository.getVersionCode());
		return ua.toString();
	}
}
