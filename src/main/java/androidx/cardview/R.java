package androidx.cardview;

public final class R {

  private R() {}

  public static final class attr {
    public static int cardBackgroundColor;
    public static int cardCornerRadius;
    public static int cardElevation;
    public static int cardMaxElevation;
    public static int cardPreventCornerOverlap;
    public static int cardUseCompatPadding;
    public static int cardViewStyle;
    public static int contentPadding;
    public static int contentPaddingBottom;
    public static int contentPaddingLeft;
    public static int contentPaddingRight;
    public static int contentPaddingTop;

    static {
      cardBackgroundColor = 2130968732;
      cardCornerRadius = 2130968733;
      cardElevation = 2130968734;
      cardMaxElevation = 2130968736;
      cardPreventCornerOverlap = 2130968737;
      cardUseCompatPadding = 2130968738;
      cardViewStyle = 2130968739;
      contentPadding = 2130968881;
      contentPaddingBottom = 2130968882;
      contentPaddingLeft = 2130968884;
      contentPaddingRight = 2130968885;
      contentPaddingTop = 2130968887;
    }

    private attr() {}
  }

  public static final class color {
    public static int cardview_dark_background;
    public static int cardview_light_background;
    public static int cardview_shadow_end_color;
    public static int cardview_shadow_start_color;

    static {
      cardview_dark_background = 2131099695;
      cardview_light_background = 2131099696;
      cardview_shadow_end_color = 2131099697;
      cardview_shadow_start_color = 2131099698;
    }

    private color() {}
  }

  public static final class dimen {
    public static int cardview_compat_inset_shadow;
    public static int cardview_default_elevation;
    public static int cardview_default_radius;

    static {
      cardview_compat_inset_shadow = 2131165269;
      cardview_default_elevation = 2131165270;
      cardview_default_radius = 2131165271;
    }

    private dimen() {}
  }

  public static final class style {
    public static int Base_CardView;
    public static int CardView;
    public static int CardView_Dark;
    public static int CardView_Light;

    static {
      Base_CardView = 2132017168;
      CardView = 2132017439;
      CardView_Dark = 2132017440;
      CardView_Light = 2132017441;
    }

    private style() {}
  }

  public static final class styleable {
    public static int[] CardView;
    public static int CardView_android_minHeight;
    public static int CardView_android_minWidth;
    public static int CardView_cardBackgroundColor;
    public static int CardView_cardCornerRadius;
    public static int CardView_cardElevation;
    public static int CardView_cardMaxElevation;
    public static int CardView_cardPreventCornerOverlap;
    public static int CardView_cardUseCompatPadding;
    public static int CardView_contentPadding;
    public static int CardView_contentPaddingBottom;
    public static int CardView_contentPaddingLeft;
    public static int CardView_contentPaddingRight;
    public static int CardView_contentPaddingTop;

    static {
      CardView_android_minWidth = 0;
      CardView_android_minHeight = 1;
      CardView_cardBackgroundColor = 2;
      CardView_cardCornerRadius = 3;
      CardView_cardElevation = 4;
      CardView_cardMaxElevation = 5;
      CardView_cardPreventCornerOverlap = 6;
      CardView_cardUseCompatPadding = 7;
      CardView_contentPadding = 8;
      CardView_contentPaddingBottom = 9;
      CardView_contentPaddingLeft = 10;
      CardView_contentPaddingRight = 11;
      CardView_contentPaddingTop = 12;
      CardView = new int[] {16843071, 16843072, 2130968732, 2130968733, 2130968734, 2130968736, 2130968737, 2130968738, 2130968881, 2130968882, 2130968884, 2130968885, 2130968887};
    }

    private styleable() {}
  }
}
