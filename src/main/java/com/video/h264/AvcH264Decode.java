/*
 * Wraps a native H.264 decoder library behind H264DecodeInterface. init() obtains an integer
 * handle from native code, each decode or conversion call passes that handle together with the
 * backing arrays of the caller's ByteBuffers, and destroy() releases it. A handle of -1 means no
 * decoder, and every method except DecodeOneFrameEx checks for it before entering native code.
 * DecodeOneFrame and Yuv2Rgb report through one reused VideoFrameInfor, so each call overwrites
 * the values returned by the previous one.
 */
package com.video.h264;

import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;

public final class AvcH264Decode implements H264DecodeInterface {

    // 统一保存一个，防止new太频繁
    private VideoFrameInfor tmpFrameInfor = new VideoFrameInfor();

    /**
     * Stays -1 until init() receives a handle other than -1 from native code; while it is -1 the
     * wrappers return -1 or an all-zero frame result.
     */
    private int _handle = -1;

    static {
        // Runs when the class is first initialised; if the library cannot be found, loadLibrary
        // throws UnsatisfiedLinkError and the class fails to load.
        System.loadLibrary("AvcH264Decode"); // 加载so
    }

    public static final native int Avc264Decode_Init();

    public static final native int Avc264Decode_End(int handle);

    public static final native int Avc264Decode_DecodeFrameEx(int handle,
            byte[] byteIn, int byteSize);

    public static final native int Avc264Decode_DecodeFrame(int handle,
            byte[] byteIn, int byteInSize, byte[] byteOut, int byteOutSize);

    public static final native int Avc264Decode_Yuv2Rgb(int handle,
            byte[] byteIn, int byteInSize);

    public static final native int AvcGetPictureWidth(int handle);

    public static final native int AvcGetPictureHeight(int handle);

    @Override
    public int GetPictureHeight() {
        return -1 != this._handle ? AvcGetPictureHeight(this._handle) : -1;
    }

    @Override
    public int GetPictureWidth() {
        return -1 != this._handle ? AvcGetPictureWidth(this._handle) : -1;
    }

    @Override
    public int DecodeOneFrameEx(ByteBuffer byteIn, int byteSize) {
        // No handle check here, so -1 reaches native code as is. array() hands over the whole
        // backing array from index 0, and throws for direct or read-only buffers.
        return Avc264Decode_DecodeFrameEx(this._handle, byteIn.array(),
                byteSize);
    }

    @Override
    public VideoFrameInfor DecodeOneFrame(ByteBuffer byteIn, int byteInSize,
            ByteBuffer byteOut, int byteOutSize) {
        if (-1 == this._handle) {
            this.tmpFrameInfor.VideoWidth = 0;
            this.tmpFrameInfor.VideoHeight = 0;
            this.tmpFrameInfor.DecodeLength = 0;
            return this.tmpFrameInfor;
        }

        // Width and height are read only after a positive result, so they describe the picture
        // from this call; a result of zero or below, say -3, leaves width, height and DecodeLength
        // all at 0.
        int decodeLength = Avc264Decode_DecodeFrame(this._handle,
                byteIn.array(), byteInSize, byteOut.array(), byteOutSize);
        if (0 < decodeLength) {
            this.tmpFrameInfor.VideoWidth = this.GetPictureWidth();
            this.tmpFrameInfor.VideoHeight = this.GetPictureHeight();
            this.tmpFrameInfor.DecodeLength = decodeLength;
        } else {
            this.tmpFrameInfor.VideoWidth = 0;
            this.tmpFrameInfor.VideoHeight = 0;
            this.tmpFrameInfor.DecodeLength = 0;
        }
        return this.tmpFrameInfor;
    }

    @Override
    public VideoFrameInfor Yuv2Rgb(ByteBuffer byteIn, int byteInSize) {
        if (-1 == this._handle) {
            this.tmpFrameInfor.VideoWidth = 0;
            this.tmpFrameInfor.VideoHeight = 0;
            this.tmpFrameInfor.DecodeLength = 0;
            return this.tmpFrameInfor;
        }

        // Same rule as DecodeOneFrame: only a positive native result counts as success and is kept
        // as DecodeLength.
        int decodeLength = Avc264Decode_Yuv2Rgb(this._handle, byteIn.array(),
                byteInSize);
        if (0 < decodeLength) {
            this.tmpFrameInfor.VideoWidth = this.GetPictureWidth();
            this.tmpFrameInfor.VideoHeight = this.GetPictureHeight();
            this.tmpFrameInfor.DecodeLength = decodeLength;
        } else {
            this.tmpFrameInfor.VideoWidth = 0;
            this.tmpFrameInfor.VideoHeight = 0;
            this.tmpFrameInfor.DecodeLength = 0;
        }
        return this.tmpFrameInfor;
    }

    @Override
    public int init() {
        // Any handle other than -1, including 0, maps to status 0; a native -1 maps to -1.
        this._handle = Avc264Decode_Init();
        return -1 != this._handle ? 0 : -1;
    }

    @Override
    public void destroy() {
        // Skips the native release when init never produced a handle.
        if (-1 != this._handle)
            Avc264Decode_End(this._handle);
    }
}
