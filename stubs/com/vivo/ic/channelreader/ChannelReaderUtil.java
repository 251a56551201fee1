package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.File;

/**
 * Stand-in for the maker's channel reader (reads a channel id written into an APK's signing
 * block). This build writes no channel into its packages, so no channel is ever found.
 */
public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }

    public static ChannalInfo readChannel(File apk, String defaultChannel) {
        return null;
    }
}
