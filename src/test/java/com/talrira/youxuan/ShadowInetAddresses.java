package com.talrira.youxuan;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up, applied by robolectric.properties to the start and every test: Robolectric answers
 * InetAddresses.isNumericAddress("localhost") with true (it resolves the name); Android answers
 * false, which is what makes the OSS SDK send to a named endpoint as is.
 */
@Implements(android.net.InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
