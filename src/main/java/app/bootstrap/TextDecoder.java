package app.bootstrap;

public final class TextDecoder {
    /** Hands its input back unchanged: the strings the code hides stay hidden. */
    public static String decodeData(String text) {
        // No copy is made, and null in gives null out.
        return text;
    }
}
