// Stand-in for the Baidu location SDK's client: the position comes from Android. start and
// requestLocation take the newest last known Location of Android's LocationManager and, when the
// option asks for an address, its province, city and address line from Android's Geocoder, and give
// each registered listener the BDLocation on the main thread. Coordinates stay as Android gives them
// (no conversion to Baidu's bd09ll).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable locate = new Runnable() {
		public void run() {
			BDLocation location = locate();
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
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
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	/** One delivery is pending at a time, so start() followed by requestLocation() delivers once. */
	public void requestLocation() {
		handler.removeCallbacks(locate);
		handler.post(locate);
	}

	private BDLocation locate() {
		BDLocation location = new BDLocation();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : manager.getAllProviders()) {
			Location l = manager.getLastKnownLocation(provider);
			if (l != null && (last == null || l.getTime() > last.getTime())) {
				last = l;
			}
		}
		if (last == null) {
			location.locType = 62;
			return location;
		}
		location.locType = LocationManager.GPS_PROVIDER.equals(last.getProvider()) ? 61 : 161;
		location.latitude = last.getLatitude();
		location.longitude = last.getLongitude();
		location.radius = last.getAccuracy();
		if (option.isNeedAddress) {
			try {
				List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					location.province = address.getAdminArea();
					location.city = address.getLocality();
					location.addrStr = address.getAddressLine(0);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return location;
	}
}
