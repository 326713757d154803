package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
     * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
     * "<code>#<i>aarrggbb</i></code>".
     */
    public static final int cardBackgroundColor = 2130837579;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int cardCornerRadius = 2130837580;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int cardElevation = 2130837581;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int cardMaxElevation = 2130837582;
    /** <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int cardPreventCornerOverlap = 2130837583;
    /** <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int cardUseCompatPadding = 2130837584;
    public static final int cardViewStyle = 2130837585;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int contentPadding = 2130837617;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int contentPaddingBottom = 2130837618;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int contentPaddingLeft = 2130837619;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int contentPaddingRight = 2130837620;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
     */
    public static final int contentPaddingTop = 2130837621;

    private attr() {}
  }
  public static final class color {
    public static final int cardview_dark_background = 2130968626;
    public static final int cardview_light_background = 2130968627;
    public static final int cardview_shadow_end_color = 2130968628;
    public static final int cardview_shadow_start_color = 2130968629;

    private color() {}
  }
  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131034198;
    /**  Default CardView elevation  */
    public static final int cardview_default_elevation = 2131034199;
    /**  Default CardView corner radius  */
    public static final int cardview_default_radius = 2131034200;

    private dimen() {}
  }
  public static final class style {
    public static final int Base_CardView = 2131492874;
    public static final int CardView = 2131493026;
    public static final int CardView_Dark = 2131493027;
    public static final int CardView_Light = 2131493028;

    private style() {}
  }
  public static final class styleable {
    public static final int[] CardView = { android.R.attr.minWidth, android.R.attr.minHeight, 2130837579, 2130837580, 2130837581, 2130837582, 2130837583, 2130837584, 2130837617, 2130837618, 2130837619, 2130837620, 2130837621 };
    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    /** <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
  @see #CardView_cardBackgroundColor
     */
    public static final int CardView_cardBackgroundColor = 2;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
  @see #CardView_cardCornerRadius
     */
    public static final int CardView_cardCornerRadius = 3;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
  @see #CardView_cardElevation
     */
    public static final int CardView_cardElevation = 4;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
  @see #CardView_cardMaxElevation
     */
    public static final int CardView_cardMaxElevation = 5;
    /** <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
  @see #CardView_cardPreventCornerOverlap
     */
    public static final int CardView_cardPreventCornerOverlap = 6;
    /** <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
  @see #CardView_cardUseCompatPadding
     */
    public static final int CardView_cardUseCompatPadding = 7;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
  @see #CardView_contentPadding
     */
    public static final int CardView_contentPadding = 8;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
  @see #CardView_contentPaddingBottom
     */
    public static final int CardView_contentPaddingBottom = 9;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
  @see #CardView_contentPaddingLeft
     */
    public static final int CardView_contentPaddingLeft = 10;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
  @see #CardView_contentPaddingRight
     */
    public static final int CardView_contentPaddingRight = 11;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
  @see #CardView_contentPaddingTop
     */
    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}
