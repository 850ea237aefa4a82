// Replacement for the protocol encoder the app and its backend share: i encodes, d decodes.
// The replacement's own reversible encoding is URL-safe Base64 of the UTF-8 text; the backend
// replacement in stubs/server uses these same two methods.
package com.bytedance.sdk.b.a;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Vlog {
    private Vlog() {
    }

    public static String i(Context context, String plain) {
        return Base64.getUrlEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Throws IllegalArgumentException when the text is not in the encoding.
     */
    public static String d(Context context, String encoded) {
        return new String(Base64.getUrlDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
    }
}
