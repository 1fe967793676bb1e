package com.jalnonia.autorotate;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int notification_large_icon_height=0x7f040001;
        public static final int notification_large_icon_width=0x7f040000;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int rotate_off=0x7f020001;
        public static final int rotate_off_old=0x7f020002;
        public static final int rotate_on=0x7f020003;
        public static final int rotate_on_old=0x7f020004;
        public static final int trans=0x7f020005;
    }
    public static final class id {
        public static final int image=0x7f060000;
        public static final int text=0x7f060001;
        public static final int title=0x7f060002;
    }
    public static final class layout {
        public static final int custom_notification_layout=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int status_text_off=0x7f050003;
        public static final int status_text_on=0x7f050002;
        public static final int ticker_text=0x7f050001;
        public static final int toast_text_switching_off=0x7f050005;
        public static final int toast_text_switching_on=0x7f050004;
    }
}
