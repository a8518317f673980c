/*
 * Runs MP4Thread end to end on frames from H264DecodeTest and on small hand-built byte strings,
 * then checks the written file by walking its big-endian box headers. Frames go in through
 * writeQueue, which rewrites start codes into lengths and marks each frame key or not. They come
 * out through WriteMP4, which must place each frame's bytes where the sample tables say.
 */
package com.mp4.maker;

import static org.junit.Assert.*;

import com.video.h264.H264DecodeTest;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MP4ThreadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The body of the first box of type tag found after from. */
    static ByteBuffer box(byte[] mp4, String tag, int from) {
        // Scans byte by byte with no end bound, so a missing tag ends in an index exception. The
        // size sits in the four bytes before the tag and includes the 8-byte header: size 100 with
        // the tag at 32 gives a 92-byte body from 36, and slice makes that body start at 0.
        for (int i = from; ; i++)
            if (new String(mp4, i, 4).equals(tag))
                return ByteBuffer.wrap(mp4, i + 4, ByteBuffer.wrap(mp4).getInt(i - 4) - 8).slice();
    }

    @Test
    public void clipFramesMakeOneMp4WhoseTablesPointAtThem() throws Exception {
        List<byte[]> frames = H264DecodeTest.frames();
        MP4Thread t = new MP4Thread();
        t.initMP4Writer(176, 144, 5);
        for (byte[] f : frames)
            t.writeQueue(f); // rewrites f in place: each start code becomes its unit's length
        // a path that can't be opened (here a folder) gives false and keeps the frames for another try
        assertFalse(t.WriteMP4(tmp.getRoot().getPath()));
        File file = new File(tmp.getRoot(), "a.mp4");
        assertTrue(t.WriteMP4(file.getPath()));
        byte[] mp4 = Files.readAllBytes(file.toPath());
        ByteBuffer b = ByteBuffer.wrap(mp4);
        StringBuilder top = new StringBuilder();
        // Each top-level box starts with its own 32-bit size, so adding it jumps to the next box.
        for (int i = 0; i < mp4.length; i += b.getInt(i))
            top.append(new String(mp4, i + 4, 4)).append(' ');
        assertEquals("ftyp free mdat moov ", top.toString());
        // ftyp and free together take the first 28 bytes, so mdat's size field is at 28 and its
        // payload starts at 36.
        int mdatEnd = 28 + b.getInt(28);
        // Searching only past mdat keeps frame bytes that happen to spell a tag from matching.
        ByteBuffer stsz = box(mp4, "stsz", mdatEnd), stco = box(mp4, "stco", mdatEnd);
        // In the stsz body the count follows 4 flag bytes and a 4-byte default size, and sizes
        // start at 12. In stco the count is at 4 and offsets start at 8.
        assertEquals(frames.size(), stsz.getInt(8));
        assertEquals(frames.size(), stco.getInt(4));
        for (int i = 0; i < frames.size(); i++) {
            int size = stsz.getInt(12 + 4 * i), off = stco.getInt(8 + 4 * i);
            assertTrue(off >= 36 && off + size <= mdatEnd);
            assertArrayEquals(frames.get(i), Arrays.copyOfRange(mp4, off, off + size));
        }
    }

    @Test
    public void mpeg4PartTwoEsDescriptorLengthCoversTheWholeDescriptor() throws Exception {
        MP4Thread t = new MP4Thread();
        t.DesInfo = hex("000001b001");
        t.writeQueue(hex("00000001 650b0c0d"));
        File file = new File(tmp.getRoot(), "c.mp4");
        // isH264 is static and shared, so the finally restores it for the other tests.
        MP4Thread.isH264 = false;
        try {
            assertTrue(t.WriteMP4(file.getPath()));
        } finally {
            MP4Thread.isH264 = true;
        }
        ByteBuffer esds = box(Files.readAllBytes(file.toPath()), "esds", 0);
        assertEquals(3, esds.get(4)); // ES descriptor tag, then 80 80 80 and its length
        // The length byte counts what follows it, so it must equal the body less 9 bytes: 4 of
        // flags, the tag, three 80s and the length byte itself.
        assertEquals(esds.limit() - 9, esds.get(8));
    }

    @Test
    public void emptyQueueWritesNoFile() {
        File file = new File(tmp.getRoot(), "b.mp4");
        assertFalse(new MP4Thread().WriteMP4(file.getPath()));
        assertFalse(file.exists());
    }

    static byte[] hex(String s) {
        s = s.replace(" ", "");
        byte[] r = new byte[s.length() / 2];
        for (int i = 0; i < r.length; i++)
            r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return r;
    }

    @Test
    public void startCodesBecomeBigEndianLengthsAndParameterSetsAreKept() {
        MP4Thread t = new MP4Thread();
        // Junk before the first start code is dropped; SPS, PPS, SEI and IDR get their lengths; an
        // AUD (type 9) stops the walk and keeps its start code.
        t.writeQueue(hex("0909 00000001 67010203 00000001 68040506 00000001 060708090a 00000001 650b0c0d0e0f 00000001 09101112"));
        SourceFrame key = t.frameQueueVector.get(0);
        assertEquals(0, key.type);
        // Each start code becomes the count of bytes before the next one: 67010203 is 4 bytes,
        // 060708090a is 5.
        assertArrayEquals(hex("00000004 67010203 00000004 68040506 00000005 060708090a 00000006 650b0c0d0e0f 00000001 09101112"), key.iData);
        assertArrayEquals(hex("67010203"), t.SPS);
        assertArrayEquals(hex("68040506"), t.PPS);
        // A P frame: every start code, whatever its unit, becomes a length.
        t.writeQueue(hex("07 00000001 41010203 00000001 09040506 00000001 4105060708"));
        SourceFrame p = t.frameQueueVector.get(1);
        assertEquals(1, p.type);
        assertArrayEquals(hex("00000004 41010203 00000004 09040506 00000005 4105060708"), p.iData);
    }
}
