/*
 * Wraps a Baidu LocationClient asking for GPS-enabled fixes in bd09ll coordinates with address
 * data about once a second, and keeps the last fix for lat(), lng() and getCity(). The constructor
 * builds and registers the client and loads the saved city name and id from the application's sp
 * store, using fixed defaults when they are empty. start() keeps taking fixes until stop(); the
 * startOnce variants stop the client on the first non-null fix. With a Handler given, message 1
 * signals a stored fix and 0 a null result. On an emulator, each start first overwrites the saved
 * city with the default pair.
 */
package cn.wk.libs4a.utils;

import android.content.Context;
import android.os.Handler;

import cn.wk.libs4a.WKApplication;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class WKBDLocationUtils implements BDLocationListener {

    public LocationClient mLocClient;

    /**
     * These initial values are always replaced in the constructor, since init() calls
     * initCityFromLocal.
     */
    public String city_name = "威海";
    public String city_id = "1258";
    public Context ctx;
    private BDLocation data;
    private Handler handler;
    /**
     * Set by startOnce() to stop after the first fix; start() clears it for continuous updates.
     */
    private boolean startOnce = true;

    public WKBDLocationUtils(Context ctx) {
        this.ctx = ctx;
        init();
    }

    public WKApplication app() {
        return (WKApplication) ctx.getApplicationContext();
    }

    public void initCityFromLocal() {
        // A missing or empty stored name or id falls back to the default pair, so neither field
        // ends up null.
        city_name = app().sp.getString("CITY_NAME");
        if (city_name == null || city_name.equals("")) {
            city_name = "威海市";
        }
        city_id = app().sp.getString("CITY_ID");
        if (city_id == null || city_id.equals("")) {
            city_id = "1258";
        }
    }

    public void saveCity(String city_name, String city_id) {
        this.city_name = city_name;
        this.city_id = city_id;
        app().sp.setString("CITY_NAME", city_name);
        app().sp.setString("CITY_ID", city_id);
    }

    public void start() {
        testForEmulator();
        startOnce = false;
        mLocClient.start();
    }

    public void startOnce() {
        testForEmulator();
        startOnce = true;
        mLocClient.start();
    }

    public void startOnce(Handler handler) {
        testForEmulator();
        startOnce = true;
        mLocClient.start();
        this.handler = handler;
    }

    public void stop() {
        mLocClient.stop();
    }

    /**
     * 初始化定位客户端并注册监听
     */
    public void init() {
        mLocClient = new LocationClient(ctx);
        mLocClient.registerLocationListener(this);
        // 设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 是否打开GPS
        option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
        option.setIsNeedAddress(true);// 设置是否需要地址信息，默认为无地址
        option.setScanSpan(1000); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
        mLocClient.setLocOption(option);
        initCityFromLocal();
    }

    /**
     * 定位请求回调函数
     *
     * @param location 定位结果
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            if (handler != null)
                handler.sendEmptyMessage(0);
            return;
        }
        // Stopping comes before the fix is stored, yet data and the handler message are still set
        // in this same call.
        if (startOnce)
            stop();
        data = location;
        if (handler != null)
            handler.sendEmptyMessage(1);
    }

    /**
     * 定位请求回调函数
     *
     * @param poiLocation 定位结果
     */
    public void onReceivePoi(BDLocation poiLocation) {
    }

    public void onDestroy() {
        if (mLocClient != null)
            mLocClient.stop();
    }

    public boolean testForEmulator() {
        boolean ret = false;
        if (WKUtils.isEmulator(ctx)) {
            String cityName = "威海市";
            String cityId = "1258";
            saveCity(cityName, cityId);

            ret = true;
        }

        return ret;
    }

    public double lat() {
        // Zero also means no fix yet, so callers cannot tell that apart from a real fix at 0.
        if (data == null)
            return 0;
        return data.getLatitude();
    }

    public double lng() {
        if (data == null)
            return 0;
        return data.getLongitude();
    }

    /**
     * Empty string until the first fix; the fix itself may carry no city if address data was not
     * returned.
     */
    public String getCity() {
        if (data == null)
            return "";
        return data.getCity();
    }
}
