package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int fastScrollEnabled = 2130969295;

    public static int fastScrollHorizontalThumbDrawable = 2130969296;

    public static int fastScrollHorizontalTrackDrawable = 2130969297;

    public static int fastScrollVerticalThumbDrawable = 2130969298;

    public static int fastScrollVerticalTrackDrawable = 2130969299;

    public static int layoutManager = 2130969543;

    public static int recyclerViewStyle = 2130970030;

    public static int reverseLayout = 2130970037;

    public static int spanCount = 2130970236;

    public static int stackFromEnd = 2130970252;
  }

  public static final class dimen {
    private dimen() {}

    public static int fastscroll_default_thickness = 2131165420;

    public static int fastscroll_margin = 2131165421;

    public static int fastscroll_minimum_range = 2131165422;

    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165466;

    public static int item_touch_helper_swipe_escape_max_velocity = 2131165467;

    public static int item_touch_helper_swipe_escape_velocity = 2131165468;
  }

  public static final class id {
    private id() {}

    public static int item_touch_helper_previous_elevation = 2131362941;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] RecyclerView = { android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969543, 2130970037, 2130970236, 2130970252 };

    public static int RecyclerView_android_clipToPadding = 1;

    public static int RecyclerView_android_descendantFocusability = 2;

    public static int RecyclerView_android_orientation = 0;

    public static int RecyclerView_fastScrollEnabled = 3;

    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static int RecyclerView_layoutManager = 8;

    public static int RecyclerView_reverseLayout = 9;

    public static int RecyclerView_spanCount = 10;

    public static int RecyclerView_stackFromEnd = 11;
  }
}
