// Stand-in for the AMap maps SDK's OfflineMapManager: simulates downloading a city's offline map.
// It has maps for 北京市, 上海市 and 杭州市 (given with or without the trailing 市); any other
// city makes downloadByCityName throw AMapException. A download reports on the main thread, one
// step every 200 ms: status 0 (downloading) with 0, 20, ... 100 percent, then 1 (unzip), then 4
// (done). pause() stops it; a later downloadByCityName of that city goes on from the percent reached;
// destroy() ends it and its reports.
// A finished map is kept as a file under the app's files dir, listed by getDownloadOfflineMapCityList().
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineMapManager {
	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode, String downName);
	}

	private static final List<String> CITIES = Arrays.asList("北京市", "上海市", "杭州市");
	private static final int LOADING = 0, UNZIP = 1, SUCCESS = 4;
	private static final long STEP_MS = 200;

	private final File dir;
	private final OfflineMapDownloadListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, Integer> reached = new HashMap<String, Integer>();
	private Runnable step;

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.dir = new File(context.getFilesDir(), "offlinemap");
		this.listener = listener;
	}

	public void downloadByCityName(String name) throws AMapException {
		final String city = name != null && !name.endsWith("市") ? name + "市" : name;
		if (!CITIES.contains(city)) {
			throw new AMapException("没有该城市的离线地图: " + name);
		}
		pause();
		if (new File(dir, city).exists()) {
			post(city, SUCCESS, 100);
			return;
		}
		step = new Runnable() {
			@Override
			public void run() {
				Integer percent = reached.get(city);
				int p = percent == null ? 0 : percent;
				if (p <= 100) {
					listener.onDownload(LOADING, p, city);
					reached.put(city, p + 20);
					handler.postDelayed(this, STEP_MS);
				} else {
					step = null;
					listener.onDownload(UNZIP, 100, city);
					finish(city);
				}
			}
		};
		handler.post(step);
	}

	private void finish(final String city) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dir.mkdirs();
				try {
					new File(dir, city).createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				reached.remove(city);
				listener.onDownload(SUCCESS, 100, city);
			}
		}, STEP_MS);
	}

	private void post(final String city, final int status, final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onDownload(status, percent, city);
			}
		});
	}

	public void pause() {
		if (step != null) {
			handler.removeCallbacks(step);
			step = null;
		}
	}

	/** Ends any download; its listener hears nothing more. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		step = null;
	}

	public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
		ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
		String[] names = dir.list();
		if (names != null) {
			for (String name : names) {
				list.add(new OfflineMapCity(name));
			}
		}
		return list;
	}
}
