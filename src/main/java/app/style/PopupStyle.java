/*
 * Holds popup appearance settings and carries them between components as an android Parcelable.
 * Size defaults are converted from dp with DensityUtils.dpToPx each time an instance is built.
 * Size setters clamp to at least 0, while color setters store values as given. writeToParcel and
 * the Parcel constructor must keep exactly the same field order for a round trip to work.
 */
package app.style;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;


/** @noinspection ALL */
public class PopupStyle implements Parcelable {
    /**
     * Field initializers run in every constructor, including the Parcel one, so each dpToPx
     * default is computed and then overwritten when reading from a Parcel.
     */
    public int titleColor = -13421773,
            titleSize = DensityUtils.dpToPx(15),
            dividerColor = 505363299,
            dividerMargin = DensityUtils.dpToPx(4),
            dividerHeight = DensityUtils.dpToPx(1.5f),
            contentPadding = DensityUtils.dpToPx(4),
            contentColor = -13421773, contentSize = DensityUtils.dpToPx(13),
            buttonColor = -1, buttonSize = DensityUtils.dpToPx(12),
            buttonTextColor = -6710887, buttonBackgroundColor = -1183757,
            buttonTextSize = DensityUtils.dpToPx(13), buttonDividerColor = -2171170,
            dividerStrokeWidth = DensityUtils.dpToPx(0.5f), radius = DensityUtils.dpToPx(8);
    /**
     * shadow is not written to the Parcel, so a copy read from one always has shadow true,
     * whatever the sender held.
     */
    public boolean outsideTouchable = true,shadow = true;
    /**
     * typeface is also left out of the Parcel, so copies read back get MONOSPACE regardless of the
     * sender's value.
     */
    public Typeface typeface = Typeface.MONOSPACE;
    public boolean showing = true;

    public PopupStyle() {
    }

    public static PopupStyle create() {
        return new PopupStyle();
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public PopupStyle setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    public int getButtonTextSize() {
        return buttonTextSize;
    }

    /**
     * Sizes are clamped to at least 0 here and in the other size setters; color setters keep
     * values as given, including negative ints.
     */
    public PopupStyle setButtonTextSize(int buttonTextSize) {
        this.buttonTextSize = Math.max(0, buttonTextSize);
        return this;
    }

    public int getButtonDividerColor() {
        return buttonDividerColor;
    }

    public PopupStyle setButtonDividerColor(int buttonDividerColor) {
        this.buttonDividerColor = buttonDividerColor;
        return this;
    }

    public int getDividerStrokeWidth() {
        return dividerStrokeWidth;
    }

    public PopupStyle setDividerStrokeWidth(int dividerStrokeWidth) {
        // Clamps first, then turns exactly 1 into 2. Examples: -3 becomes 0, 1 becomes 2, 3 stays
        // 3.
        dividerStrokeWidth = Math.max(0, dividerStrokeWidth);
        if (dividerStrokeWidth == 1) {
            dividerStrokeWidth = 2;
        }
        this.dividerStrokeWidth = dividerStrokeWidth;
        return this;
    }

    /**
     * buttonColor and buttonSize have no setters, so they change only through the public fields or
     * a Parcel.
     */
    public int getButtonColor() {
        return buttonColor;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special objects, such as file descriptors, among the written
        // values.
        return 0;
    }

    public int getButtonSize() {
        return buttonSize;
    }

    public int getContentColor() {
        return contentColor;
    }

    public PopupStyle setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public int getContentSize() {
        return contentSize;
    }

    public PopupStyle setContentSize(int contentSize) {
        this.contentSize = Math.max(0, contentSize);
        return this;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public PopupStyle setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public PopupStyle setShowing(boolean showing) {
        this.showing = showing;
        return this;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getDividerMargin() {
        return dividerMargin;
    }

    public PopupStyle setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public PopupStyle setDividerMargin(int dividerMargin) {
        this.dividerMargin = Math.max(0, dividerMargin);
        return this;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public PopupStyle setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getRadius() {
        return radius;
    }

    public PopupStyle setTitleSize(int titleSize) {
        this.titleSize = Math.max(0, titleSize);
        return this;
    }

    public int getContentPadding() {
        return contentPadding;
    }

    public PopupStyle setContentPadding(int contentPadding) {
        this.contentPadding = Math.max(0, contentPadding);
        return this;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public PopupStyle setDividerHeight(int dividerHeight) {
        this.dividerHeight = Math.max(0, dividerHeight);
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: fifteen ints from titleColor to dividerStrokeWidth, then two booleans as
        // bytes (outsideTouchable, showing), then radius. The Parcel constructor reads in this
        // exact sequence, so inserting or moving a field on one side only shifts every later
        // value.
        dest.writeInt(this.titleColor);
        dest.writeInt(this.titleSize);
        dest.writeInt(this.dividerColor);
        dest.writeInt(this.dividerMargin);
        dest.writeInt(this.dividerHeight);
        dest.writeInt(this.contentPadding);
        dest.writeInt(this.contentColor);
        dest.writeInt(this.contentSize);
        dest.writeInt(this.buttonColor);
        dest.writeInt(this.buttonSize);
        dest.writeInt(this.buttonTextColor);
        dest.writeInt(this.buttonBackgroundColor);
        dest.writeInt(this.buttonTextSize);
        dest.writeInt(this.buttonDividerColor);
        dest.writeInt(this.dividerStrokeWidth);
        dest.writeByte((byte) (this.outsideTouchable ? 1 : 0));
        dest.writeByte((byte) (this.showing ? 1 : 0));
        dest.writeInt(this.radius);
    }

    /**
     * Reads in the order writeToParcel wrote; any byte other than 0 reads as true.
     */
    public PopupStyle(Parcel in) {
        this.titleColor = in.readInt();
        this.titleSize = in.readInt();
        this.dividerColor = in.readInt();
        this.dividerMargin = in.readInt();
        this.dividerHeight = in.readInt();
        this.contentPadding = in.readInt();
        this.contentColor = in.readInt();
        this.contentSize = in.readInt();
        this.buttonColor = in.readInt();
        this.buttonSize = in.readInt();
        this.buttonTextColor = in.readInt();
        this.buttonBackgroundColor = in.readInt();
        this.buttonTextSize = in.readInt();
        this.buttonDividerColor = in.readInt();
        this.dividerStrokeWidth = in.readInt();
        this.outsideTouchable = in.readByte() != 0;
        this.showing = in.readByte() != 0;
        this.radius = in.readInt();
    }

    /**
     * Android's Parcelable contract looks up this static field to rebuild instances and typed
     * arrays; newArray returns an array of nulls.
     */
    public static final Creator<PopupStyle> CREATOR = new Creator<PopupStyle>() {
        public PopupStyle createFromParcel(Parcel source) {
            return new PopupStyle(source);
        }

        public PopupStyle[] newArray(int size) {
            return new PopupStyle[size];
        }
    };

    public PopupStyle setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public int getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    /**
     * shadow has no setter and is not parceled, so it can be changed only through the public
     * field.
     */
    public boolean isShadow() {
        return shadow;
    }
}
