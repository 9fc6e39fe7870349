/*
 * Sorts a list of CustomExpandWrapper in place, by stored index, last price, or the change value
 * that QuoteCalculator computes. The sort code picks the mode. Code 0 restores index order,
 * reversed when isMine is set. Codes 1 and 2 sort descending and ascending on the field that
 * sortType selects.
 */
package com.dx168.efsmobile.quote;

import com.dx168.efsmobile.quote.entity.CustomExpandWrapper;
import com.dx168.efsmobile.quote.enums.SortTypes;

import java.util.Collections;
import java.util.List;

public class QuoteSortUtil {

    // sort: 0 = 不排序(按 index), 1 = 降序, 2 = 升序
    public static void sortField(List<CustomExpandWrapper> list, final SortTypes sortType, int sort, boolean isMine) {
        if (sort == 0) {
            if (isMine) {
                // Comparing b2 before b1 puts the larger index first, so indexes 3, 7, 5 become 7,
                // 5, 3.
                Collections.sort(list, (b1, b2) -> {
                    long int1 = b2.quote.index;
                    long int2 = b1.quote.index;
                    return int1 < int2 ? -1 : ((int1 == int2) ? 0 : 1);
                });
            } else {
                Collections.sort(list, (b1, b2) -> {
                    long int1 = b1.quote.index;
                    long int2 = b2.quote.index;
                    return int1 < int2 ? -1 : ((int1 == int2) ? 0 : 1);
                });
            }
            return;
        }
        // A sort value other than 0, 1 or 2, or a sortType other than PRICE or RANGE, leaves the
        // list unchanged.
        switch (sortType) {
            case PRICE:
                if (sort == 1) {
                    //降序排列
                    Collections.sort(list, (b1, b2) -> Double.compare(b2.quote.LsPri, b1.quote.LsPri));
                } else if (sort == 2) {
                    //升序排列
                    Collections.sort(list, (b1, b2) -> Double.compare(b1.quote.LsPri, b2.quote.LsPri));
                }
                break;
            case RANGE:
                if (sort == 1) {
                    //降序排列
                    Collections.sort(list, (b1, b2) -> Double.compare(QuoteCalculator.computeUpdropWithoutPercent(b2.quote), QuoteCalculator.computeUpdropWithoutPercent(b1.quote)));
                } else if (sort == 2) {
                    //升序排列
                    Collections.sort(list, (b1, b2) -> Double.compare(QuoteCalculator.computeUpdropWithoutPercent(b1.quote), QuoteCalculator.computeUpdropWithoutPercent(b2.quote)));
                }
                break;
        }
    }


}
