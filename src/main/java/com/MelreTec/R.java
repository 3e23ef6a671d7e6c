package com.MelreTec;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int connection_fail=0x7f020001;
        public static final int logo=0x7f020002;
        public static final int musicalinstruments=0x7f020003;
        public static final int pausebtnfocussed=0x7f020004;
        public static final int pausebtnpressed=0x7f020005;
        public static final int phone=0x7f020006;
        public static final int play_btn_selector=0x7f020007;
        public static final int playbtnfocussed=0x7f020008;
        public static final int playbtnpressed=0x7f020009;
        public static final int puse_btn_selector=0x7f02000a;
        public static final int radio=0x7f02000b;
        public static final int stop_normal=0x7f02000c;
        public static final int stop_pressed=0x7f02000d;
        public static final int text_logo=0x7f02000e;
        public static final int volume_icon=0x7f02000f;
    }
    public static final class id {
        public static final int ad=0x7f050000;
        public static final int relative=0x7f050002;
        public static final int relative2=0x7f050001;
        public static final int logo_text=0x7f050003;
        public static final int instruments=0x7f050004;
        public static final int relative3=0x7f050005;
        public static final int playbutton=0x7f050006;
        public static final int seekbar=0x7f050007;
        public static final int vol_img=0x7f050008;
        public static final int call_img=0x7f050009;
        public static final int skype_text=0x7f05000a;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int publisher_id=0x7f040003;
        public static final int title=0x7f040002;
        public static final int stream_url=0x7f040004;
    }
}
