package io.calvaza.android.rulesengine;

public final class R {
    private R() {
    }

    public static final class raw {
        private raw() {
        }

        public static int default_sound = 0x7f100000;
        public static int scenario = 0x7f100002;
        public static int wzbridge = 0x7f100003;
        public static int wzconstants = 0x7f100004;
        public static int wzcontext = 0x7f100005;
        public static int wzevent = 0x7f100006;
        public static int wzfunc = 0x7f100007;
    }
}
