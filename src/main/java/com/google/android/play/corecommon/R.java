package com.google.android.play.corecommon;

public final class R {
  private R() {}

  public static final class style {

    /**
     * 透明
     */
    public static int Theme_PlayCore_Transparent = 0x7f14053f;

    private style() {
    }
  }
}
