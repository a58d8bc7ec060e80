package app.style;

/**
 * A heading level's text scale and the space above and below it.
 */
public class SectionStyle {
    public static final SectionStyle DEFAULT_STYLE = new SectionStyle(1.0f);
    public static final SectionStyle[] DEFAULT_STYLES = {
            DEFAULT_STYLE, DEFAULT_STYLE, DEFAULT_STYLE, DEFAULT_STYLE, DEFAULT_STYLE, DEFAULT_STYLE
    };

    public float scale;
    public int marginTop, marginBottom;

    public SectionStyle(float scale) {
        this.scale = scale;
    }

    public static SectionStyle ofScale(float scale) {
        return new SectionStyle(scale);
    }

    /**
     * Negative sizes become 0, as in the other styles.
     */
    public SectionStyle setMarginTop(int marginTop) {
        this.marginTop = Math.max(0, marginTop);
        return this;
    }

    public SectionStyle setMarginBottom(int marginBottom) {
        this.marginBottom = Math.max(0, marginBottom);
        return this;
    }
}
