/*
 * Feeds a small H.264 clip to both H264DecodeInterface implementations, AvcH264Decode and
 * H264decode. The test checks the picture size and the lengths of decoded I420 frames and of
 * Yuv2Rgb output. It also checks what each decoder answers before init, with no picture yet, or
 * with an output buffer that is too small. Each decoder is init-ed before use and destroy-ed
 * after.
 */
package com.video.h264;

import static org.junit.Assert.*;

import com.video.VideoFrameInfor;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class H264DecodeTest {
    /**
     * For 176×144, one I420 frame takes W*H*3/2 = 38016 bytes and the RGB output W*H*2 = 50688
     * bytes.
     */
    static final int W = 176, H = 144;

    /** The clip's access units: SPS, PPS and IDR first, then one P slice each; cut at every P slice. */
    public static List<byte[]> frames() throws Exception {
        byte[] d = Files.readAllBytes(Paths.get("src/test/data/clip.h264"));
        List<byte[]> out = new ArrayList<>();
        int from = 0;
        // Cuts at each 00 00 00 01 start code whose next byte has a NAL type of 1 in its low five
        // bits, a non-IDR slice. Starting at index 1 keeps the very first start code from
        // producing an empty unit.
        for (int i = 1; i + 4 < d.length; i++)
            if (d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 0 && d[i + 3] == 1 && (d[i + 4] & 0x1F) == 1) {
                out.add(Arrays.copyOfRange(d, from, i));
                from = i;
            }
        // The bytes from the last cut to the end form the final unit.
        out.add(Arrays.copyOfRange(d, from, d.length));
        return out;
    }

    @Test
    public void bothDecodersDecodeTheClipFrameByFrame() throws Exception {
        // Both in use at once, the second class (and its library) loaded after the first's init.
        AvcH264Decode avc = new AvcH264Decode();
        assertEquals(0, avc.init());
        H264DecodeInterface[] decs = {avc, new H264decode()};
        assertEquals(0, decs[1].init());
        for (H264DecodeInterface dec : decs) {
            // Each decoder gets fresh buffers, sized for one I420 frame and one RGB frame.
            ByteBuffer yuv = ByteBuffer.allocate(W * H * 3 / 2), rgb = ByteBuffer.allocate(W * H * 2);
            int n = 0;
            for (byte[] f : frames()) {
                // Even frames are written out as I420, odd ones only decoded and kept for Yuv2Rgb.
                if (n++ % 2 == 0) {
                    VideoFrameInfor r = dec.DecodeOneFrame(ByteBuffer.wrap(f), f.length, yuv, yuv.capacity());
                    assertArrayEquals(new int[] {W, H, W * H * 3 / 2}, new int[] {r.VideoWidth, r.VideoHeight, r.DecodeLength});
                } else {
                    assertEquals(W * H * 3 / 2, dec.DecodeOneFrameEx(ByteBuffer.wrap(f), f.length));
                }
                // Yuv2Rgb converts the latest decoded picture, whichever decode call produced it.
                assertEquals(W * H * 2, dec.Yuv2Rgb(rgb, rgb.capacity()).DecodeLength);
                assertEquals(W, dec.GetPictureWidth());
                assertEquals(H, dec.GetPictureHeight());
            }
            // Six units: the first holding SPS, PPS and IDR, then five P slices.
            assertEquals(6, n);
            dec.destroy();
        }
    }

    @Test
    public void beforeInitAvcAnswersZerosAndH264decodeANegativeLength() {
        ByteBuffer in = ByteBuffer.allocate(16), out = ByteBuffer.allocate(W * H * 2);
        AvcH264Decode avc = new AvcH264Decode();
        VideoFrameInfor r = avc.DecodeOneFrame(in, 16, out, out.capacity());
        // Before init, AvcH264Decode answers with all zeros, while H264decode answers with zero
        // size and a negative length.
        assertArrayEquals(new int[3], new int[] {r.VideoWidth, r.VideoHeight, r.DecodeLength});
        assertEquals(0, avc.Yuv2Rgb(out, out.capacity()).DecodeLength);
        H264decode dec = new H264decode();
        r = dec.DecodeOneFrame(in, 16, out, out.capacity());
        assertTrue(r.DecodeLength < 0);
        assertEquals(0, r.VideoWidth + r.VideoHeight);
        assertTrue(dec.DecodeOneFrameEx(in, 16) < 0);
        dec.destroy();
    }

    @Test
    public void noPictureYetOrTooSmallBuffersGiveNoLength() throws Exception {
        H264decode dec = new H264decode();
        dec.init();
        byte[] f = frames().get(0);
        // SPS and PPS alone make no picture.
        assertEquals(0, dec.DecodeOneFrameEx(ByteBuffer.wrap(f), 36));
        ByteBuffer small = ByteBuffer.allocate(100);
        // With no picture decoded yet, converting gives a length of 0.
        assertEquals(0, dec.Yuv2Rgb(small, 100).DecodeLength);
        VideoFrameInfor r = dec.DecodeOneFrame(ByteBuffer.wrap(Arrays.copyOfRange(f, 36, f.length)), f.length - 36, small, 100);
        // The IDR decodes, but 100 bytes can't hold a 38016-byte I420 frame, so the length is
        // negative.
        assertTrue(r.DecodeLength < 0);
        // The picture is kept though: it shows in the size and converts with a big enough buffer.
        assertEquals(W, r.VideoWidth);
        // The 100-byte buffer still gives 0 here, while a 50688-byte buffer takes the whole frame.
        assertEquals(0, dec.Yuv2Rgb(small, 100).DecodeLength);
        assertEquals(W * H * 2, dec.Yuv2Rgb(ByteBuffer.allocate(W * H * 2), W * H * 2).DecodeLength);
        dec.destroy();
    }
}
