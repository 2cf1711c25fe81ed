package rg;

/**
 * Decodes the server's protected values. This build holds no decoding: a value is handed back as it
 * came.
 */
public final class Decoder {

    private Decoder() {
    }

    /**
     * The value always comes back unchanged, null included.
     */
    public static String decode(String value) {
        return value;
    }
}
