/*
 * Checks which alerts WarningSettingsFactory.getSettings offers. A category whose securityType is
 * INDX gets five WarningItem values in a fixed order. ES, or a null category, gets every value in
 * declaration order, and both calls return the same list instance.
 */
package com.dx168.efsmobile.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nortevio.data.WarningCategory;
import com.nortevio.data.warning.WarningItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Which alerts the settings form offers: an index gets the price, change and volume alerts only;
 * a stock, or no category, gets every alert in form order.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningSettingsFactoryTest {

    @Test
    public void indexOffersOnlyPriceChangeAndVolumeAlerts() {
        // The lists are compared whole, so the order counts as well as which items are there.
        assertEquals(Arrays.asList(WarningItem.PRICE_2_MAX, WarningItem.PRICE_2_MIN, WarningItem.MAX_IN_CREASE,
                WarningItem.MIN_DECLINES, WarningItem.N_DAY_VOLUME_MAX), WarningSettingsFactory.getSettings(category("INDX")));
    }

    @Test
    public void stockOrNoCategoryOffersEveryAlertInFormOrder() {
        assertEquals(Arrays.asList(WarningItem.values()), WarningSettingsFactory.getSettings(category("ES")));
        // assertSame rather than assertEquals: the ES call and the null call must return one
        // shared list object, not two equal ones.
        assertSame(WarningSettingsFactory.getSettings(category("ES")), WarningSettingsFactory.getSettings(null));
    }

    /**
     * Only securityType is set, and it is the only field that decides which list comes back in
     * these tests.
     */
    private static WarningCategory category(String securityType) {
        WarningCategory category = new WarningCategory();
        category.securityType = securityType;
        return category;
    }
}
