package com.oblevo.privacy;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int bg_button_agree = 2131165314;
        public static final int bg_button_reject = 2131165315;
        public static final int bg_card = 2131165316;

        private drawable() {}
    }

    public static final class id {
        public static final int agreeBtn = 2131296299;
        public static final int rejectBtn = 2131297370;
        public static final int texPrivacy = 2131297903;
        public static final int tvHand = 2131297948;

        private id() {}
    }

    public static final class layout {
        public static final int activity_privacy = 2131492892;

        private layout() {}
    }

    public static final class string {
        public static final int privacyUrl = 2131689614;
        public static final int userUrl = 2131689832;

        private string() {}
    }
}
