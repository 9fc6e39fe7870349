/*
 * Decides whether the red dot shows by comparing two maps keyed by type value. One holds the
 * newest creation times that messageUpdate takes from the server. The other holds the read times
 * that messageRead raises and saves as JSON in shared preferences. Every change ends in refresh,
 * which sets one visibility on all bound image views. readTimes is loaded lazily on first use, and
 * getTimeJson returns that same map.
 */
package com.dx168.efsmobile.notification;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dx168.efsmobile.application.DxApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortevio.data.MessageBean;
import com.nortevio.notification.NotificationType;
import com.nortevio.tools.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The red dot of the message centre. It keeps, per message type, the time of the newest message
 * read (saved) and of the newest message the server has; the dot shows on every bound view while
 * some type has a message newer than its last read one.
 */
public class RedDotHelper {
    private static final String SP_KEY_READ_TIMES = "red_dot_read_times";
    private static RedDotHelper instance;

    private final Gson gson = new Gson();
    /**
     * A set, so binding the same view twice keeps one entry; each view stays here until unbindView
     * removes it.
     */
    private final Set<ImageView> views = new HashSet<>();
    private final Map<Integer, Long> newestTimes = new HashMap<>();
    /**
     * Null until readTimes() first loads it, so always read it through that method, never through
     * the field.
     */
    private Map<Integer, Long> readTimes;

    public static synchronized RedDotHelper getInstance() {
        if (instance == null) {
            instance = new RedDotHelper();
        }
        return instance;
    }

    private Context context() {
        return DxApplication.getApplication();
    }

    private Map<Integer, Long> readTimes() {
        if (readTimes == null) {
            String json = SharedPreferenceUtil.getSharedPreference(context()).getString(SP_KEY_READ_TIMES, "");
            readTimes = gson.fromJson(json, new TypeToken<HashMap<Integer, Long>>() {
            }.getType());
            // When the stored text parses to null, as when nothing was saved, an empty map is used
            // from then on.
            if (readTimes == null) {
                readTimes = new HashMap<>();
            }
        }
        return readTimes;
    }

    public void bindView(ImageView view) {
        if (view != null) {
            // The new view is set at once, so a screen bound after the last update still shows the
            // current state.
            views.add(view);
            view.setVisibility(hasUnread() ? View.VISIBLE : View.GONE);
        }
    }

    public void unbindView(ImageView view) {
        if (view != null) {
            views.remove(view);
            // An unbound view is hidden as well, so it keeps no dot from the last refresh.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The last read time of each type, {"dataType": time}, which the server counts new messages
     * from.
     */
    public String getTimeJson() {
        return gson.toJson(readTimes());
    }

    /**
     * Takes the newest message of each type from the server's list. With complete true the list
     * holds every type that has messages, so the types it lacks are forgotten.
     */
    public void messageUpdate(List<MessageBean> messages, boolean complete) {
        if (complete) {
            // Cleared first, so a type missing from a complete list stops counting as unread; an
            // incremental list can only raise times.
            newestTimes.clear();
        }
        if (messages != null) {
            for (MessageBean message : messages) {
                if (message != null && NotificationType.shouldHandleRedDot(NotificationType.fromInt(message.dataType))) {
                    Long known = newestTimes.get(message.dataType);
                    // Keeps the latest time per type, so 100, then 300, then 200 leaves 300. Types
                    // that shouldHandleRedDot rejects never enter the map.
                    newestTimes.put(message.dataType, known == null ? message.createTime : Math.max(known, message.createTime));
                }
            }
        }
        refresh();
    }

    /**
     * Marks the messages of a type up to createTime as read.
     */
    public void messageRead(NotificationType type, long createTime) {
        if (type == null) {
            return;
        }
        Long read = readTimes().get(type.getValue());
        // Read times only move forward: reading an older message after a newer one changes nothing
        // and skips the save.
        if (read == null || read < createTime) {
            readTimes().put(type.getValue(), createTime);
            SharedPreferenceUtil.saveString(context(), SP_KEY_READ_TIMES, gson.toJson(readTimes()));
        }
        refresh();
    }

    /**
     * On sign-out: the next user's messages start unread and unknown.
     */
    public void release() {
        newestTimes.clear();
        readTimes().clear();
        // The in-memory map is cleared in place rather than set to null, so it is not reloaded
        // from the saved value.
        SharedPreferenceUtil.saveString(context(), SP_KEY_READ_TIMES, "");
        refresh();
    }

    private boolean hasUnread() {
        for (Map.Entry<Integer, Long> newest : newestTimes.entrySet()) {
            Long read = readTimes().get(newest.getKey());
            // A type is unread when it was never read or was read before its newest message.
            // Newest 500 with read 400 shows the dot; read 500 hides it. Read times of types
            // absent from newestTimes never show it.
            if (read == null || read < newest.getValue()) {
                return true;
            }
        }
        return false;
    }

    private void refresh() {
        int visibility = hasUnread() ? View.VISIBLE : View.GONE;
        for (ImageView view : views) {
            view.setVisibility(visibility);
        }
    }
}
