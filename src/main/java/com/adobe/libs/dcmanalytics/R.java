package com.adobe.libs.dcmanalytics;

public final class R {
    private R() {}

    public static final class color {
        public static final int coachmark_background_color = 2131099933;
        public static final int coachmark_background_dark_color = 2131099934;
        public static final int coachmark_border = 2131099935;
        public static final int coachmark_border_dark = 2131099936;
        public static final int coachmark_text_color = 2131099937;
        public static final int progress_bar_view_background = 2131100804;

        private color() {}
    }

    public static final class dimen {
        public static final int coachmark_arrow_dimen = 2131165660;
        public static final int coachmark_border = 2131165661;
        public static final int coachmark_padding = 2131165662;

        private dimen() {}
    }

    public static final class drawable {
        public static final int coachmark_arrow_down_indicator = 2131231204;
        public static final int coachmark_arrow_indicator = 2131231205;
        public static final int coachmark_arrow_indicator_dark = 2131231206;
        public static final int coachmarks_background = 2131231207;

        private drawable() {}
    }

    public static final class id {
        public static final int coachmark_arrow_down = 2131427969;
        public static final int coachmark_arrow_up = 2131427970;
        public static final int coachmark_text = 2131427971;
        public static final int coachmark_view = 2131427972;

        private id() {}
    }

    public static final class layout {
        public static final int coachmark_layout = 2131624113;

        private layout() {}
    }

    public static final class string {
        public static final int LIBARY_NAME = 2132018525;
        public static final int app_name = 2132019051;

        private string() {}
    }

    public static final class style {
        public static final int coachmarksPopup = 2132084066;

        private style() {}
    }
}
