/*
 * One nested static type per request; every one carries userId, and SetWarning also inherits all
 * WarningSettings values.
 */
package com.nortevio.data.warning;

/**
 * Request bodies of WarningApi.
 */
public class WarninigParam {

    public static class AllWarning {
        public String userId;
    }

    public static class QueryWarning {
        public String userId;
        public String inst;
        public String market;
    }

    public static class SetWarning extends WarningSettings {
        public String userId;
        public String inst;
        public String market;
    }

    public static class DeleteWarning {
        public String userId;
        public String inst;
        public String market;
    }

    public static class QueryHistoryWarning {
        public String userId;
        public int page;
        /**
         * page_size keeps the underscore, so Gson writes it under that exact key.
         */
        public int page_size;
    }
}
