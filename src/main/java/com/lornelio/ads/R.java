package com.lornelio.ads;

public final class R {

    public static final class drawable {


        public static final int default_bg_icon = 2131165290;

        public static final int default_bg_image = 2131165291;

    }

    public static final class string {
        public static final int app_name = 2131623986;
    }
}
