package com.vivo.ic.channelunit.item;

/**
 * Stand-in for the maker's channel SDK: the channel block read from an APK's signing block
 * ({@link com.vivo.ic.channelreader.ChannelReaderUtil}).
 */
public class ChannalInfo {
    private final String channel;

    public ChannalInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    /** True when a channel was found. */
    public boolean isRight() {
        return channel != null && !channel.isEmpty();
    }
}
