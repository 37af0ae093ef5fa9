// Stand-in for the Baidu location SDK's LocationClient: does not use the device's positioning.
// After start() it hands every registered listener one fixed place (Weihai) on the main looper,
// again every scanSpan ms when scanSpan is 1000 or more, until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final double FIXED_LATITUDE = 37.5133;
	private static final double FIXED_LONGITUDE = 122.1205;
	private static final String FIXED_CITY = "威海市";
	private static final String FIXED_ADDR = "威海市 (location stand-in, not a device fix)";
	/** Scan spans below this give a single fix, as the caller's option comment describes. */
	private static final int MIN_REPEAT_SPAN = 1000;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = option.isNeedAddress
					? new BDLocation(FIXED_LATITUDE, FIXED_LONGITUDE, FIXED_CITY, FIXED_ADDR)
					: new BDLocation(FIXED_LATITUDE, FIXED_LONGITUDE, null, null);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= MIN_REPEAT_SPAN) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}
}
