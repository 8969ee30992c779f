package unnamed;

/**
 * Small string building helpers: a builder started with a text, its completion, and the
 * zero-based ordinal of a species list sort mode (1 scientific, 2 common, 3 family).
 */
public final class HtmlTagBuilder {

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static String finish(StringBuilder builder, String content, String end) {
        return builder.append(content).append(end).toString();
    }

    public static int ordinal(int sortMode) {
        return sortMode - 1;
    }
}
