/*
 * Payload types posted on the event bus between warning screens. WarningSettingActivity handles
 * EditWarningEvent by showing page 0 and SwitchMyWarningEvent by showing page 1. The other types
 * carry a show flag, a category or nothing.
 */
package com.dx168.efsmobile.warning;

import com.nortevio.data.WarningCategory;
import com.nortevio.data.warning.QueryWarningResult;

public class WarningEvent {

    public static class SwichSearchEvent {
        public boolean isShow;

        public SwichSearchEvent(boolean isShow) {
            this.isShow = isShow;
        }
    }

    public static class SelectCategoryEvent {
        public WarningCategory category;

        public SelectCategoryEvent(WarningCategory category) {
            this.category = category;
        }
    }

    /**
     * Carries no data; the event type alone is the signal.
     */
    public static class CheckedChangeEvent {
    }

    public static class EditWarningEvent {
        public QueryWarningResult warningResult;

        public EditWarningEvent(QueryWarningResult warningResult) {
            this.warningResult = warningResult;
        }
    }

    public static class SwitchMyWarningEvent {
    }
}
