package nc.core.systemutil.utils;

public class DigestUtils {

    /**
     * Hex SHA-256 of the given text.
     */
    public static String getShaEncodedString(String value) {
        // The result is always 64 lowercase hex characters, hashed over the UTF-8 bytes.
        return org.apache.commons.codec.digest.DigestUtils.sha256Hex(value);
    }
}
