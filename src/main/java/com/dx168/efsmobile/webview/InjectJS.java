/*
 * Holds scripts from the assets inject folder and decides from a page's HTML whether each one
 * should be injected. init must run first to load the script text into jsCode; until then
 * getJsCode returns null. canInject checks the enabled flag, then requires every include keyword
 * to be present and every exclude keyword to be absent.
 */
package com.dx168.efsmobile.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * 注入js文件(assets下js), 在html加载完成之后通过loadurl()方法注入js
 */

public enum InjectJS {
    /*
    * fileName:assets下的文件名
    * keywordsInclude: 包含所有关键字的页面才进行注入
    * keywordsExclude: 包含任一关键字的页面不进行注入
    * isInjectAtOnce: 为false时不进行注入
    * */

    DIAGNOSE_STOCK("diagnoseStock.js", new String[]{"search-result"}, new String[]{"cover-replace"}, true),
    ;


    /**
     * Filled by init rather than by the constructor, and shared by every user of the constant
     * because enum constants are single instances.
     */
    private String jsCode;
    private String fileName;
    private String[] keywordsInclude;
    private String[] keywordsExclude;
    private boolean isInjectAtOnce;

    private InjectJS(String fileName, String[] keywordsInclude, String[] keywordsExclude, boolean isInjectAtOnce) {
        this.fileName = fileName;
        this.keywordsInclude = keywordsInclude;
        this.keywordsExclude = keywordsExclude;
        this.isInjectAtOnce = isInjectAtOnce;
    }

    public String getJsCode() {
        return jsCode;
    }

    public String getFileName() {
        return fileName;
    }

    private static final String TAG = InjectJS.class.getSimpleName();

    /**
     * Loads assets/inject/<fileName> for every constant. A missing or empty file is only logged,
     * which leaves jsCode empty or null, and InjectJsWebActivity treats that as nothing to inject.
     */
    public static void init(Context context) {
        for (InjectJS injectJS : InjectJS.values()) {
            injectJS.jsCode = SDKFileUtil.getFromAssets("inject/" + injectJS.fileName, context);
            if (TextUtils.isEmpty(injectJS.jsCode)) {
                Log.e(TAG, "init: " + injectJS.fileName + " is NULL!");
            }
        }
    }

    /**
     * Worked example for DIAGNOSE_STOCK: HTML that contains search-result and not cover-replace
     * returns true, and adding cover-replace anywhere returns false. Matching is plain substring
     * search, so a keyword inside text or an attribute also counts. When isInjectAtOnce is false,
     * the result is false without reading htmlContent.
     */
    public boolean canInject(String htmlContent) {
        boolean can = false;
        if (isInjectAtOnce) {
            if (keywordsInclude != null) {
                for (String key : keywordsInclude) {
                    if (!htmlContent.contains(key)) {
                        return false;
                    }
                }
            }

            if (keywordsExclude != null) {
                for (String key : keywordsExclude) {
                    if (htmlContent.contains(key)) {
                        return false;
                    }
                }
            }
            can = true;
        }
        return can;
    }
}
