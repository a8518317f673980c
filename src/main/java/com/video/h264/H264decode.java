/*
 * Binds a second native H.264 decoder library to the same H264DecodeInterface, through an integer
 * handle from H264Decode_Init that later calls pass back to native code. DecodeOneFrame and
 * Yuv2Rgb write their results into one public, reused VideoFrameInfor, so callers must copy the
 * values before the next call. Only Yuv2Rgb checks for the -1 "no handle" value; the other methods
 * pass the handle straight to native code.
 */
package com.video.h264;

import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;

/**
 * Define some function for native H264 decode.,功能类
 */
public class H264decode implements H264DecodeInterface {
  static 
  {
    System.loadLibrary("H264Decode"); // 加载so
  }
  
  //统一保存一个，防止new太频繁
  public VideoFrameInfor tmpFrameInfor = new VideoFrameInfor();
  
  private static native int H264Decode_Init();
  
  private static native int H264Decode_End(int handle);
  
  private static native int H264Decode_DecodeFrameEx(
      int handle,byte[] bytInput, int inputSize);
  
  private static native int H264Decode_DecodeFrame(int handle,
      byte[] byteIn, int byteInSize,byte[] byteOut, int byteOutSize, int isPlayer);
  
  private static native int H264GetPictureWidth(int handle);
  
  private static native int H264GetPictureHeight(int handle);
  
  private static native int H264YUV2RGB(int handle,byte[] outPutBytes, int outPutSize);

  /**
   * -1 until init() runs; it is declared after the native methods but every instance method reads
   * it.
   */
  private int handle = -1;
  @Override
  public int GetPictureHeight() {
    return H264GetPictureHeight(handle);
  }
  @Override
  public int GetPictureWidth() {
    return H264GetPictureWidth(handle);
  }
  
  @Override
  public int DecodeOneFrameEx(ByteBuffer byteIn, int byteSize) {
    return H264Decode_DecodeFrameEx(handle,byteIn.array(), byteSize);
  }
  
  @Override
  public VideoFrameInfor DecodeOneFrame(ByteBuffer byteIn, int byteInSize,
              ByteBuffer byteOut, int byteOutSize) {
    // DecodeLength keeps the raw native return value, including zero or negative results, and
    // width and height are read whatever the outcome. The final 0 is passed as isPlayer.
    tmpFrameInfor.DecodeLength = H264Decode_DecodeFrame(handle,byteIn.array(), byteInSize,byteOut.array(), byteOutSize, 0);
    tmpFrameInfor.VideoWidth = H264GetPictureWidth(handle);
    tmpFrameInfor.VideoHeight = H264GetPictureHeight(handle);
    
    return tmpFrameInfor;
  }
  
  @Override
  public VideoFrameInfor Yuv2Rgb(ByteBuffer byteIn, int byteInSize) {
    if(-1 == handle)
    {
        tmpFrameInfor.VideoWidth = 0;
        tmpFrameInfor.VideoHeight = 0;
        tmpFrameInfor.DecodeLength = 0;
        return tmpFrameInfor;
    }
    
    // A positive return counts as success; otherwise all three fields are reset to 0, e.g. a
    // return of 0 yields DecodeLength 0 and a 0x0 picture.
    int decodeLength = H264YUV2RGB(handle,byteIn.array(), byteInSize);
    if (0 < decodeLength) 
    {
      tmpFrameInfor.VideoWidth = GetPictureWidth();
      tmpFrameInfor.VideoHeight = GetPictureHeight();
      tmpFrameInfor.DecodeLength = decodeLength;
    }
    else
    {
        tmpFrameInfor.VideoWidth = 0;
        tmpFrameInfor.VideoHeight = 0;
        tmpFrameInfor.DecodeLength = 0; 
    }
    
    return tmpFrameInfor;
  }
  @Override
  public int init() {
    this.handle = H264decode.H264Decode_Init();
    // Status 0 for any handle other than -1, else -1.
    return (-1 != this.handle ? 0 :-1);
  }
  @Override
  public void destroy() {
    // Called with whatever handle is stored, including -1 if init never succeeded.
    H264decode.H264Decode_End(this.handle);
  }
}
