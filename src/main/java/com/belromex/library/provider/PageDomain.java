/*
 * Resolves an H5 page URL from the pageConfig maps, following Domain's debug flag, and runs it
 * through Domain.onServer so the hzfinance.server override reaches pages too.
 */
package com.belromex.library.provider;

import com.belromex.library.provider.pageConfig.DXDomainConfig;
import com.belromex.library.provider.pageConfig.PageDomainType;

/**
 * The URL of each H5 page: from the TEST map when Domain is in debug, else from PRODUCT.
 */
public class PageDomain {
    public static String get(PageDomainType type) {
        return Domain.onServer((Domain.isDebug() ? DXDomainConfig.TEST : DXDomainConfig.PRODUCT).get(type));
    }
}
