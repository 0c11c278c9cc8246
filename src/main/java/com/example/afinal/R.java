package com.example.afinal;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837620;
    }
    public static final class string {
        public static final int app_name = 2131099648;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
}
