/*
 * Collects H.264 access units from Annex B byte streams. Each 00 00 00 01 start code is rewritten
 * in place into a 4-byte big-endian NAL length, and the last SPS and PPS seen are kept. WriteMP4
 * hands the queued frames to a new MP4Chunk and saves its buffer to a file. writeQueue chooses
 * getOneFrame or getPFrame by the first NAL type. The static isH264 flag is shared with MP4Chunk.
 * initMP4Writer and writeQueue must be called before WriteMP4.
 */
package com.mp4.maker;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Vector;

public class MP4Thread {
    public static final int CHUNK_SIZE = 2 * 1024 * 1024; // 2M
    public static final short MAX_GOP_SIZE = 500;
    /**
     * Static, so it applies to every instance and is read directly by MP4Chunk.
     */
    public static boolean isH264 = true;
    byte[] DesInfo;
    byte[] PPS;
    byte[] SPS;
    public MP4Chunk _mp4Chunk;
    public int width = 352;
    public int height = 288;
    public int FPS = 5;
    public Vector<SourceFrame> frameQueueVector = new Vector<>();
 
    public int GetFrameVecotrChunkSize() {
      int size = 0;
      for (int i = 0; i < this.frameQueueVector.size(); i++)
        size += this.frameQueueVector.get(i).iData.length;
      return size;
    }
    public boolean WriteMP4(String path_mp4) {
      boolean ret = false;
      // The frame table is sized to exactly the queue length, so writeChunk never reaches its
      // reset; the extra 102400 bytes hold ftyp, free, the mdat header and moov.
      this._mp4Chunk = new MP4Chunk(frameQueueVector.size(), GetFrameVecotrChunkSize() + 102400);//100K for safe
      this._mp4Chunk.initWriter(this.FPS, this.width, this.height);
      if (frameQueueVector.size() != 0) {
        this._mp4Chunk.startWrite(frameQueueVector.size());
        // The parameter sets are read only during endWrite, so setting them after startWrite is
        // enough, but they must be non-null by then.
        if (isH264)
          _mp4Chunk.setSPSandPPS(this.SPS, this.PPS);
        else
        {
          _mp4Chunk.setDesInfo(this.DesInfo);
        }
        int Count = 0;
        while (Count < frameQueueVector.size()) {
          SourceFrame frame = this.frameQueueVector.get(Count);
          // Every frame is written as Type 0 whatever its SourceFrame.type, so each one becomes a
          // sample.
          this._mp4Chunk.writeChunk(0, frame.iData, frame.iData.length);
          Count++;
        }
        this._mp4Chunk.endWrite();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path_mp4))) {
          out.write(getMP4File(), 0, getMP4FileSize());
          out.flush();
          // Only a written file empties the queue; a failed write returns false and keeps it.
          frameQueueVector.clear();
          ret = true;
        } catch (Exception e) {
          e.printStackTrace();
        }
        // After the chunk is dropped, getMP4File and getMP4FileSize work only between its creation
        // above and this line.
        this._mp4Chunk = null;
      }
      return ret;
    }
    public byte[] getMP4File() {
      return this._mp4Chunk.getChunkBuf();
    }
    public int getMP4FileSize() {
      return this._mp4Chunk.getChunkSize();
    }
    public int getMP4FrameSize() {
      return this.frameQueueVector.size();
    }
    /**
     * Walks consecutive NAL units from star, the first start code, and rewrites each start code
     * into that unit's length; types 7 and 8 are also copied out as SPS and PPS. Any other type
     * stops the walk. E.g. a 10-byte SPS after a start code at 0, then a 4-byte PPS: the prefix
     * becomes 00 00 00 0A and index moves to 14, then 22. buf itself is modified.
     */
    public byte[] getOneFrame(byte[] buf, int star, int buf_len) {
      byte[] temp = buf;
      int index = star;
      // A header byte is needed at index+4, so fewer than five remaining bytes end the walk.
      while (index + 4 < buf_len) {
        int t = buf[(index + 4)] & 0x1F;
        int offset = 0;
        if (t == 6) {
          // Length from the NAL header byte to the next start code or the end of the array;
          // getNalLen scans the whole array, not only up to buf_len.
          offset = OWSPUtil.getNalLen(buf, index + 4);
          byte[] size = OWSPUtil.toBigEndian(offset);
          for (int i = 0; i < 4; i++)
            buf[(index + i)] = size[i];
          index = index + offset + 4;
        } else if (t == 7) {
          offset = OWSPUtil.getNalLen(buf, index + 4);
          this.SPS = new byte[offset];
          System.arraycopy(buf, index + 4, this.SPS, 0, offset);
          byte[] size = OWSPUtil.toBigEndian(offset);
          for (int i = 0; i < 4; i++)
            buf[(index + i)] = size[i];
          index = index + offset + 4;
        } else if (t == 8) {
          offset = OWSPUtil.getNalLen(buf, index + 4);
          this.PPS = new byte[offset];
          System.arraycopy(buf, index + 4, this.PPS, 0, offset);
          byte[] size = OWSPUtil.toBigEndian(offset);
          for (int i = 0; i < 4; i++)
            buf[(index + i)] = size[i];
          index = index + offset + 4;
        } else if (t == 5) {
          offset = OWSPUtil.getNalLen(buf, index + 4);
          byte[] size = OWSPUtil.toBigEndian(offset);
          for (int i = 0; i < 4; i++)
            buf[(index + i)] = size[i];
          index = index + offset + 4;
        } else if (t == 1) {
          offset = OWSPUtil.getNalLen(buf, index + 4);
          byte[] size = OWSPUtil.toBigEndian(offset);
          for (int i = 0; i < 4; i++)
            buf[(index + i)] = size[i];
          index = index + offset + 4;
        } else {
          break;
        }
      }
      // With star 0 the caller's own array is returned; otherwise the bytes before star are
      // dropped in a copy.
      if (star > 0) {
        temp = new byte[buf_len - star];
        System.arraycopy(buf, star, temp, 0, temp.length);
      }
      return temp;
    }
    /**
     * Scans from the first start code and, at each later one, writes the finished unit's length
     * into the previous prefix; the last unit runs to buf_len. E.g. start codes at 0 and 12 in a
     * 20-byte buffer give prefixes 8 and 4. Bytes before the first start code are dropped, and
     * with no start code the result is empty.
     */
    public byte[] getPFrame(byte[] buf, int buf_len) {
      int length = OWSPUtil.getFirstNalu(buf);
      int i = length;
      int start = 0;
      while (i + 4 <= buf_len) {
        if ((buf[i] == 0) && (buf[(i + 1)] == 0) && (buf[(i + 2)] == 0) && (buf[(i + 3)] == 1)) {
          // Skips a start code at offset 0; when the first start code comes later, this write
          // lands in the leading bytes, which are then dropped.
          if (i > 0) {
            byte[] size = OWSPUtil.toBigEndian(i - start - 4);
            for (int j = 0; j < 4; j++)
              buf[(start + j)] = size[j];
            start = i;
          }
          i += 4;
        } else {
          i++;
        }
      }
      byte[] size = OWSPUtil.toBigEndian(buf_len - start - 4);
      for (i = 0; i < 4; i++)
        buf[(start + i)] = size[i];
      byte[] result = buf;
      if (length > 0) {
        result = new byte[buf_len - length];
        System.arraycopy(buf, length, result, 0, result.length);
      }
      return result;
    }
    public void initMP4Writer(int w, int h, int FPS) {
      this.width = w;
      this.height = h;
      this.FPS = FPS;
    }
    /**
     * buf must contain a start code followed by at least one byte, or buf[index+4] is out of
     * range. Frames led by types 5 to 8 go through getOneFrame, which can capture SPS and PPS; all
     * others go through getPFrame.
     */
    public void writeQueue(byte[] buf) {
      SourceFrame frame = new SourceFrame();
      int index = OWSPUtil.getFirstNalu(buf);
      int type = buf[(index + 4)] & 0x1F;
      if ((type == 5) | (type == 6) | (type == 7) | (type == 8)) {
        frame.type = 0;
        frame.iData = getOneFrame(buf, index, buf.length);
        frameQueueVector.add(frame);
      } else {
        frame.type = 1;
        frame.iData = getPFrame(buf, buf.length);
        this.frameQueueVector.add(frame);
      }
    }
}
