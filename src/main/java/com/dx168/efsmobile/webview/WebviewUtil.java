/*
 * Decides which link navigations in the WebView are rewritten. Links with an http or https scheme,
 * a path ending in html or htm, and no serverId= anywhere in the URL are reloaded with extra
 * parameters from UrlUtil.addParamViaJump; all other links are left to the WebView.
 */
package com.dx168.efsmobile.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

public class WebviewUtil {

    private static boolean isTargetUrl(String url) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme().trim();
        // 非分层URI（如 tel:、mailto:）没有path
        String rawPath = Uri.parse(url).getPath();
        String path = rawPath == null ? "" : rawPath.trim().toLowerCase();//大小写不敏感

        // Example: an https URL with the path /news/Detail.HTML passes, because the path is
        // lowercased; the same URL with serverId=3 in its query fails.
        boolean isFromApp = url.contains("serverId=");// 系统内部跳转不标注

        return !isFromApp
                && !TextUtils.isEmpty(scheme)
                && !TextUtils.isEmpty(path)
                && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                && (path.endsWith("html") || path.endsWith("htm"));
    }

    public static boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view != null && isTargetUrl(url)) {
            String urlWithPartam = UrlUtil.addParamViaJump(view.getContext(), url);
            view.loadUrl(urlWithPartam);
            // Returning true stops the WebView from loading the original URL, so only the
            // rewritten one loads.
            return true;
        }
        return false;
    }

}
