// Stand-in for the AMap location SDK's AMapLocationClient: it plays the device's positioning.
//
// A run (a test or the start command) sets what the "device" reports:
//   AMapLocationClient.setDevicePosition(latitude, longitude, city, district)  - fixes succeed there
//   AMapLocationClient.setDeviceError(errorCode)                               - fixes fail with that code (not 0)
// The state is process-wide and stays until changed; the default is Beijing
// (latitude 39.9163, longitude 116.3972, "北京市", "东城区"), error code 0.
// Each fix reads the device state when it is delivered, on the main thread: one fix for
// setOnceLocation(true), else one every option interval until stopLocation()/onDestroy().
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private static double deviceLatitude = 39.9163;
	private static double deviceLongitude = 116.3972;
	private static String deviceCity = "北京市";
	private static String deviceDistrict = "东城区";
	private static int deviceErrorCode = 0;

	/** The device is at this place; later fixes succeed there. */
	public static synchronized void setDevicePosition(double latitude, double longitude, String city, String district) {
		deviceLatitude = latitude;
		deviceLongitude = longitude;
		deviceCity = city;
		deviceDistrict = district;
		deviceErrorCode = 0;
	}

	/** Later fixes fail with this error code (0 makes them succeed again). */
	public static synchronized void setDeviceError(int errorCode) {
		deviceErrorCode = errorCode;
	}

	private static synchronized AMapLocation readDevice(boolean needAddress) {
		if (deviceErrorCode != 0) {
			return new AMapLocation(0, 0, null, null, deviceErrorCode, "定位失败，错误码 " + deviceErrorCode);
		}
		return new AMapLocation(deviceLatitude, deviceLongitude, needAddress ? deviceCity : null,
				needAddress ? deviceDistrict : null, 0, "success");
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			AMapLocationClientOption o = option;
			if (o.isOnceLocation()) {
				started = false;
			} else {
				handler.postDelayed(this, o.getInterval());
			}
			if (listener != null) {
				listener.onLocationChanged(readDevice(o.isNeedAddress()));
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		handler.removeCallbacks(fix);
		started = true;
		handler.post(fix);
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
