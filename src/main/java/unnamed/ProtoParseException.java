/*
 * An IOException for protocol message parsing errors, created through four static factories. Each
 * factory returns a new exception with a fixed message for one case: truncated input, generic
 * failure, invalid UTF-8, or a negative embedded size. The factories only create the exception, so
 * callers must throw it themselves. Each call gives a fresh instance, so nothing is shared between
 * throws.
 */
package unnamed;

import java.io.IOException;

public class ProtoParseException extends IOException {
    public static final int DEFAULT_FLAG = 0;

    public ProtoParseException(final String explanation) {
        super(explanation);
    }

    public static ProtoParseException truncatedInput () {
        return new ProtoParseException(
                "While parsing a protocol message, the input ended unexpectedly "
                        + "in the middle of a field.  This could mean either that the "
                        + "input has been truncated or that an embedded message "
                        + "misreported its own length.");
    }

    public static ProtoParseException parseFailure () {
        return new ProtoParseException("Failed to parse the message.");
    }

    public static ProtoParseException invalidUtf8 () {
        return new ProtoParseException("Protocol message had invalid UTF-8.");
    }

    public static ProtoParseException negativeSize () {
        return new ProtoParseException(
                "CodedInputStream encountered an embedded string or message which claimed to have negative size.");
    }
}
