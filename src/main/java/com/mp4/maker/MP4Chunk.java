/*
 * Builds a complete single-track MP4 file in one preallocated byte array. startWrite lays down the
 * ftyp, free and mdat headers; writeChunk appends frame bytes and records each frame's size and
 * absolute offset; endWrite patches the mdat size and appends a moov box whose sample tables come
 * from those records. Every box writer appends through put_byte at the shared cursor _bufIndex,
 * and most first write a zero size that updateSize patches once the box body, nested boxes
 * included, is done. The required call order is initWriter, startWrite, writeChunk for each frame,
 * then endWrite; MP4Thread.isH264 chooses between avcC content and esds/iods content.
 */
package com.mp4.maker;

public class MP4Chunk
{
    /**
     * MPEG-4 decoder specific info, copied into the esds box; it is read only when
     * MP4Thread.isH264 is false and must be set before endWrite.
     */
    private byte[]              DesInfo;
    /**
     * Parameter-set bytes copied verbatim into the avcC box; both must be set before endWrite when
     * MP4Thread.isH264 is true.
     */
    private byte[]              PPS;
    private byte[]              SPS;
    /**
     * Number of frames recorded so far, which is also the next free slot in _frameSize and
     * _frameIndex.
     */
    private int                 _frmIndex;
    /**
     * Offset of the mdat size field, remembered by writeMdatTag so that writeTailer can patch it
     * after all frames are in.
     */
    private int                 _mdatSizePos;
    /**
     * Used as the timescale in mvhd and mdhd. With one time unit per sample, the duration is
     * _gopSize/iFps seconds, e.g. 50 frames at 5 fps gives 10 s.
     */
    private int                 iFps            = 6;
    private int                 iWidth          = 352;
    private int                 iHeight         = 288;
    /**
     * Sample count written into every sample table and used as the duration. The stsz and stco
     * loops read this many entries, so it must not exceed the frames recorded.
     */
    public int                  _gopSize        = 0;
    private int                 Count           = 0;
    public int                  _MAX_GOP_SIZE   = 0;
    private int                 _CHUNK_SIZE     = 0;
    /**
     * Total payload bytes appended by writeChunk, whatever their type.
     */
    private int                 _mdatSize       = 0;
    /**
     * Write cursor into _chunkBuf; after endWrite it equals the finished file length that
     * getChunkSize returns.
     */
    private int                 _bufIndex       = 0;
    /**
     * Parallel per-frame tables of byte length and absolute buffer offset, which become the stsz
     * and stco entries.
     */
    private int[]               _frameSize;
    private int[]               _frameIndex;
    /**
     * Holds the entire output file starting at offset 0, so recorded offsets are file offsets; any
     * write past its length throws ArrayIndexOutOfBoundsException.
     */
    private byte[]              _chunkBuf;
    
    /**
     * maxGopSize bounds the frame tables. ChunkSize must cover the headers, all frame bytes and
     * the moov box, because nothing grows the buffer.
     */
    public MP4Chunk(int maxGopSize,int ChunkSize){
	_MAX_GOP_SIZE=maxGopSize;
	_CHUNK_SIZE=ChunkSize;
	_frameSize=new int[maxGopSize];
	_frameIndex=new int[maxGopSize];
	_chunkBuf=new byte[ChunkSize];
    }
    /**
     * Writes three MPEG-4 descriptors, each a tag byte followed by a four-byte length whose first
     * three bytes are 0x80. The ES length 32+n counts 3 bytes of ID and flags, the decoder config
     * descriptor (5-byte header, 13 field bytes, then the 5-byte-headed DesInfo) and the 6-byte SL
     * descriptor. With a 20-byte DesInfo the ES length is 52 and the decoder config length is 38.
     */
    private int writeEsdsTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("esds");
        put_be32(0);

        put_byte(3);// descr_tag
        put_be24(0x808080);
        put_byte(32+DesInfo.length);

        put_be24(0);

        put_byte(4);// dec config descr tag
        put_be24(0x808080);
        put_byte(13+5+DesInfo.length);

        // Object Profile Indication
        put_byte(32);//8 bits
        // Stream Type - Visual
        put_byte(0x11);
        // buffer Size         		
        put_be24(0);
        // Max Bit Rate        		
        put_be32(0);
        // Avg Bit Rate
        put_be32(0);
        put_byte(5);// decoder specific info tag
        put_be24(0x808080);
        put_byte(DesInfo.length);
        System.arraycopy(DesInfo, 0, this._chunkBuf, this._bufIndex, DesInfo.length);      
        this._bufIndex+=DesInfo.length;
        
        // SL Config descriptor
        put_be32(0x06808080);        
        put_be16(0x0102);				

        return updateSize(start);
    }
    /*IODS Box***/
    private void writeIODS(){
	put_be32(24);//size
	put_tag("iods");//type
	put_be32(0);//version,flags
	put_be32(0x10808080);///[分组描述器标记(1),基本长度,编码项]
	put_byte(0x07);
	put_be32(0x4FFFFF);
	put_be24(0x0FF5FF);
    }
    /**
     * Writes a visual sample entry: 6 reserved bytes, data reference index 1, 16 zero bytes,
     * width, height, two 72 dpi resolutions in 16.16 fixed point, frame count 1, a 32-byte
     * compressor name (length byte 0 plus 31 zeros), depth 24 and -1, then the nested esds box,
     * and only then patches its own size.
     */
    private int writeMPEG4VideoTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("mp4v");
        put_be32(0) ;
        put_be16(0);
        put_be16(1);
        put_be16(0);
        put_be16(0) ;
        put_be32(0);
        put_be32(0);
        put_be32(0);
        put_be16(iWidth);
        put_be16(iHeight);
        put_be32(0x00480000) ;
        put_be32(0x00480000) ;
        put_be32(0);
        put_be16(1) ;
        // Serves only as a source of 31 zero bytes, since a new Java array is zero-filled.
        byte[] tempbyte=new byte[32];
        put_byte(0);
        System.arraycopy(tempbyte, 0, this._chunkBuf, this._bufIndex, 31);      
        this._bufIndex+=31;
        put_be16(0x0018) ;
        put_be16(0xffff) ;
        writeEsdsTag();
        return updateSize(start);
    }

    /**
	 * endWrite 结束写入
	 */
	public void endWrite()
	{
		// Must come after the last writeChunk, because the moov tables are built from the frame
		// records as they stand at this call.
		writeTailer();
	}

	/**
	 * Returns the whole backing array; only the first getChunkSize() bytes are file content.
	 */
	public byte[] getChunkBuf()
	{
		return _chunkBuf;
	}
	public int getChunkSize()
	{
		return _bufIndex;
	}
    /**
     * Ends by resetting the cursor and counters, so it must run before startWrite; calling it
     * later discards what was written.
     */
    public void initWriter(int Fps,int width,int height)
    {
    	this.iFps = Fps;
    	System.out.println(""+iFps);
    	this.iWidth = width;
    	this.iHeight = height;
	resetChunk();
    }
    protected void put_Array(byte[] buf)
    {
        for (int i = 0; i < buf.length; i++)
        {
            put_byte(buf[i]);
        }
    }
    /**
     * Each put_byte keeps only the low 8 bits through its byte cast, so the shifts select the
     * bytes, e.g. put_be16(0x0102) writes 01 then 02.
     */
    protected void put_be16(int value)
    {
        put_byte(value >> 8);
        put_byte(value);
    }
    protected void put_be24(int value)
    {
        put_be16(value >> 8);
        put_byte(value);
    }
    /**
     * Returns 4, the number of bytes written.
     */
    protected int put_be32(int value)
    {
        put_byte(value >> 24);
        put_byte(value >> 16);
        put_byte(value >> 8);
        put_byte(value);
        return 4;
    }
    /**
     * No explicit bounds check: Java's array check throws once _bufIndex reaches the buffer
     * length.
     */
    protected void put_byte(int value)
    {
        this._chunkBuf[this._bufIndex] = (byte) value;
        this._bufIndex++;
    }
    /**
     * Little-endian counterparts write the lowest byte first.
     */
    protected void put_le16(int value)
    {
        put_byte(value);
        put_byte(value >> 8);
    }
    protected void put_le24(int value)
    {
        put_le16(value&0xffff);
        put_byte(value >> 16);
    }
    protected void put_le32(int value)
    {
        put_byte(value);
        put_byte(value >> 8);
        put_byte(value >> 16);
        put_byte(value >> 24);
    }
    /**
     * Writes the tag's bytes in the platform default charset, with no length and no terminator.
     * The ASCII four-character box types give 4 bytes each; null writes nothing.
     */
    protected void put_tag(String Tag)
    {
        if (Tag != null)
        {
            byte[] temp = Tag.getBytes();
            for (int i = 0; i < temp.length; i++)
            {
                put_byte(temp[i]);
            }
        }
    }
	/**
	 * Rewinds the cursor and counters without clearing the buffer or the frame tables; old bytes
	 * past the new cursor stay in the buffer but are not counted.
	 */
	public void resetChunk()
	{
		_mdatSize = 0;
		_bufIndex = 0;
		_frmIndex = 0;
		_gopSize = 0;
	}
	public void setDesInfo(byte[] DesInfo)
	{
		this.DesInfo = DesInfo;
	}
	public void setSPSandPPS(byte[] SPS, byte[] PPS)
	{
		this.SPS = SPS;
		this.PPS = PPS;
	}
	/**
	 * gopSize becomes the sample count for every table that endWrite writes, so it must equal the
	 * number of Type 0 frames that will be written.
	 */
	public void startWrite(int gopSize)
	{
		_gopSize = gopSize;
		writeHeader();
	}
	/**
	 * Back-patches a box size as the distance from start, where a placeholder was written, to the
	 * current cursor, then restores the cursor. E.g. a box started at 100 with the cursor now at
	 * 140 gets size 40 written into bytes 100..103.
	 */
	protected int updateSize(int start)
    {
        int size = _bufIndex - start;
        int tmp = _bufIndex;
        _bufIndex = start;
        put_be32(size);
        _bufIndex = tmp;
        return size;
    }

    /**
     * Writes version 1 and the profile, compatibility and level bytes. 0xFF declares 4-byte NAL
     * length fields in the samples, and 0xE1 declares one SPS; each parameter set is preceded by
     * its 16-bit length.
     */
    protected int writeAvccTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("avcC");
        put_byte(0x01);//version
        put_byte(0x42);//profile
        put_byte(0xE0);//profile compatibility
        put_byte(0x14);//level 2.0
        
        put_byte(0xFF);
        put_byte(0xE1);
        put_be16(SPS.length);
        System.arraycopy(SPS, 0, this._chunkBuf, this._bufIndex, SPS.length);      
        this._bufIndex+=SPS.length;
        
        // Count of PPS entries that follow: one.
        put_byte(1);
        put_be16(PPS.length);
        System.arraycopy(PPS, 0, this._chunkBuf, this._bufIndex, PPS.length);      
        this._bufIndex+=PPS.length;
        
        return updateSize(start);
    }
        
    /**
     * 写入一个基本单元 frame/pps/sps等数据
     * @param Type 区分类型 0 视频/音频帧（记入帧表），其他类型只写入数据
     * @param buf
     * @param size
     * @return
     */
	public short writeChunk(int Type,byte buf[], int size)
	{
		if(_frmIndex >= _MAX_GOP_SIZE)
			resetChunk();
		System.arraycopy(buf, 0, this._chunkBuf, this._bufIndex, size);		
        switch(Type){
        case 0://视频/音频
        	this._frameSize[this._frmIndex]=size;
        	// The offset is taken before the cursor advances, so it points at the frame's first
        	// byte in the file.
        	this._frameIndex[this._frmIndex]=_bufIndex;
		    this._frmIndex++;
        	break;
        default:
        	break;
        }        	
        this._bufIndex+=size;        
		this._mdatSize += size;		
		return 0;
	}
    protected int writeDinfTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("dinf");
        writeDrefTag();
        return updateSize(start);
    }
    /**
     * Literal 28-byte dref with one 12-byte 'url ' entry whose flags value 1 marks the media as
     * stored in this same file.
     */
    protected int writeDrefTag()
    {
        put_be32(28);
        put_tag("dref");
        put_be32(0);
        
        put_be32(1);
        put_be32(0x0c);
        put_tag("url ");
        put_be32(1);
        return 28;
    }
    protected int writeFreeTag()
    {
        put_be32(8);
        put_tag("free");
        return 8;
    }
    //ftyp chunk
    protected int writeFtypTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("ftyp");
        put_tag("isom");
        put_be32(0x00000200);
        put_tag("mp41");
        return updateSize(start);
    }
    /**
     * Handler type 'vide' marks a video track; the name is written as a null-terminated string.
     */
    protected int writeHdlrTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("hdlr");
        put_be32(0);
        put_be32(0);
        put_tag("vide");
        put_be32(0);
        put_be32(0);
        put_be32(0);
        put_tag("VideoHandler");
        put_byte(0);
        return updateSize(start);
    }
	/**
	 * Writes ftyp, then an 8-byte free box, then the mdat header; frames appended afterwards form
	 * the mdat payload directly.
	 */
	protected void writeHeader()
	{
		writeFtypTag();
		writeFreeTag();		
		writeMdatTag();
	}
	/**
	 * Leaves a zero size for writeTailer to patch, because mdat's length is unknown until all
	 * frames are in.
	 */
	protected void writeMdatTag()
	{
		_mdatSizePos = _bufIndex;
        put_be32(0);
        put_tag("mdat");
    }
    /**
     * Fixed 32-byte media header with timescale iFps and duration _gopSize, matching the
     * one-unit-per-sample stts.
     */
    protected int writeMdhdTag()
    {
        put_be32(32);
        put_tag("mdhd");
        put_byte(0);
        put_be24(0);
        put_be32(0);
        put_be32(0);
        put_be32(iFps);
        put_be32(this._gopSize );
        put_be16(0);
        put_be16(0);
        return 32;
    }
    protected int writeMdiaTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("mdia");
        writeMdhdTag();
        writeHdlrTag();
        writeMinfTag();
        return updateSize(start);
    }
    protected int writeMinfTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("minf");
        writeVmhdTag();
        writeDinfTag();
        writeStblTag();
        return updateSize(start);
    }
    /**
     * iods is written only for MPEG-4 streams, keyed to the same static MP4Thread.isH264 flag that
     * writeStsdTag checks.
     */
    protected int writeMoovTag()
    {
      	int start = this._bufIndex;
		put_be32(0);
    	put_tag("moov");
        writeMvhdTag();
    	if( !MP4Thread.isH264 )
    		writeIODS();

    	writeTrakTag();
    	return updateSize(start);

    }
    protected int writeMvhdTag()
    {
        int start = this._bufIndex;
        // The literal 108 equals the bytes written, so the final updateSize rewrites the same
        // value. Fields after the timescale: duration _gopSize, rate 1.0, volume 1.0, the identity
        // matrix in fixed point, and next track ID 2.
        put_be32(108);
        put_tag("mvhd");
        put_byte(0);
        put_be24(0);
        put_be32(0);
        put_be32(0);
        
        put_be32(iFps);
        put_be32(_gopSize);
        put_be32(0x00010000);
        put_be16(0x0100);
        put_be16(0);
        put_be32(0);
     
        put_be32(0);
        
        put_be32(0x00010000);
        put_be32(0);
        put_be32(0);
        put_be32(0);     
        put_be32(0x00010000);
        put_be32(0);
        put_be32(0);
        put_be32(0);	       
        put_be32(0x40000000);
        
        put_be32(0);
        put_be32(0);
        put_be32(0);
        put_be32(0);
        
        put_be32(0);
        put_be32(0);
        put_be32(2);
        return updateSize(start);
    }
    protected int writePacket()
    {
        return 0;
    }
    protected int writeSmhdTag()
    {
        put_be32(16);
        put_tag("smhd");
        put_be32(0);
        put_be32(0);
        return 16;
    }
    /**
     * Writes the sample tables in the order stsd, stts, stss, stsc, stsz, stco.
     */
    protected int writeStblTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("stbl");
        writeStsdTag();
        writeSttsTag();
        writeStssTag();
        writeStscTag();
        writeStszTag();
        writeStcoTag();
        return updateSize(start);
    }
    /**
     * One chunk per frame, each entry the absolute offset recorded by writeChunk. This holds
     * because _chunkBuf starts at file offset 0 and moov is appended after mdat, so no frame
     * offset shifts.
     */
    protected int writeStcoTag()//Chunk Offset Box
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("stco");
        put_be32(0);
        put_be32(this._gopSize);//count
        for(int i=0;i<_gopSize;i++)        	
        {
        	put_be32(this._frameIndex[i]);
        }
        return updateSize(start);
    }
    /**
     * A single entry from chunk 1 onward: one sample per chunk with sample description 1, which
     * pairs each stco offset with one stsz entry.
     */
    protected int writeStscTag()
    {       
        int start = this._bufIndex;
        put_be32(0);
        put_tag("stsc");
        put_be32(0);
        put_be32(1);
        put_be32(1);
        put_be32(1);
        put_be32(1);
        return updateSize(start);
    }
    protected int writeStsdTag()
    {
        int start = this._bufIndex;//紀錄初始位置
        put_be32(0);
		put_tag("stsd");
        put_be32(0);
        put_be32(1);
		if (MP4Thread.isH264)
			writeVidoTag();
		else
			writeMPEG4VideoTag();

        return updateSize(start);
    }
    /**
     * One entry, listing sample 1 as the only sync sample.
     */
    protected int writeStssTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("stss");
        put_be32(0);
        put_be32(1);
        put_be32(1);
        return updateSize(start);
    }
    protected int writeStszTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("stsz");
        put_be32(0);
        // A fixed sample size of 0 means the sizes follow one per frame, taken from _frameSize.
        put_be32(0);
        put_be32(this._gopSize);//count
        for(int i=0;i<_gopSize;i++)        	
        {
        	 put_be32(this._frameSize[i]);
        }
        return updateSize(start);
    }
    /**
     * A single run of _gopSize samples, each lasting one unit of the iFps timescale.
     */
    protected int writeSttsTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("stts");
        put_be32(0);
        put_be32(1);//count of entry
        put_be32(this._gopSize);//count
        put_be32(1);//每帧持续1个时间单位
        return updateSize(start);
    }
    /**
     * Patches the mdat size as payload plus its own 8-byte header (1000 bytes of frames give
     * 1008), then restores the cursor to the end of the payload and appends moov there.
     */
    protected int writeTailer()
    {
    	int tmp=_bufIndex;
        this._bufIndex = this._mdatSizePos;
        put_be32(this._mdatSize+8);//写入mdat size
        
        this._bufIndex=tmp;
        
        return writeMoovTag();
    }

    /**
     * 
     * @return int size of the TkhdTag
     */
    protected int writeTkhdTag()
    {   	
		put_be32(92);		
		put_tag("tkhd");
		put_byte(0);		
		put_be24(0x00000f);		
		put_be32(0);//timestamp
		put_be32(0);//timestamp
        put_be32(1);//trackid
        put_be32(0);//保留
        put_be32(this._gopSize );// 持续的时间总数，=视频帧数
        
        put_be32(0);
		put_be32(0);
        put_be32(0);//layer
        put_be16(0);//alternate_group
        put_be16(0);// volume
        put_be32(0x00010000);
        put_be32(0);
        put_be32(0);
        put_be32(0);  
        put_be32(0x00010000);
        put_be32(0);
        put_be32(0);
        put_be32(0);
        put_be32(0x40000000);
        
        put_be32(iWidth * 65536);
        put_be32(iHeight * 65536);
    	return 92;
    }
    
    protected int writeTrakTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("trak");
        writeTkhdTag();
        writeMdiaTag();
        writeUDta();
        return updateSize(start);
    }
    /**
     * Writes a udta box holding a 12-byte 'name' box whose body is four zero bytes.
     */
    protected int writeUDta()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("udta");
        put_be32(12);
        put_tag("name");
        put_be32(0);
        return updateSize(start);
    }
    /**
     * Same visual sample entry layout as writeMPEG4VideoTag, but typed avc1 and closed with the
     * avcC box.
     */
    protected int writeVidoTag()
    {
        int start = this._bufIndex;
        put_be32(0);
        put_tag("avc1");
        put_be32(0) ;
        put_be16(0);
        put_be16(1);
        put_be16(0);
        put_be16(0) ;
        put_be32(0);
        put_be32(0);
        put_be32(0);
        put_be16(iWidth);
        put_be16(iHeight);
        put_be32(0x00480000) ;
        put_be32(0x00480000) ;
        put_be32(0);
        put_be16(1) ;
        byte[] tempbyte=new byte[32];
        put_byte(0);
        System.arraycopy(tempbyte, 0, this._chunkBuf, this._bufIndex, 31);      
        this._bufIndex+=31;
        put_be16(0x0018) ;
        put_be16(0xffff) ;
        writeAvccTag();
        return updateSize(start);
    }

    /**
     * Literal 20-byte box; its first word gives version 0 and flags 1.
     */
    protected int writeVmhdTag()
    {
        put_be32(20);
        put_tag("vmhd");
        put_be32(1);
        put_be32(0);
        put_be32(0);
        return 20;
    }
}
