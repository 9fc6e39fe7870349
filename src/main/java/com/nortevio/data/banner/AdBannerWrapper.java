/*
 * Holds a list of AdBanner items in the public field ad, null until assigned.
 */
package com.nortevio.data.banner;

import java.util.List;

public class AdBannerWrapper {
    public List<AdBanner> ad;
}
