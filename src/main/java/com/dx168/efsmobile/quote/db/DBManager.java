/*
 * Wraps ActiveAndroid queries over several local tables: the user's custom quote list, teacher
 * optional stock codes, per-stock click markers and tracked hot topics. Custom quote rows are
 * split by an isCloud flag. Most custom-quote methods derive it from UserHelper: a logged-in user
 * with a non-empty username maps to 1 and anyone else to 0, so lookups, the string-argument save,
 * deletes and clears touch only the current partition. The InstCodeSQ and InstCode
 * saveCustomeShare overloads copy instrument fields without setting isCloud and without a
 * duplicate check. Instances come from a lazily created static singleton, and the Context argument
 * is not kept.
 */
package com.dx168.efsmobile.quote.db;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.customequote.InstCode;
import com.nortevio.data.customequote.InstCodeSQ;
import com.nortevio.data.customequote.QuoteTag;
import com.nortevio.data.customequote.StockAiInfo;
import com.nortevio.data.customequote.TeacherNewOptional;
import com.nortevio.data.customequote.TeacherOldOptional;
import com.nortevio.data.gp.FamousTeacherOptional;
import com.nortevio.data.information.TrackedHot;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

    /**
     * The single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static DBManager instance;

    private DBManager(Context context) {
    }

    /**
     * Returns the shared instance; once it exists, the context passed to later calls has no
     * effect.
     */
    public static DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    /**
     * 保存自定义股票
     */
    public void saveCustomeShare(InstCodeSQ instCode) {
        CustomeQuote customeQuote = new CustomeQuote();
        customeQuote.innerId = instCode.Ei;
        customeQuote.id = instCode.Inst;
        customeQuote.quoteName = instCode.InstNm;
        customeQuote.marketId = instCode.Exch;
        customeQuote.decimalDigits = instCode.decimalNum;
        // Instrument type 49 is stored under market type "fu" and every other type under "gl", the
        // two tag codes that queryCustomeSharesByGroup handles with the InstCode join.
        if (instCode.Type == 49) {
            customeQuote.marketType = "fu";
        } else {
            customeQuote.marketType = "gl";
        }
        customeQuote.save();
    }

    /**
     * Same mapping as the InstCodeSQ overload, read through getters; each call saves a new row.
     */
    public void saveCustomeShare(InstCode instCode) {
        CustomeQuote customeQuote = new CustomeQuote();
        customeQuote.innerId = instCode.Ei;
        customeQuote.id = instCode.getInst();
        customeQuote.quoteName = instCode.getInstNm();
        customeQuote.marketId = instCode.getExch();
        customeQuote.decimalDigits = instCode.getDecimalNum();
        if (instCode.getType() == 49) {
            customeQuote.marketType = "fu";
        } else {
            customeQuote.marketType = "gl";
        }
        customeQuote.save();
    }

    /**
     * 根据类型查询首席,金牌老师的optional
     *
     * @param type
     */
    public List<String> queryOptionalsByType(String type) {
        // Collects the stock code of every row with the given type, in query order; returns an
        // empty list when none match.
        List<TeacherNewOptional> list = new Select().from(TeacherNewOptional.class).
                where("type = ? ", type).
                execute();
        List<String> codes = new ArrayList<>();
        if (!ArrayUtils.isEmpty(list)) {
            for (TeacherNewOptional optional : list) {
                codes.add(optional.stockCode);
            }
        }
        return codes;
    }

    /**
     * 查询旧的optional中是否没有该类型和股票代码的记录
     */
    public boolean queryNewOptional(Object[] strings) {
        // The array is bound to the two placeholders in order, so it must hold the type and then
        // the stock code; returns true when no old-optional row matches.
        List<TeacherOldOptional> teacherOldOptionals = new Select().from(TeacherOldOptional.class)
                .where("type = ? and stock_code = ? ", strings).execute();
        return ArrayUtils.isEmpty(teacherOldOptionals);
    }

    /**
     * 保存首席老师,金牌老师的optional
     *
     * @param type
     * @param datas
     */
    public void saveNewOptional(int type, List<FamousTeacherOptional> datas) {
        try {
            // Rows of this type are deleted before the transaction begins, so a failing insert
            // rolls back only the inserts, not this delete.
            new Delete().from(TeacherNewOptional.class).where("type = ? ", type).execute();
            ActiveAndroid.beginTransaction();
            for (FamousTeacherOptional item : datas) {
                TeacherNewOptional optional = new TeacherNewOptional();
                // The type is stored as its decimal string, matching the string parameter that
                // queryOptionalsByType filters on.
                optional.type = String.valueOf(type);
                optional.stockCode = item.stockCode;
                optional.save();
            }
            // Marks the batch for commit; an exception in the loop skips this line, so
            // endTransaction rolls back every insert made by this call.
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 查询自定义股票 （是否云端数据由登录状态决定）
     *
     * @return 返回的是一个CustomeQuote 的集合
     */
    public List<CustomeQuote> queryCustomShares() {
        // Reads the partition for the current login state, newest first.
        return queryCustomShares(UserHelper.getInstance().isLogin() && !TextUtils.isEmpty(UserHelper.getInstance().getUserInfo().getUsername()),
                true);
    }

    /**
     * 查询自定义股票
     */
    public List<CustomeQuote> queryCustomShares(boolean isMe, boolean desc) {
        // isCloud 1 selects the logged-in user's rows and 0 the others; ordering by Id DESC
        // returns the most recently inserted rows first. A null result becomes an empty list.
        List<CustomeQuote> list = new Select().from(CustomeQuote.class)
                .where("isCloud == " + (isMe ? "1" : "0"))
                .orderBy("Id " + (desc ? "DESC" : "ASC"))
                .execute();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 根据分组查询自定义股票
     */
    public ArrayList<CustomeQuote> queryCustomeSharesByGroup(QuoteTag quoteGroup) {
        List<CustomeQuote> customeSharesInfoList = new ArrayList<CustomeQuote>();
        // For the fu and gl groups, a row is returned only if its innerId also appears in the
        // InstCode table through the inner-join subquery; other tag codes filter on market type
        // alone. No isCloud filter is applied here.
        if (quoteGroup.TagCode.equals("fu") || quoteGroup.TagCode.equals("gl")) {
            customeSharesInfoList = new Select().from(CustomeQuote.class)
                    .where("marketType = ? ", quoteGroup.TagCode)
                    .and("innerId in (select custom.innerId from custom inner Join InstCode on custom.innerId =InstCode.innerId)")
                    .orderBy("Id DESC")
                    .execute();
        } else {
            customeSharesInfoList = new Select().from(CustomeQuote.class)
                    .where("marketType = ? ", quoteGroup.TagCode)
                    .orderBy("Id DESC")
                    .execute();
        }
        if (customeSharesInfoList == null) {
            customeSharesInfoList = new ArrayList<CustomeQuote>();
        }
        return (ArrayList<CustomeQuote>) customeSharesInfoList;
    }

    /**
     * 判断自定义股票中是否已经包含该股
     *
     * @param stockid
     * @param marketType
     * @param marketId
     */
    public Boolean haveCustomeShare(String stockid, String marketType, String marketId) {
        try {
            // The string-argument save stores market ids uppercase, so the argument is uppercased
            // to match.
            String upperCasemarketId = marketId.toUpperCase();
            boolean isMe = UserHelper.getInstance().isLogin() && !TextUtils.isEmpty(UserHelper.getInstance().getUserInfo().getUsername());
            CustomeQuote customeQuote = new Select().
                    from(CustomeQuote.class).
                    where("isCloud == " + (isMe ? "1" : "0"))
                    .and("marketType = ?  and marketId = ? and stockId =?", marketType, upperCasemarketId, stockid)
                    .executeSingle();
            if (customeQuote != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存自定义股票
     */
    public Boolean saveCustomeShare(int tdcode, String shareId, String shareName, String markettype, String marketId, int decimals) {
        try {
            String upperCasemarketId = marketId.toUpperCase();
            boolean isMe = UserHelper.getInstance().isLogin() && !TextUtils.isEmpty(UserHelper.getInstance().getUserInfo().getUsername());
            CustomeQuote customeQuote = new Select().
                    from(CustomeQuote.class).
                    where("isCloud == " + (isMe ? "1" : "0"))
                    .and("marketType = ?  and marketId = ? and stockId =?", markettype, upperCasemarketId, shareId)
                    .executeSingle();
            // If the current partition already has the row, nothing is saved and false is
            // returned; true means a new row was written.
            if (customeQuote != null) {
                return false;
            } else {
                customeQuote = new CustomeQuote();
                customeQuote.innerId = tdcode;
                customeQuote.id = shareId;
                customeQuote.quoteName = shareName;
                customeQuote.marketType = markettype;
                customeQuote.marketId = upperCasemarketId;
                customeQuote.decimalDigits = decimals;
                // Tags the row with the same partition flag used by the lookup above, so
                // haveCustomeShare finds it under the same login state.
                customeQuote.isCloud = isMe ? 1 : 0;
                customeQuote.save();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除自定义股票
     *
     * @param marketType
     * @param marketId
     * @param stockid
     */
    public Boolean deleteCustomeShare(String marketType, String marketId, String stockid) {
        try {
            String upperCasemarketId = marketId.toUpperCase();
            boolean isMe = UserHelper.getInstance().isLogin() && !TextUtils.isEmpty(UserHelper.getInstance().getUserInfo().getUsername());
            CustomeQuote customeQuote = new Select().
                    from(CustomeQuote.class).
                    where("isCloud == " + (isMe ? "1" : "0"))
                    .and("marketType = ?  and marketId = ? and stockId =?", marketType, upperCasemarketId, stockid)
                    .executeSingle();
            // Deletes at most one matching row; returns false when none exists or the lookup
            // throws.
            if (customeQuote != null) {
                customeQuote.delete();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when the stored hash for this type equals the MD5 of clickKey and was
     * recorded on the same day as now. Type 0, an unknown type, a missing row or an empty stored
     * hash all give false. clickOptional writes the values read here.
     */
    public static boolean judgeClickOptional(String clickKey, int type, String stockCode) {
        if (type == 0) return false;

        StockAiInfo stockAiInfo = new Select().from(StockAiInfo.class).where("code = ?", stockCode)
                .executeSingle();

        if (stockAiInfo != null) {
            String md5 = null;
            // Types 1, 2 and 3 select the aiMd5, skMd5 and xdpMd5 fields; any other value leaves
            // md5 null.
            switch (type) {
                case 1:
                    md5 = stockAiInfo.aiMd5;
                    break;
                case 2:
                    md5 = stockAiInfo.skMd5;
                    break;
                case 3:
                    md5 = stockAiInfo.xdpMd5;
                    break;
            }

            if (!TextUtils.isEmpty(md5)) {
                String curMd5 = MD5Util.getMD5Str(clickKey);
                // Example: clickOptional(k, 2, c) yesterday followed by judgeClickOptional(k, 2,
                // c) today gives false because the day differs.
                return md5.equals(curMd5) && DateUtil.isSameDay(stockAiInfo.currentTime, System.currentTimeMillis());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Records that clickKey was used for this stock and type by storing its MD5 in the matching
     * field and stamping the current time; creates the row when the stock has none.
     */
    public static void clickOptional(String clickKey, int type, String stockCode) {
        if (type == 0 || TextUtils.isEmpty(clickKey)) return;

        StockAiInfo stockAiInfo = new Select().from(StockAiInfo.class).where("code = ?", stockCode)
                .executeSingle();
        if (stockAiInfo == null) {
            stockAiInfo = new StockAiInfo();
            stockAiInfo.code = stockCode;
        }
        String md5 = MD5Util.getMD5Str(clickKey);
        switch (type) {
            case 1:
                stockAiInfo.aiMd5 = md5;
                break;
            case 2:
                stockAiInfo.skMd5 = md5;
                break;
            case 3:
                stockAiInfo.xdpMd5 = md5;
                break;
            // Unknown types return before saving, so no row is created or timestamped.
            default:
                return;
        }
        // currentTime is one field shared by all three hashes, so recording any type also renews
        // the same-day check for the other two.
        stockAiInfo.currentTime = System.currentTimeMillis();
        stockAiInfo.save();
    }

    public void deleteAllCustom() {
        boolean isMe = UserHelper.getInstance().isLogin() && !TextUtils.isEmpty(UserHelper.getInstance().getUserInfo().getUsername());
        // Clears only the current partition's custom quotes; rows with the other isCloud value
        // stay.
        new Delete().from(CustomeQuote.class).where("isCloud == " + (isMe ? "1" : "0")).execute();
    }

    /**
     * 增加收藏标记
     *
     * @param id
     */
    public void setTrackedInfoId(int id) {
        // Skips the insert when the topic is already tracked, so this method stores each id once.
        if (!hasTracked(id)) {
            TrackedHot trackedInfo = new TrackedHot(id);
            trackedInfo.save();
        }
    }

    /**
     * 判断一个热点是否收藏过
     *
     * @param id
     */
    public boolean hasTracked(int id) {
        boolean flag = false;
        try {
            // executeSingle yields null when no row matches; the field access below then throws,
            // and the catch turns that into false.
            TrackedHot trackedInfo = new Select().from(TrackedHot.class).where("topic_id == " + id).executeSingle();
            if (trackedInfo.id == id) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }


}
