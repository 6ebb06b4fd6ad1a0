// Stand-in for the vendor's repackaged commons-codec (org.apaches..., not a Maven artifact): hands
// on to Apache commons-codec's DigestUtils.
package org.apaches.commons.codec.digest;

public final class DigestUtils {
    private DigestUtils() {
    }

    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
