/*
 * Static byte helpers that pack ints and shorts into little- or big-endian arrays, decode
 * little-endian values at an offset, and locate 00 00 00 01 start codes, which MP4Thread uses to
 * turn start codes into length prefixes.
 */
package com.mp4.maker;

public class OWSPUtil
{
    public OWSPUtil()
    {
    }

    public static byte[] toLittleEndian(int nValue)
    {
        byte result[] = new byte[4];
        result[0] = (byte)(nValue & 0xff);
        result[1] = (byte)((nValue & 0xff00) >> 8);
        result[2] = (byte)((nValue & 0xff0000) >> 16);
        result[3] = (byte)((nValue & 0xff000000) >> 24);
        return result;
    }

    public static byte[] toLittleEndian(short nValue)
    {
        byte result[] = new byte[2];
        result[0] = (byte)(nValue & 0xff);
        result[1] = (byte)((nValue & 0xff00) >> 8);
        return result;
    }

    /**
     * Reverses toLittleEndian(int): data[0] is the lowest byte. Only the first four bytes are read.
     */
    public static int ByteArrayToint(byte data[])
    {
        int nResult = 0;
        for(int i = 3; i >= 0; i--)
        {
            nResult = nResult << 8 | data[i] & 0xff;
        }

        return nResult;
    }

    /**
     * Most significant byte first: 10 becomes 00 00 00 0A, the layout MP4Thread writes over start
     * codes.
     */
    public static byte[] toBigEndian(int nValue)
    {
        byte result[] = new byte[4];
        result[3] = (byte)(nValue & 0xff);
        result[2] = (byte)((nValue & 0xff00) >> 8);
        result[1] = (byte)((nValue & 0xff0000) >> 16);
        result[0] = (byte)((nValue & 0xff000000) >> 24);
        return result;
    }

    public static byte[] decodeArray(byte data[], int offset, int size)
    {
        byte result[] = new byte[size];
        int i = 0;
        for(int index = offset; index < offset + size; index++)
        {
            result[i] = data[index];
            i++;
        }

        return result;
    }

    /**
     * Little-endian, so data[offset] is the lowest byte: {0x34, 0x12} with size 2 gives 0x1234.
     * With size 4, a top byte of 0x80 or more yields a negative int.
     */
    public static int decodeInt(byte data[], int offset, int size)
    {
        int result = 0;
        int moveCount = 0;
        for(int index = offset; index < size + offset; index++)
        {
            result += (data[index] & 0xff) << moveCount * 8;
            moveCount++;
        }

        return result;
    }

    /**
     * Same as decodeInt, but truncated to 16 bits at each step.
     */
    public static short decodeShort(byte data[], int offset, int size)
    {
        short result = 0;
        int moveCount = 0;
        for(int index = offset; index < size + offset; index++)
        {
            result = (short)(result + ((data[index] & 0xff) << moveCount * 8));
            moveCount++;
        }

        return result;
    }

    /**
     * Returns the index of the first start code, scanning one byte at a time.
     */
    public static int getFirstNalu(byte buf[])
    {
        int i = 0;
        for(; i + 4 <= buf.length; i++)
        {
            if(buf[i] == 0 && buf[i + 1] == 0 && buf[i + 2] == 0 && buf[i + 3] == 1)
            {
                return i;
            }
        }

        // no start code found
        return buf.length;
    }

    /**
     * start is the first byte after a start code. Scanning begins 4 bytes later, so a found length
     * is at least 4, and a unit that runs to the end gets buf.length - start.
     */
    public static int getNalLen(byte buf[], int start)
    {
        int i = start + 4;
        for(; i + 4 <= buf.length; i++)
        {
            if(buf[i] == 0 && buf[i + 1] == 0 && buf[i + 2] == 0 && buf[i + 3] == 1)
            {
                return i - start;
            }
        }

        return buf.length - start;
    }
}
