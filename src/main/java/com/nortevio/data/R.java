package com.nortevio.data;

public final class R {

    public static final class string {
        public static final int param_sms_signature = 2131362660;

        public static final int app_name = 2131362483;
    }
}
