package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int cardBackgroundColor = 2130968795;

    public static int cardCornerRadius = 2130968797;

    public static int cardElevation = 2130968798;

    public static int cardMaxElevation = 2130968800;

    public static int cardPreventCornerOverlap = 2130968801;

    public static int cardUseCompatPadding = 2130968803;

    public static int cardViewStyle = 2130968804;

    public static int contentPadding = 2130969063;

    public static int contentPaddingBottom = 2130969064;

    public static int contentPaddingLeft = 2130969066;

    public static int contentPaddingRight = 2130969067;

    public static int contentPaddingTop = 2130969069;
  }

  public static final class color {
    private color() {}

    public static int cardview_dark_background = 2131099772;

    public static int cardview_light_background = 2131099773;

    public static int cardview_shadow_end_color = 2131099774;

    public static int cardview_shadow_start_color = 2131099775;
  }

  public static final class dimen {
    private dimen() {}

    public static int cardview_compat_inset_shadow = 2131165286;

    public static int cardview_default_elevation = 2131165287;

    public static int cardview_default_radius = 2131165288;
  }

  public static final class style {
    private style() {}

    public static int Base_CardView = 2132017212;

    public static int CardView = 2132017528;

    public static int CardView_Dark = 2132017529;

    public static int CardView_Light = 2132017530;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] CardView = { android.R.attr.minWidth, android.R.attr.minHeight, 2130968795, 2130968797, 2130968798, 2130968800, 2130968801, 2130968803, 2130969063, 2130969064, 2130969066, 2130969067, 2130969069 };

    public static int CardView_android_minHeight = 1;

    public static int CardView_android_minWidth = 0;

    public static int CardView_cardBackgroundColor = 2;

    public static int CardView_cardCornerRadius = 3;

    public static int CardView_cardElevation = 4;

    public static int CardView_cardMaxElevation = 5;

    public static int CardView_cardPreventCornerOverlap = 6;

    public static int CardView_cardUseCompatPadding = 7;

    public static int CardView_contentPadding = 8;

    public static int CardView_contentPaddingBottom = 9;

    public static int CardView_contentPaddingLeft = 10;

    public static int CardView_contentPaddingRight = 11;

    public static int CardView_contentPaddingTop = 12;
  }
}
