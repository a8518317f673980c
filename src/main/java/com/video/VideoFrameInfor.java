/*
 * Returned by DecodeOneFrame and Yuv2Rgb; public mutable fields, no behaviour.
 */
package com.video;

/**
 * A decode result: the picture's size and the byte count the call wrote.
 */
public class VideoFrameInfor {
    public int VideoWidth;
    public int VideoHeight;
    public int DecodeLength;
}
