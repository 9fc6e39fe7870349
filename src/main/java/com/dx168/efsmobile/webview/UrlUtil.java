/*
 * Every builder ends in appendQueryParameter, which edits the query with string and regex
 * operations rather than parsing the URL. The other methods stack calls on it, usually adding the
 * token first and serverId last. Page builders start from a PageDomain base and append '#/' and
 * the route before the parameters, so on those pages the query sits after the route.
 */
package com.dx168.efsmobile.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belromex.library.provider.Domain;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;
import com.dx168.efsmobile.utils.Server;
import com.nortevio.data.StockSchoolBean;
import com.nortevio.tools.UserHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the URLs of the H5 pages: query parameters, the user's token, the server id and the
 * pages of the stock school (CTXS) and the live app, whose routes follow a '#/'.
 */
public class UrlUtil {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SERVER_ID = "serverId";

    /**
     * Adds key=value to the query, or replaces the value when the key is already there. The query
     * is whatever follows the first '?', so a route after '#/' keeps its own query; a plain
     * '#anchor' stays last. A null url is returned as it is; a null value leaves the url unchanged.
     */
    public static String appendQueryParameter(String url, String key, String value) {
        if (url == null || TextUtils.isEmpty(key) || value == null) {
            return url;
        }
        int hash = url.indexOf('#');
        if (hash >= 0 && !url.startsWith("#/", hash)) {
            return appendQueryParameter(url.substring(0, hash), key, value) + url.substring(hash);
        }
        String pair = Uri.encode(key) + "=" + Uri.encode(value);
        // Pattern.quote is needed because the encoded key may contain regex characters such as
        // '.', '*' or parentheses. A value ends at the next '&' or '#'.
        Matcher matcher = Pattern.compile("([?&])" + Pattern.quote(Uri.encode(key)) + "=[^&#]*").matcher(url);
        if (matcher.find()) {
            // Only the first occurrence is replaced, and its separator is kept: "p?token=old&a=1"
            // with token=new gives "p?token=new&a=1".
            return url.substring(0, matcher.start()) + matcher.group(1) + pair + url.substring(matcher.end());
        }
        return url + (url.contains("?") ? "&" : "?") + pair;
    }

    /**
     * A null map leaves url unchanged. With a HashMap, the order of the added parameters is not
     * fixed.
     */
    public static String appendQueryParameters(String url, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url = appendQueryParameter(url, entry.getKey(), entry.getValue());
            }
        }
        return url;
    }

    public static String appendServerId(String url) {
        return appendQueryParameter(url, KEY_SERVER_ID, String.valueOf(Server.VARIANT.serverId));
    }

    /**
     * The signed-in user's token ("" when signed out) and the server id, so the page knows both.
     */
    public static String addTokenQueryString(Context context, String url) {
        // The token goes in before serverId, and a null token is skipped by appendQueryParameter.
        return appendServerId(appendQueryParameter(url, KEY_TOKEN, UserHelper.getInstance(context).getToken()));
    }

    /**
     * For pages a web page jumps to on its own: they get the same parameters as the app's pages,
     * whose serverId then marks them as seen (WebviewUtil.isTargetUrl).
     */
    public static String addParamViaJump(Context context, String url) {
        return addTokenQueryString(context, url);
    }

    /**
     * Token and server id, the client kind and the environment (test or production) the app runs
     * against.
     */
    public static String newUrlWithTokenAgentEnv(Context context, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("agent", "android");
        params.put("env", Domain.isDebug() ? "test" : "production");
        // agent and env are added after token and serverId.
        return appendQueryParameters(addTokenQueryString(context, url), params);
    }

    public static String newUrlWithUsername(Context context, String url) {
        return appendQueryParameter(url, "username", UserHelper.getInstance(context).getUserInfo().getUsername());
    }

    /**
     * Drops the token from a URL that leaves the app (shared links).
     */
    public static String filterTokenFromUrl(String url) {
        if (url == null) {
            return null;
        }
        // The first pass removes the pair and a trailing '&'; the second drops a '?' or '&' left
        // before a '#' or at the end. "p?x=1&token=abc" becomes "p?x=1&" and then "p?x=1";
        // "p?token=abc#/r" becomes "p?#/r" and then "p#/r".
        return url.replaceAll("([?&])" + KEY_TOKEN + "=[^&#]*&?", "$1").replaceAll("[?&](?=#|$)", "");
    }

    /**
     * True for an app link (any scheme but http/https), which NavigateUtil.handleSchemeJump opens.
     */
    public static boolean isSchemeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return !TextUtils.isEmpty(scheme) && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    /**
     * A page of the stock school app: its route, the given parameters and the school's user name.
     */
    public static String buildCTXSUrl(Map<String, String> params, String page) {
        String url = appendQueryParameters(PageDomain.get(PageDomainType.CTXS) + "#/" + page, params);
        // userName follows the caller's parameters and serverId comes last. This call reads
        // UserHelper without a context.
        return appendServerId(appendQueryParameter(url, "userName", UserHelper.getInstance().getUserInfo().getCtxsUserName()));
    }

    /**
     * A page of the live app (rooms, stock pool results) under its route.
     */
    public static String buildCTXSLiveUrl(Map<String, String> params, String page) {
        return appendServerId(appendQueryParameters(PageDomain.get(PageDomainType.NEW_LIVE_PAGE) + "#/" + page, params));
    }

    public static String buildBindPhoneUrl(Map<String, String> params) {
        return appendServerId(appendQueryParameters(PageDomain.get(PageDomainType.BIND_PHONE), params));
    }

    /**
     * The course page of a camp, with the same parameters a course-update push opens it with.
     */
    public static String buildCTXSCourseUrl(StockSchoolBean.StockSchoolItem item) {
        Map<String, String> params = new HashMap<>();
        params.put("campId", item.campId);
        params.put("courseId", item.courseId);
        // A negative suit or tryRead leaves that parameter out.
        if (item.suit >= 0) {
            params.put("suit", String.valueOf(item.suit));
        }
        if (item.tryRead >= 0) {
            params.put("tryRead", String.valueOf(item.tryRead));
        }
        return buildCTXSUrl(params, "course");
    }

    /**
     * Buyers (purchase state 2 or 3) go to the school's home page, others to the course page. The
     * state is the latest one UserHelper holds for the same camp, since a purchase changes it.
     */
    public static String buildStockSchoolUrl(Context context, StockSchoolBean.StockSchoolItem item) {
        StockSchoolBean.StockSchoolItem latest = UserHelper.getInstance(context).getStockSchoolItem();
        // The held item's state is used only when its campId equals this item's; TextUtils.equals
        // also counts two null ids as equal.
        int state = latest != null && TextUtils.equals(latest.campId, item.campId) ? latest.purchaseState : item.purchaseState;
        if (state == 2 || state == 3) {
            Map<String, String> params = new HashMap<>();
            params.put("campId", item.campId);
            return buildCTXSUrl(params, "home");
        }
        return buildCTXSCourseUrl(item);
    }
}
