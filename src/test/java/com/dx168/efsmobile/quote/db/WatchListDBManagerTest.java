/*
 * Runs DBManager against a Robolectric content provider, with UserHelper deciding which watch list
 * is active. Every test starts in openDatabase, which registers the provider, logs out and takes
 * the DBManager singleton, so the local list is the one in use. Tests then switch users through
 * logIn, which saves a UserInfo parsed from JSON. The helpers build fixtures: instCode makes
 * instrument rows that are stored only when marked known, tag makes the group filter, optionals
 * makes teacher picks, and ids reduces query results to their id strings so that order can be
 * compared.
 */
package com.dx168.efsmobile.quote.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Select;
import com.dx168.efsmobile.utils.DatabaseContentProvider;
import com.google.gson.Gson;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.customequote.InstCodeSQ;
import com.nortevio.data.customequote.QuoteTag;
import com.nortevio.data.customequote.StockAiInfo;
import com.nortevio.data.gp.FamousTeacherOptional;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.tools.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The watch list kept in the local database by DBManager: adding, finding, order, deleting, the
 * logged-in (cloud) list apart from the local one, market groups and the markers kept per stock.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListDBManagerTest {
    private DBManager db;

    @Before
    public void openDatabase() {
        // The provider is registered under its authority before UserHelper or DBManager is touched
        // in a test.
        Robolectric.setupContentProvider(DatabaseContentProvider.class, "com.obnoria.hzfinance.db");
        UserHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // Logging out makes every test begin on the local list, whatever user the previous test
        // left logged in.
        UserHelper.getInstance().logout();
        db = DBManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addedStockIsFoundWhateverTheExchangeCaseAndIsNotAddedTwice() {
        // A new row makes saveCustomeShare return true. The arguments are 0, code, name, market,
        // exchange and 2.
        assertTrue(db.saveCustomeShare(0, "600000", "浦发银行", "cn", "sh", 2));

        // The exchange is matched without regard to case, so "Sh" finds the row saved as "sh". The
        // market must match exactly, so "hk" finds nothing.
        assertTrue(db.haveCustomeShare("600000", "cn", "Sh"));
        assertFalse(db.haveCustomeShare("600000", "hk", "sh"));
        // The same stock saved again under "SH" counts as a duplicate: the call returns false and
        // only one row remains.
        assertFalse(db.saveCustomeShare(0, "600000", "浦发银行", "cn", "SH", 2));
        assertEquals(1, db.queryCustomShares().size());
        // No exchange: nothing is found or written.
        assertFalse(db.haveCustomeShare("600000", "cn", null));
        // With a null exchange the save is refused and returns false, and the row count stays at
        // 1.
        assertFalse(db.saveCustomeShare(0, "600001", "x", "cn", null, 2));
        assertEquals(1, db.queryCustomShares().size());
    }

    @Test
    public void listIsNewestFirstAndDeleteRemovesOnlyTheNamedStock() {
        for (String code : new String[]{"a", "b", "c"}) {
            db.saveCustomeShare(0, code, code, "cn", "sz", 2);
        }
        // The no-argument query lists the newest first, so c, b, a. The (false, false) form gives
        // insertion order, a, b, c.
        assertEquals(Arrays.asList("c", "b", "a"), ids(db.queryCustomShares()));
        assertEquals(Arrays.asList("a", "b", "c"), ids(db.queryCustomShares(false, false)));

        assertTrue(db.deleteCustomeShare("cn", "sz", "b"));
        // The second delete of the same stock returns false because no matching row is left.
        assertFalse(db.deleteCustomeShare("cn", "sz", "b"));
        assertEquals(Arrays.asList("c", "a"), ids(db.queryCustomShares()));
    }

    @Test
    public void loggedInUserKeepsACloudListApartFromTheLocalOne() {
        db.saveCustomeShare(0, "600000", "浦发银行", "cn", "sh", 2);
        // A token without a user name still counts as the local list.
        logIn("");
        assertTrue(db.haveCustomeShare("600000", "cn", "sh"));

        // A named user starts with an empty list of their own, even though a local row exists.
        logIn("13900000002");
        assertFalse(db.haveCustomeShare("600000", "cn", "sh"));
        assertTrue(db.queryCustomShares().isEmpty());
        assertTrue(db.saveCustomeShare(0, "600000", "浦发银行", "cn", "sh", 2));
        assertEquals(1, db.queryCustomShares().size());
        // deleteAllCustom clears only the logged-in user's list. The local row comes back after
        // logout.
        db.deleteAllCustom();
        assertTrue(db.queryCustomShares().isEmpty());

        UserHelper.getInstance().logout();
        assertEquals(Arrays.asList("600000"), ids(db.queryCustomShares()));
    }

    @Test
    public void futuresAndGlobalGroupsHoldOnlyStocksWithAKnownInstrumentCode() {
        // Only CL and XAU have a saved InstCodeSQ. HG shares CL's type 49 but is left out of "fu"
        // because its instrument row was never stored. Type 3 lands in "gl", and the plain stock
        // lands only in "cn".
        db.saveCustomeShare(instCode(11, "CL", 49, true));
        db.saveCustomeShare(instCode(12, "HG", 49, false));
        db.saveCustomeShare(instCode(13, "XAU", 3, true));
        db.saveCustomeShare(0, "600000", "浦发银行", "cn", "sh", 2);

        assertEquals(Arrays.asList("CL"), ids(db.queryCustomeSharesByGroup(tag("fu"))));
        assertEquals(Arrays.asList("XAU"), ids(db.queryCustomeSharesByGroup(tag("gl"))));
        assertEquals(Arrays.asList("600000"), ids(db.queryCustomeSharesByGroup(tag("cn"))));
    }

    @Test
    public void clickMarkerHoldsForTheSameTextAndTypeOnTheSameDayOnly() {
        DBManager.clickOptional("AI says buy", 1, "600000");

        assertTrue(DBManager.judgeClickOptional("AI says buy", 1, "600000"));
        assertFalse(DBManager.judgeClickOptional("AI says sell", 1, "600000"));
        assertFalse(DBManager.judgeClickOptional("AI says buy", 2, "600000"));
        assertFalse(DBManager.judgeClickOptional("AI says buy", 1, "600001"));

        StockAiInfo marker = new Select().from(StockAiInfo.class).where("code = ?", "600000").executeSingle();
        // Moving the marker's time back 86,400,000 ms (one day) makes the same text, type and code
        // stop matching. A marker holds only on the day it was set.
        marker.currentTime -= 24 * 60 * 60 * 1000L;
        marker.save();
        assertFalse(DBManager.judgeClickOptional("AI says buy", 1, "600000"));
    }

    @Test
    public void teacherOptionalsOfATypeAreReplacedBySavingThatType() {
        db.saveNewOptional(1, optionals("600000", "600001"));
        db.saveNewOptional(2, optionals("000001"));
        // Saving type 1 again replaces both earlier type-1 codes with the single new one, while
        // the type-2 list is untouched.
        db.saveNewOptional(1, optionals("600002"));

        assertEquals(Arrays.asList("600002"), db.queryOptionalsByType("1"));
        assertEquals(Arrays.asList("000001"), db.queryOptionalsByType("2"));
    }

    private static void logIn(String username) {
        // The username is put straight into the JSON, so an empty string gives a token with a
        // blank user name.
        UserHelper.getInstance().saveUserInfo(new Gson().fromJson(
                "{\"token\":\"t1\",\"username\":\"" + username + "\"}", UserInfo.class));
    }

    private static InstCodeSQ instCode(long ei, String inst, int type, boolean known) {
        InstCodeSQ code = new InstCodeSQ();
        code.Ei = ei;
        code.Inst = inst;
        code.InstNm = inst;
        code.Exch = "X";
        code.Type = type;
        // An unknown code is still handed to saveCustomeShare, but there is no InstCodeSQ row in
        // the table to match it.
        if (known) {
            code.save();
        }
        return code;
    }

    private static QuoteTag tag(String code) {
        // The same string fills both text arguments of QuoteTag.
        return new QuoteTag(1, code, code);
    }

    private static List<FamousTeacherOptional> optionals(String... codes) {
        List<FamousTeacherOptional> list = new ArrayList<>();
        for (String code : codes) {
            FamousTeacherOptional optional = new FamousTeacherOptional();
            optional.stockCode = code;
            list.add(optional);
        }
        return list;
    }

    private static List<String> ids(List<CustomeQuote> quotes) {
        List<String> ids = new ArrayList<>();
        for (CustomeQuote quote : quotes) {
            ids.add(quote.id);
        }
        return ids;
    }
}
