package com.google.android.material;

public final class R {
    public static final class layout {
        public static final int mtrl_calendar_year = 0x7f020080;
    }

    public static final class string {
        public static final int mtrl_picker_navigate_to_year_description = 0x7f100080;
    }
}
