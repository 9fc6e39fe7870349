/*
 * A process-wide holder for ad-banner lists keyed by BannerType. It is also a notifier for
 * callbacks registered per type. Registering a callback delivers the cached list at once and
 * starts a query through GlobalRequest. When saveAdBanners later stores a result, every callback
 * of that type receives it.
 */
package com.dx168.efsmobile.utils;

import com.nortevio.data.banner.AdBanner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataCenter {
    private static DataCenter instance;
    /**
     * The copy-on-write list lets callbacks be added or removed while saveAdBanners is iterating
     * over it.
     */
    private final Collection<BannerCallBack> bannerCallbacks = new CopyOnWriteArrayList<>();
    private Map<BannerType, List<AdBanner>> bannerMap = new HashMap<>();

    public static DataCenter getInstance() {
        if (instance == null) {
            synchronized (DataCenter.class) {
                if (instance == null) {
                    instance = new DataCenter();
                }
            }
        }
        return instance;
    }

    /**
     * A callback already registered is not added twice, but it still gets the cached data and
     * triggers a fresh query. A callback may therefore be called twice: once now and again when
     * the result is saved.
     */
    public void addBannerCallback(BannerCallBack callBack) {
        if (!bannerCallbacks.contains(callBack)) {
            bannerCallbacks.add(callBack);
        }
        responseBannerData(callBack);
        GlobalRequest.queryAdBanners(callBack.getType());
    }

    public void removeBannerCallback(BannerCallBack callBack) {
        bannerCallbacks.remove(callBack);
    }

    /**
     * Only callbacks whose getType equals bannerType are notified.
     */
    public void saveAdBanners(BannerType bannerType, List<AdBanner> adBanners) {
        bannerMap.put(bannerType, adBanners);
        for (BannerCallBack bannerCallback : bannerCallbacks) {
            if (bannerType == bannerCallback.getType()) {
                responseBannerData(bannerCallback);
            }
        }
    }

    /**
     * Returns null for a type that has never been saved or after clear().
     */
    public List<AdBanner> getAdBanners(BannerType bannerType) {
        return bannerMap.get(bannerType);
    }

    private void responseBannerData(BannerCallBack callBack) {
        // Callbacks never receive null; a type with no data gets a new empty list.
        callBack.call(bannerMap.get(callBack.getType()) == null ? new ArrayList<>() : bannerMap.get(callBack.getType()));
    }

    /**
     * Drops the cached lists but keeps the registered callbacks.
     */
    public void clear() {
        bannerMap.clear();
    }

    public interface BannerCallBack {
        void call(List<AdBanner> adBannerList);

        BannerType getType();
    }
}
