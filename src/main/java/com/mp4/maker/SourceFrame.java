/*
 * Plain data holder with no behaviour; whoever queues a frame sets both fields directly.
 */
package com.mp4.maker;

/**
 * One queued frame: type 0 for a key frame (SPS/PPS/SEI/IDR), 1 for a P frame; iData holds its NAL
 * units with length prefixes.
 */
public class SourceFrame {
    public int type;
    public byte[] iData;
}
