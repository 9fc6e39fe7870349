/*
 * Builds the Intents that open article, tag-list and topic-detail pages in this web view screen,
 * and shows a GIF spinner while a page loads. Each builder takes a base URL from PageDomain, has
 * UrlUtil append query parameters such as the user's phone number and server id, and stores the
 * result under the "url" extra. All builders except buildOldIntent also set extras that hide the
 * title bar and the back button. The lifecycle overrides only wrap the base class calls in NBS
 * tracing calls, with the begin call before super and the end call after it.
 */
package com.dx168.efsmobile.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.nortevio.tools.GlideApp;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.webview.model.Share;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

import java.util.HashMap;

@NBSInstrumented
public class ArticleWebViewActivity extends WebViewActivity {

    /**
     * Bound as optional, so it stays null when the layout has no iv_loading view, and
     * setLoadingVisible checks for that.
     */
    @Nullable
    @BindView(R.id.iv_loading)
    ImageView loadingIv;

    /**
     * When passed as the position argument of buildIntent, this becomes the query parameter
     * position=1.
     */
    public static final int POSITION_COMMENTS = 1;
    public NBSTraceUnit _nbs_trace;

    public static Intent buildIntent(Context context, final long id) {
        return buildIntent(context, id, null, null);
    }

    public static Intent buildIntent(Context context, final long id, final Integer sourceType) {
        return buildIntent(context, id, sourceType, null);
    }

    /**
     * Worked example: id 42 with a null sourceType and a null position yields id=42,
     * resourceType=1, serverId and phoneNum on the article URL, and no position parameter. The
     * anonymous HashMap subclass fills itself in its initializer, reading the final parameters it
     * captures.
     */
    public static Intent buildIntent(Context context, final long id, final Integer sourceType, final Integer position) {
        String url = UrlUtil.appendQueryParameters(PageDomain.get(PageDomainType.ARTICLE_URL), new HashMap<String, String>() {
            {
                put("id", id + "");
                // A null sourceType defaults to resource type 1.
                put("resourceType", sourceType == null ? "1" : sourceType.toString());
                put("serverId", Server.VARIANT.serverId + "");
                put("phoneNum", UserHelper.getInstance().getUserInfo().getPhone());
                // position is added only when it is given, so a null position leaves it out of the
                // URL rather than sending an empty value.
                if (position != null) {
                    put("position", position.toString());
                }
            }
        });
        Intent result = new Intent(context, ArticleWebViewActivity.class);
        result.putExtra("url", url);
        buildIntentStyle(result);
        return result;
    }

    /**
     * Marks the Intent so the screen shows no title bar and forces the back button hidden;
     * buildIntent, buildTagListIntent and buildTopicDetailIntent all call it.
     */
    protected static void buildIntentStyle(Intent intent) {
        intent.putExtra("show_title_bar", false);
        intent.putExtra("force_hidden_back", true);
    }

    @Override
    protected int getLayoutResource() {
        // Supplies the article-specific layout in place of the base one, and loadingIv is looked
        // up in that layout.
        return R.layout.activity_web_view_articel;
    }

    /**
     * Uses a ready-made URL unchanged and adds no query parameters or style extras, so
     * show_title_bar and force_hidden_back stay unset. share_data is attached only when a Share is
     * given.
     */
    public static Intent buildOldIntent(Context context, String url, Share share) {
        Intent result = new Intent(context, ArticleWebViewActivity.class);
        result.putExtra("url", url);
        if (share != null) {
            result.putExtra("share_data", share);
        }
        return result;
    }

    public static Intent buildTagListIntent(Context context, final String tagId) {
        // The tag list route is appended as a #/tag/list fragment to the article base URL, and
        // UrlUtil then adds tagId, serverId and phoneNum to that URL.
        String url = UrlUtil.appendQueryParameters(PageDomain.get(PageDomainType.ARTICLE_URL) + "#/tag/list", new HashMap<String, String>() {
            {
                put("tagId", tagId);
                put("serverId", Server.VARIANT.serverId + "");
                put("phoneNum", UserHelper.getInstance().getUserInfo().getPhone());
            }
        });
        Intent result = new Intent(context, ArticleWebViewActivity.class);
        result.putExtra("url", url);
        buildIntentStyle(result);
        return result;
    }

    public static Intent buildTopicDetailIntent(Context context, final long id) {
        // Topic details use a separate base URL and send only phoneNum and resourceId; unlike
        // buildIntent, no serverId or resourceType is added.
        String url = UrlUtil.appendQueryParameters(PageDomain.get(PageDomainType.TOPIC_DETAILS), new HashMap<String, String>() {
            {
                put("phoneNum", UserHelper.getInstance().getUserInfo().getPhone());
                put("resourceId", id + "");
            }
        });
        Intent result = new Intent(context, ArticleWebViewActivity.class);
        result.putExtra("url", url);
        buildIntentStyle(result);
        return result;
    }

    @Override
    protected void setLoadingVisible(boolean isVisible) {
        // Glide is asked to load the GIF again each time the view is shown. Hiding uses GONE, so
        // the spinner takes no layout space.
        if (loadingIv != null) {
            if (isVisible) {
                loadingIv.setVisibility(View.VISIBLE);
                GlideApp.with(this).load(R.drawable.loading_gif).into(loadingIv);
            } else {
                loadingIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each constant carries a fixed tag id string, MSJP "1" and WPCL "2", which is read through
     * the public tagId field.
     */
    public enum ArticleTag {
        MSJP("1"), WPCL("2");
        public String tagId;

        ArticleTag(String tagId) {
            this.tagId = tagId;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base setup falls inside the measured span,
        // and the end mark comes after it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing library, then lets the base class decide whether
        // the key is consumed.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop, and unlike the other callbacks there is no end
        // call afterwards.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
