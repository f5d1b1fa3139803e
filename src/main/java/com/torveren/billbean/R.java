package com.torveren.billbean;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099653;
        public static final int activity_vertical_margin = 2131099654;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837514;
    }

    public static final class id {
        public static final int action_settings = 2131034326;
    }

    public static final class layout {
        public static final int activity_main = 2130903047;
    }

    public static final class menu {
        public static final int main = 2131427328;
    }

    /**
     * 定义字符串的类
     */
    public static final class string {

        public static final int action_settings = 2131165191;

        public static final int app_name = 2131165190;

        public static final int hello_world = 2131165192;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
