package app.adp.core.net;

import okio.ByteString;

final class OiidUtils {
    private OiidUtils() {
    }

    /**
     * The oiid is the MD5 hex of its source; an empty source gives "".
     */
    static String toOiid(String source) {
        // null and "" both give "". "abc" gives 900150983cd24fb0d6963f7d28e17f72, always 32
        // lowercase hex characters.
        return source == null || source.isEmpty() ? "" : ByteString.encodeUtf8(source).md5().hex();
    }
}
