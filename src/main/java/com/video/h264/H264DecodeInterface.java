/*
 * DecodeOneFrame decodes into a caller-owned output buffer of byteOutSize bytes and returns the
 * picture size and written length. DecodeOneFrameEx takes input only and returns an int.
 */
package com.video.h264;

import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;

/**
 * A native H.264 decoder: init, feed frames, read the picture as I420 or RGB565, destroy.
 */
public interface H264DecodeInterface {
    int init();

    void destroy();

    int GetPictureWidth();

    int GetPictureHeight();

    int DecodeOneFrameEx(ByteBuffer byteIn, int byteSize);

    VideoFrameInfor DecodeOneFrame(ByteBuffer byteIn, int byteInSize,
            ByteBuffer byteOut, int byteOutSize);

    VideoFrameInfor Yuv2Rgb(ByteBuffer byteIn, int byteInSize);
}
