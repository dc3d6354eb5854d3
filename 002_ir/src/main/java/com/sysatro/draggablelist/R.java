package com.sysatro.draggablelist;

public final class R {
    public static final class id {
        public static final int ma_button_overlay=0x7f0a0000;
        public static final int ma_placeholder_overlay=0x7f0a0001;
    }
}
