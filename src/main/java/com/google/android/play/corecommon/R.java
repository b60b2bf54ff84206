package com.google.android.play.corecommon;

public final class R {

    public final static class style {
        private style() {}

        public final static int Theme_PlayCore_Transparent = 2131755541;
    }

    private R() {}
}
