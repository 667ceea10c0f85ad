package com.galvovex.shengliribao.common;

/**
 * Picture sizes of list rows by the server's sizeScale code: the frame's width/height ratio and
 * the matching image-style suffix appended after "@!lg". Codes: 1 = 1:1, 2 = 4:3, 3 = 3:1 (banner),
 * 4 = 2:1, 5 = 16:9 (big picture); any other code is 16:9.
 */
public class ImageParamBuilder {
    private static final ImageParamBuilder INSTANCE = new ImageParamBuilder();
    /**
     * Row 0 is the fallback for unknown codes and rows 1 to 5 are the codes themselves, so the row
     * order must follow the code numbers.
     */
    private static final int[][] SIZES = {{16, 9}, {1, 1}, {4, 3}, {3, 1}, {2, 1}, {16, 9}};

    public static ImageParamBuilder getInstance() {
        return INSTANCE;
    }

    private static int[] size(int code) {
        // Zero, negative codes and codes of 6 or more all fall back to 16:9.
        return code > 0 && code < SIZES.length ? SIZES[code] : SIZES[0];
    }

    /** Width divided by height for the code. */
    public float getRatioCode(int sizeScale) {
        int[] s = size(sizeScale);
        // The float cast avoids integer division: code 2 gives 4/3, about 1.333, not 1.
        return (float) s[0] / s[1];
    }

    /** The image-style suffix for the code, e.g. "16_9". */
    public String getSizeSuffix(int sizeScale) {
        int[] s = size(sizeScale);
        return s[0] + "_" + s[1];
    }

    /** Same as {@link #getSizeSuffix(int)}. */
    public String getImageParam(int sizeScale) {
        return getSizeSuffix(sizeScale);
    }
}
