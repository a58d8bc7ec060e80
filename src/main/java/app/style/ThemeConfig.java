/*
 * Bundles one instance of each style type, plus two maps, into one theme. The constructor fills
 * every slot with plain defaults. createDefault then replaces most of them with preset values
 * converted through UnitParser, so the constructor-built objects in those slots are discarded.
 * Setters store references without copying and return this for chaining. setSectionStyle copies
 * the shared default section array before its first write, so other configs are not affected.
 */
package app.style;

import android.graphics.Typeface;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


public class ThemeConfig {
    public OutlineStyle titleStyle;
    public FillStyle fillStyle;
    public BadgeStyle badgeStyle;
    public AxisStyle axisStyle;
    public SectionStyle[] sectionStyles;
    /**
     * These are raw Map types, so no key or value types are enforced. The constructor supplies
     * ConcurrentHashMap instances, which reject null keys and values. setPageCache and setLabelMap
     * can replace them with any Map, including null.
     */
    public Map pageCache,labelMap;
    public ButtonStyle tooltipStyle;
    public LabelStyle lineStyle;
    public DividerStyle dividerStyle;
    public ListStyle gridStyle;
    public PopupStyle popupStyle;
    public LegendStyle legendStyle;

    /**
     * The OutlineStyle, FillStyle, BadgeStyle, ButtonStyle, LabelStyle, DividerStyle, ListStyle
     * and PopupStyle factories each return a new object, so those slots are not shared between
     * configs built here.
     */
    public ThemeConfig() {
        titleStyle = OutlineStyle.create();
        fillStyle = FillStyle.create();
        badgeStyle = BadgeStyle.create();
        axisStyle = AxisStyle.create();
        // sectionStyles starts as the shared SectionStyle.DEFAULT_STYLES array itself, not a copy;
        // setSectionStyle relies on that identity to know when to copy.
        sectionStyles = SectionStyle.DEFAULT_STYLES;
        pageCache = new ConcurrentHashMap();
        tooltipStyle = ButtonStyle.defaults();
        labelMap = new ConcurrentHashMap();
        lineStyle = LabelStyle.create();
        dividerStyle = DividerStyle.create();
        gridStyle = ListStyle.create();
        popupStyle = PopupStyle.create();
        legendStyle = LegendStyle.of(UnitParser.parse("6rpx"),2048292863);
    }

    public static ThemeConfig createDefault() {
        // Starts from the constructor's defaults. Every slot except pageCache and labelMap is then
        // replaced, or for sectionStyles, written index by index through setSectionStyle.
        ThemeConfig configuration = new ThemeConfig();
        // Values pass through the clamping setters, so the results follow their rules. If "1rpx"
        // parses to 1, setDividerStrokeWidth stores 2. setMaxLength ignores a negative parse. The
        // tooltip's "12px" minimums from defaults() are overwritten by "1px" and "5px". If
        // DEFAULT_STYLES has at least one slot, the index 0 call swaps it for a private six-slot
        // copy, and indices 1 to 5 then land in that copy.
        configuration
                .setTitleStyle(OutlineStyle.create()
                        .setWidth(UnitParser.parse("30rpx"))
                        .setColor(-13421773)
                        .setSpacing(UnitParser.parse("48rpx"))
                        .setMaxWidth(UnitParser.parse("10px")))
                .setFillStyle(FillStyle.create(UnitParser.parse("0.5px"),-1907213,UnitParser.parse("16px"), UnitParser.parse("6px")))
                .setBadgeStyle(BadgeStyle.create().setVisible(false).setCount(-15558949))
                .setTooltipStyle(ButtonStyle.defaults()
                        .setMinWidth(UnitParser.parse("1px"))
                        .setEnabled(true)
                        .setMinHeight(UnitParser.parse("5px")))
                .setLineStyle(LabelStyle.create()
                        .setWidth(UnitParser.parse("1px"))
                        .setHeight(UnitParser.parse("8px"))
                        .setTextStyle(new TextStyle()
                                .setColor(-15527618)
                                .setMaxLines(0)
                                .setMaxLength(UnitParser.parse("5px")))
                )
                .setDividerStyle(DividerStyle.of(-6710887,337591139)
                        .setVisible(true)
                        .setStrokeWidth(UnitParser.parse("32rpx"))
                        .setRadius(UnitParser.parse("20rpx")))
                .setGridStyle(ListStyle.create()
                        .setStrokeWidth(-1118482)
                        .setBorderColor(-0x666667)
                        .setGap(UnitParser.parse("4px"))
                        .setMaxLines(UnitParser.parse("2px"))
                        .setMinHeight(UnitParser.parse("40rpx")))
                .setAxisStyle(AxisStyle.create()
                        .setTextSize(UnitParser.parse("24rpx"))
                        .setTextColor(0xFF333333)
                        .setSecondaryTextColor(0xFF999999)
                        .setBackgroundColor(-1183757)
                        .setHeaderTextSize(UnitParser.parse("30rpx"))
                        .setHeaderBackgroundColor(-591879)
                        .setItemTextSize(UnitParser.parse("26rpx"))
                        .setItemPadding(UnitParser.parse("24rpx"))
                        .setItemBackgroundColor(0xFFFFFFFF)
                        .setCornerRadius(UnitParser.parse("6px"))
                        .setLabelTextSize(UnitParser.parse("26rpx"))
                        .setBorderVisible(true)
                        .setBorderColor(-2171170)
                        .setBorderWidth(UnitParser.parse("1rpx")))
                .setPopupStyle(PopupStyle.create()
                        .setTitleColor(-14057287)
                        .setTitleSize(UnitParser.parse("30rpx"))
                        .setDividerColor(505363299)
                        .setDividerMargin(UnitParser.parse("8rpx"))
                        .setContentPadding(UnitParser.parse("4rpx"))
                        .setDividerHeight(UnitParser.parse("3rpx"))
                        .setContentColor(-13421773)
                        .setContentSize(UnitParser.parse("26rpx"))
                        .setButtonTextColor(-6710887)
                        .setButtonTextSize(UnitParser.parse("26rpx"))
                        .setButtonDividerColor(-2171170)
                        .setDividerStrokeWidth(UnitParser.parse("1rpx"))
                        .setOutsideTouchable(true)
                        .setShowing(true)
                        .setTypeface(Typeface.MONOSPACE))
                .setLegendStyle(LegendStyle.of(UnitParser.parse("12rpx"),2048292863))
                .setSectionStyle(0,SectionStyle.ofScale(1.3f).setMarginTop(UnitParser.parse("10px")).setMarginBottom(UnitParser.parse("4px")))
                .setSectionStyle(1,SectionStyle.ofScale(1.2f).setMarginTop(UnitParser.parse("10px")).setMarginBottom(UnitParser.parse("4px")))
                .setSectionStyle(2,SectionStyle.ofScale(1.1f).setMarginTop(UnitParser.parse("10px")).setMarginBottom(UnitParser.parse("4px")))
                .setSectionStyle(3,SectionStyle.ofScale(1.0f).setMarginTop(UnitParser.parse("10px")).setMarginBottom(UnitParser.parse("4px")))
                .setSectionStyle(4,SectionStyle.ofScale(1.0f).setMarginTop(UnitParser.parse("10px")).setMarginBottom(UnitParser.parse("4px")))
                .setSectionStyle(5,SectionStyle.ofScale(1.0f).setMarginTop(UnitParser.parse("10px")).setMarginBottom(UnitParser.parse("4px")));
        return configuration;
    }

    public ThemeConfig setLegendStyle(LegendStyle legendStyle) {
        this.legendStyle = legendStyle;
        return this;
    }

    public LegendStyle getLegendStyle() {
        return legendStyle;
    }

    public ThemeConfig setLineStyle(LabelStyle lineStyle) {
        this.lineStyle = lineStyle;
        return this;
    }

    public ListStyle getGridStyle() {
        return gridStyle;
    }

    public ThemeConfig setGridStyle(ListStyle gridStyle) {
        this.gridStyle = gridStyle;
        return this;
    }

    public PopupStyle getPopupStyle() {
        return popupStyle;
    }

    public ThemeConfig setPopupStyle(PopupStyle popupStyle) {
        this.popupStyle = popupStyle;
        return this;
    }

    public DividerStyle getDividerStyle() {
        return dividerStyle;
    }

    public LabelStyle getLineStyle() {
        return lineStyle;
    }

    public ButtonStyle getTooltipStyle() {
        return tooltipStyle;
    }

    /**
     * Both map getters return the held map itself, so callers share its contents with this config.
     */
    public Map getLabelMap() {
        return labelMap;
    }

    public FillStyle getFillStyle() {
        return fillStyle;
    }

    public ThemeConfig setFillStyle(FillStyle fillStyle) {
        this.fillStyle = fillStyle;
        return this;
    }

    public BadgeStyle getBadgeStyle() {
        return badgeStyle;
    }

    public ThemeConfig setBadgeStyle(BadgeStyle badgeStyle) {
        this.badgeStyle = badgeStyle;
        return this;
    }

    public OutlineStyle getTitleStyle() {
        return titleStyle;
    }

    public ThemeConfig setTitleStyle(OutlineStyle titleStyle) {
        this.titleStyle = titleStyle;
        return this;
    }

    public ThemeConfig setTooltipStyle(ButtonStyle tooltipStyle) {
        this.tooltipStyle = tooltipStyle;
        return this;
    }

    public ThemeConfig setLabelMap(Map labelMap) {
        this.labelMap = labelMap;
        return this;
    }

    public ThemeConfig setPageCache(Map pageCache) {
        this.pageCache = pageCache;
        return this;
    }

    /**
     * Indices outside the current array are ignored. The bounds check uses the array before any
     * copy: while it is still DEFAULT_STYLES the limit is that array's length, and afterwards it
     * is 6.
     */
    public ThemeConfig setSectionStyle(int index, SectionStyle sectionStyle) {
        if (index >= 0 && index < sectionStyles.length) {
            // 共享的默认数组不可修改，首次设置时换成独立的数组
            if (sectionStyles == SectionStyle.DEFAULT_STYLES) {
                // The copy always has six slots, all pointing to the one shared
                // SectionStyle.DEFAULT_STYLE object, so mutating the style of an unset slot
                // affects every other unset slot too.
                sectionStyles = new SectionStyle[6];
                Arrays.fill(sectionStyles, SectionStyle.DEFAULT_STYLE);
            }
            // Writes into whatever array is held; after setSectionStyles, that is the caller's own
            // array, which is changed in place.
            sectionStyles[index] = sectionStyle;
        }
        return this;
    }

    public ThemeConfig setSectionStyles(SectionStyle[] sectionStyles) {
        // Stores the given array by reference; passing SectionStyle.DEFAULT_STYLES makes the next
        // setSectionStyle copy it again.
        this.sectionStyles = sectionStyles;
        return this;
    }

    public ThemeConfig setAxisStyle(AxisStyle axisStyle) {
        this.axisStyle = axisStyle;
        return this;
    }

    public AxisStyle getAxisStyle() {
        return axisStyle;
    }

    public SectionStyle[] getSectionStyles() {
        // Returns the live array; before any setSectionStyle copy this is the shared
        // SectionStyle.DEFAULT_STYLES, so writes through it reach every config still using it.
        return sectionStyles;
    }

    public ThemeConfig setDividerStyle(DividerStyle dividerStyle) {
        this.dividerStyle = dividerStyle;
        return this;
    }

    public Map getPageCache() {
        return pageCache;
    }

}
