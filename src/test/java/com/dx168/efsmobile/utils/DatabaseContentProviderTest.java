/*
 * Exercises the database behind DatabaseContentProvider through ActiveAndroid. Each test first
 * registers the provider under its authority, saves CustomeQuote rows through a helper, and then
 * reads, orders, deletes and counts them with Select and Delete queries.
 */
package com.dx168.efsmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nortevio.data.customequote.CustomeQuote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseContentProviderTest {

    @Before
    public void openDatabase() {
        // Runs before every test so the provider exists before quote() saves any row.
        Robolectric.setupContentProvider(DatabaseContentProvider.class, "com.obnoria.hzfinance.db");
    }

    /**
     * Saves a row and returns it; only the id and the cloud flag vary, so each row can be told
     * apart by its quoteName ("name " + id) while innerId stays 7 on all of them.
     */
    private static CustomeQuote quote(String id, int isCloud) {
        CustomeQuote quote = new CustomeQuote();
        quote.innerId = 7;
        quote.id = id;
        quote.quoteName = "name " + id;
        quote.marketType = "cn";
        quote.marketId = "SH";
        quote.isCloud = isCloud;
        quote.save();
        return quote;
    }

    @Test
    public void watchListKeepsAndFindsCustomQuotes() {
        quote("600000", 0);
        quote("600001", 0);
        quote("600002", 1);

        // The filter is on the column stockId, yet it is expected to return the row saved with id
        // 600001, so the field id is stored under that column; isCloud 0 leaves out the third row.
        CustomeQuote found = new Select().from(CustomeQuote.class).where("isCloud == 0")
                .and("marketType = ?  and marketId = ? and stockId =?", "cn", "SH", "600001").executeSingle();
        assertEquals("name 600001", found.quoteName);
        assertEquals(7, found.innerId);

        // Ordering by the row Id descending puts the later-saved 600001 ahead of 600000; the cloud
        // row 600002 is filtered out, which gives a size of 2.
        List<CustomeQuote> local = new Select().from(CustomeQuote.class).where("isCloud == 0").orderBy("Id DESC").execute();
        assertEquals(2, local.size());
        assertEquals("600001", local.get(0).id);

        found.delete();
        assertNull(new Select().from(CustomeQuote.class).where("stockId = ?", "600001").executeSingle());
        // After the single delete only 600000 is still local, so the bulk delete removes it and
        // leaves the one cloud row, hence a count of 1.
        new Delete().from(CustomeQuote.class).where("isCloud == 0").execute();
        assertEquals(1, new Select().from(CustomeQuote.class).count());
    }
}
