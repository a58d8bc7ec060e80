package com.melvadex.syrotro;

/**
 * Boxed Boolean, for places that need an object rather than a primitive.
 */
public final class Constants {

    /**
     * Boolean 常量 true
     */
    public static final Boolean TRUE_VALUE = true;

}
