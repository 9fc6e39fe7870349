/*
 * Builds the list of warning items offered for a category and caches it. Index securities get the
 * four price and change items plus N-day volume. Every other category, including a null one, also
 * gets six quote items and announcement warnings. The lists are stored in a static map under one
 * of two keys, so each is built once per process and the same instance is returned afterwards.
 */
package com.dx168.efsmobile.warning;

import com.nortevio.base.utils.MarketUtil;
import com.nortevio.data.WarningCategory;
import com.nortevio.data.warning.WarningItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarningSettingsFactory {

    private final static String TYPE_ALL = "type_all";
    private final static String TYPE_INDEX = "type_index";

    /**
     * Keyed by TYPE_ALL or TYPE_INDEX, so it holds at most two lists.
     */
    private final static Map<String, List<WarningItem>> settingsCache = new HashMap<>();

    public static List<WarningItem> getSettings(WarningCategory category){
        String type = queryCategoryType(category);
        if(settingsCache.get(type) != null){
            return settingsCache.get(type);
        }else{
            List<WarningItem> list = new ArrayList<>();
            list.add(WarningItem.PRICE_2_MAX);
            list.add(WarningItem.PRICE_2_MIN);
            list.add(WarningItem.MAX_IN_CREASE);
            list.add(WarningItem.MIN_DECLINES);
            // Example: an index category gets 5 items (4 + N-day volume). Any other category gets
            // 12 items: 4 + 6 + N-day volume + announcement.
            if(!TYPE_INDEX.equals(type)){
                list.add(WarningItem.THREE_MINUTE_MAX_INCRE);
                list.add(WarningItem.THREE_MINUTE_MIN_IDEC);
                list.add(WarningItem.BUY_ONE_PRICE_MAX);
                list.add(WarningItem.SELL_ONE_PRICE_MIN);
                list.add(WarningItem.DAY_MAX_PRICE);
                list.add(WarningItem.TURN_OVER_RATE);
            }
            list.add(WarningItem.N_DAY_VOLUME_MAX);
            if(!TYPE_INDEX.equals(type)){
                list.add(WarningItem.ANNOUNCE_WARNING);
            }
            settingsCache.put(type, list);
            return list;
        }
    }

    /**
     * A null category, or one whose security type is not an index, maps to TYPE_ALL.
     */
    private static String queryCategoryType(WarningCategory category){
        String type = TYPE_ALL;
        if(category != null && MarketUtil.isIndex(category.securityType)){
            type = TYPE_INDEX;
        }
        return type;
    }

}
