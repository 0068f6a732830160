package image.option;

public enum DecodeFormat {
    /**
     * ARGB_8888 takes four bytes per pixel; RGB_565 takes two and has no alpha.
     */
    PREFER_ARGB_8888,

    PREFER_RGB_565;

    /**
     * The default decoding format.
     */
    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
