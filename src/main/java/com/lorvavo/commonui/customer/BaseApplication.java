/*
 * Sets up the app process: on start it initialises the sharing and analytics SDK and the global
 * image loader, then fills two static region lists on background threads. The lists come from a
 * cache or from the bundled region.json asset. appService, context, cityList and provinceList are
 * static state that other code reads. appService is set only after bindAppService is called and
 * the connection callback runs. readCitys starts readAddress when it finishes, so cityList is
 * filled before provinceList, and both stay null until their threads complete.
 */
package com.lorvavo.commonui.customer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.lorvavo.baseuilibrary.BApplication;
import com.lorvavo.baseuilibrary.utils.UserUtils;
import com.lorvavo.baseutilslibrary.utils.LogUtils;
import com.lorvavo.baseutilslibrary.utils.PinyinUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.CityBean;
import com.lorvavo.commonui.entity.CityListRes;
import com.lorvavo.commonui.utils.CityComparator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseApplication extends BApplication {
    /**
     * Set by onServiceConnected and cleared on disconnect or unbind; it is null until a bind
     * completes, so callers must check it.
     */
    public static AppService appService;
    public static String isAndroidOnline="no";

    //友盟
    {
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                "http://sns.whalecloud.com/sina2/callback");
        // QQ appid key
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

    }

    public BaseApplication() {
        super();
    }

    /**
     * Application context, assigned in onCreate before the image loader and the region threads
     * start.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is switched on before init, so init runs with it enabled; init gets the app key,
        // the channel name umeng, the phone device type and an empty final argument.
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        context = getApplicationContext();
        // The image loader is initialised here, before any screen asks ImageLoader.getInstance to
        // display an image.
        initImageLoader();
        // readCitys returns at once; the lists are filled later on background threads.
        readCitys();
    }

    public void bindAppService() {
        Intent intent = new Intent(getApplicationContext(), AppService.class);
        // BIND_AUTO_CREATE starts AppService if it is not running; the binding completes
        // asynchronously, so appService is still null when this method returns.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unBindAppService() {
        // appService is cleared here because onServiceDisconnected is not called for an ordinary
        // unbind.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            appService = null;
        }
    }

    /**
     * Stores the AppService reached through AppBinder; the cast holds because AppService.onBind
     * always returns an AppBinder.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.log("onServiceDisconnected", "onServiceDisconnected");
            appService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            appService = ((AppService.AppBinder) service).getService();
        }
    };

    /**
     * 图片加载设置
     */
    protected void initImageLoader() {
        // Images are cached in a directory named after the app label with /cache/imageloader
        // appended, inside the app's own cache storage.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this,
                getString(R.string.app_name) + "/cache/imageloader");

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageForEmptyUri(R.mipmap.icon_default)
                .showImageOnFail(R.mipmap.icon_default)
                .showImageOnLoading(R.mipmap.icon_default)
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true);
        DisplayImageOptions options = builder.build();

        // Uses three loader threads below normal priority, a weak-reference memory cache capped at
        // 10 MB, and LIFO ordering so the most recently requested images load first. The disk
        // cache comes from createDiskCache, and downloads use a 5 s connect and 30 s read timeout.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache()).memoryCacheSize(10 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(200)//缓存图片数量
                .diskCacheSize(200 * 1024 * 1024)//磁盘缓存容量
                .discCache(createDiskCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())

                .imageDownloader(
                        new BaseImageDownloader(getApplicationContext(), 5 * 1000,
                                30 * 1000)).writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Builds an LRU disk cache limited to 200 MB or 200 files, whichever is reached first, with
     * MD5-hashed file names and no reserve directory; if the cache cannot be opened, the
     * IOException is printed and null is returned.
     */
    private static DiskCache createDiskCache(File cacheDir) {
        try {
            return new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(),
                    200 * 1024 * 1024, 200);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Region lists written by the background threads in readCitys and readAddress; they are null
     * until those threads assign them.
     */
    public static List<CityBean> cityList;

    public static List<CityBean> provinceList;
    /**
     * Loads cityList on a new thread: cached JSON from UserUtils is parsed when present; otherwise
     * getAddressInfo builds the tree and it is cached as JSON for the next start. When done, the
     * thread calls readAddress, which starts a thread of its own.
     */
    protected void readCitys() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String cityInfo = UserUtils.getCityInfo(getApplicationContext());
                List<CityBean> cityList = null;
                if (TextUtils.isEmpty(cityInfo)) {
                    cityList = getAddressInfo();
                    UserUtils.saveCityInfo(getApplicationContext(),
                            JSON.toJSONString(cityList.toArray()));
                    BaseApplication.cityList = cityList;
                } else {
                    cityList = JSON.parseArray(cityInfo, CityBean.class);
                    BaseApplication.cityList = cityList;
                }
                readAddress();
            }
        }).start();

    }

    /**
     * Does the same for provinceList using a separate cache slot; a cached copy is parsed with
     * fastjson back into CityBean objects.
     */
    protected void readAddress() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String addressinfo = UserUtils.getAddressInfo(getApplicationContext());
                List<CityBean> stricInfos = null;
                if (TextUtils.isEmpty(addressinfo)) {
                    stricInfos = getAddressInfo();
                    provinceList = stricInfos;
                    UserUtils.saveAddressInfo(getApplicationContext(),
                            JSON.toJSONString(stricInfos.toArray()));
                } else {
                    stricInfos = JSON.parseArray(addressinfo, CityBean.class);
                    provinceList = stricInfos;
                }
            }
        }).start();
    }

    /**
     * 获取城市列表json
     *
     * @return bean 列表
     */
    public List<CityBean> getCityInfo() {
        try {
            InputStreamReader is = new InputStreamReader(getAssets().open("region.json"), "UTF-8");  //为防止出现中文乱乱
            BufferedReader br = new BufferedReader(is);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            is.close();
            // All spaces are stripped from the joined text before parsing, including any inside
            // JSON string values.
            String str = builder.toString().replace(" ", "");
            CityListRes result = JSONObject.parseObject(str, CityListRes.class);
            List<CityBean> cityListRes = result.getRECORDS();
            List<CityBean> listCity = new ArrayList<>();//普通全部城市存储
            List<CityBean> listHotCity = new ArrayList<>();//首字母为★存储
            for (CityBean cityBean : cityListRes) {
                // Only records with region_type 2 are kept; every other type is skipped.
                if (cityBean.getRegion_type().equals("2")) {
                    // A name given fixed pinyin here bypasses PinyinUtils; for every other name,
                    // the pinyin is whatever getPinyinFirstLetter returns and the index letter is
                    // its first character in upper case.
                    if (cityBean.getRegion_name().equals("重庆")) {
                        cityBean.setPingyin("chongqing");
                        cityBean.setFirstLetter("C");
                    } else {
                        cityBean.setPingyin(PinyinUtils.getPinyinFirstLetter(
                                cityBean.getRegion_name()));
                        cityBean.setFirstLetter(
                                (cityBean.getPingyin().substring(0, 1)).toUpperCase());
                    }
                    // These four names go to the hot group and have their letter replaced by ★
                    // after the pinyin was assigned.
                    if (cityBean.getRegion_name().equals("北京") || cityBean.getRegion_name()
                            .equals("上海") || cityBean.getRegion_name().equals("广州")
                            || cityBean.getRegion_name().equals("海南")) {//判断城市首字母为★
                        cityBean.setFirstLetter("★");
                        listHotCity.add(cityBean);
                    } else {
                        listCity.add(cityBean);
                    }
                }
            }
            // Only the ordinary cities are sorted; hot cities keep their file order and come
            // first, and an overseas entry with letter # is appended last.
            Collections.sort(listCity, new CityComparator());//城市按首字母排序
            List<CityBean> listCityInfo = new ArrayList<>();
            listCityInfo.addAll(listHotCity);
            listCityInfo.addAll(listCity);
            CityBean Overseas = new CityBean();//海外城市
            Overseas.setRegion_name("海外");
            Overseas.setFirstLetter("#");
            Overseas.setPingyin("haiwai");
            listCityInfo.add(Overseas);
            return listCityInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any read or parse error is printed and null is returned instead of a list.
        return null;
    }

    /**
     * Builds a three-level tree from region.json: type 1 records become provinces, type 2 records
     * whose parent_id equals a province's region_id become its children, and type 3 records become
     * children of their city in the same way.
     */
    public List<CityBean> getAddressInfo() {
        try {
            InputStreamReader is = new InputStreamReader(getAssets().open("region.json"), "UTF-8");  //为防止出现中文乱乱
            BufferedReader br = new BufferedReader(is);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            is.close();
            String str = builder.toString().replace(" ", "");
            CityListRes result = JSONObject.parseObject(str, CityListRes.class);
            List<CityBean> cityListRes = result.getRECORDS();
            List<CityBean> provincesList = new ArrayList<>();
            CityBean cityBean = null;
            // Pinyin is set on each record in list order; children attached to an earlier province
            // get theirs when the outer loop reaches them, since the same objects are shared.
            for (int i = 0; i < cityListRes.size(); i++) {
                cityBean = cityListRes.get(i);
                // Five names get fixed pinyin with letter C or X instead of the PinyinUtils
                // result.
                if (cityBean.getRegion_name().equals("重庆市")) {
                    cityBean.setPingyin("chongqing");
                    cityBean.setFirstLetter("C");
                } else if (cityBean.getRegion_name().equals("长沙")) {
                    cityBean.setPingyin("changsha");
                    cityBean.setFirstLetter("C");
                } else if (cityBean.getRegion_name().equals("长春")) {
                    cityBean.setPingyin("changchun");
                    cityBean.setFirstLetter("C");
                } else if (cityBean.getRegion_name().equals("长治")) {
                    cityBean.setPingyin("changzhi");
                    cityBean.setFirstLetter("C");
                } else if (cityBean.getRegion_name().equals("厦门")) {
                    cityBean.setPingyin("xiamen");
                    cityBean.setFirstLetter("X");
                } else {
                    cityBean.setPingyin(PinyinUtils.getPinyinFirstLetter(
                            cityBean.getRegion_name()));
                    cityBean.setFirstLetter(
                            (cityBean.getPingyin().substring(0, 1)).toUpperCase());
                }

                if (cityBean.getRegion_type().equals("1")) {
                    provincesList.add(cityBean);
                    List<CityBean> cityBeanList = new ArrayList<>();
                    cityBean.setChildList(cityBeanList);
                    // For each province the whole record list is scanned for its cities, and for
                    // each city it is scanned again for its districts, so the cost grows with
                    // provinces times records plus cities times records.
                    for (CityBean city : cityListRes) {
                        if (city.getRegion_type().equals("2") && city.getParent_id()
                                .equals(cityBean.getRegion_id())) {
                            cityBeanList.add(city);
                            List<CityBean> areaBeanList = new ArrayList<>();
                            city.setChildList(areaBeanList);
                            for (CityBean area : cityListRes) {
                                if (area.getRegion_type().equals("3") && area.getParent_id()
                                        .equals(city.getRegion_id())) {
                                    areaBeanList.add(area);
                                }
                            }
                        }
                    }
                }
            }
            // Only the province level is sorted with CityComparator; the child lists keep file
            // order.
            Collections.sort(provincesList, new CityComparator());
            return provincesList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception has been printed, so callers get null instead of a list.
        return null;
    }
}
