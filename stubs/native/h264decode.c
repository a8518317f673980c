/*
 * Stands in for the native H.264 decoder libraries libAvcH264Decode.so and libH264Decode.so
 * (the native methods of com.video.h264.AvcH264Decode and com.video.h264.H264decode), handing on
 * to libavcodec's H.264 decoder and libswscale (I420 -> RGB565). The build compiles it once per
 * library, with AVC_DECODE defined for libAvcH264Decode.so, so that each exports only its own
 * class's methods and all of a class's calls reach the same decoder table.
 */
#include <jni.h>
#include <libavcodec/avcodec.h>
#include <libswscale/swscale.h>

#define MAX_DEC 16

typedef struct {
    AVCodecContext *ctx;
    AVPacket *pkt;
    AVFrame *pic; /* the last picture */
    AVFrame *tmp;
    struct SwsContext *sws;
} Dec;

static Dec decs[MAX_DEC];

static Dec *get(int h)
{
    return h >= 0 && h < MAX_DEC && decs[h].ctx ? &decs[h] : NULL;
}

static int dec_end(int h)
{
    Dec *d = get(h);
    if (!d)
        return -1;
    avcodec_free_context(&d->ctx);
    av_packet_free(&d->pkt);
    av_frame_free(&d->pic);
    av_frame_free(&d->tmp);
    sws_freeContext(d->sws);
    d->sws = NULL;
    return 0;
}

static int dec_init(void)
{
    const AVCodec *codec = avcodec_find_decoder(AV_CODEC_ID_H264);
    for (int h = 0; h < MAX_DEC; h++) {
        Dec *d = &decs[h];
        if (d->ctx)
            continue;
        if (!codec || !(d->ctx = avcodec_alloc_context3(codec)))
            return -1;
        d->ctx->flags |= AV_CODEC_FLAG_LOW_DELAY; /* a picture per frame, no reordering delay */
        d->ctx->flags2 |= AV_CODEC_FLAG2_CHUNKS; /* parameter sets alone are no error */
        d->pkt = av_packet_alloc();
        d->pic = av_frame_alloc();
        d->tmp = av_frame_alloc();
        if (!d->pkt || !d->pic || !d->tmp || avcodec_open2(d->ctx, codec, NULL) < 0) {
            dec_end(h);
            return -1;
        }
        return h;
    }
    return -1;
}

static int i420_size(AVFrame *f)
{
    return f->width * f->height + 2 * ((f->width + 1) / 2) * ((f->height + 1) / 2);
}

/* Feeds in[0..inSize); with out, copies a new picture there as I420. Returns the picture's I420
 * size, 0 when none came out, negative on an error or a too small out. */
static int dec_frame(JNIEnv *env, int h, jbyteArray in, int inSize, jbyteArray out, int outSize)
{
    Dec *d = get(h);
    if (!d || inSize < 0 || inSize > (*env)->GetArrayLength(env, in))
        return -1;
    jbyte *data = (*env)->GetByteArrayElements(env, in, NULL);
    d->pkt->data = (uint8_t *) data;
    d->pkt->size = inSize;
    int ret = avcodec_send_packet(d->ctx, d->pkt); /* copies the data */
    (*env)->ReleaseByteArrayElements(env, in, data, JNI_ABORT);
    if (ret < 0)
        return ret;
    int got = 0;
    while ((ret = avcodec_receive_frame(d->ctx, d->tmp)) >= 0) {
        av_frame_unref(d->pic);
        av_frame_move_ref(d->pic, d->tmp);
        got = 1;
    }
    if (ret != AVERROR(EAGAIN))
        return ret;
    if (!got)
        return 0;
    int size = i420_size(d->pic);
    if (!out)
        return size;
    if (outSize < size || (*env)->GetArrayLength(env, out) < size)
        return -1;
    int pos = 0;
    for (int p = 0; p < 3; p++) {
        int w = p ? (d->pic->width + 1) / 2 : d->pic->width;
        int rows = p ? (d->pic->height + 1) / 2 : d->pic->height;
        for (int y = 0; y < rows; y++, pos += w)
            (*env)->SetByteArrayRegion(env, out, pos, w,
                    (jbyte *) d->pic->data[p] + y * d->pic->linesize[p]);
    }
    return size;
}

/* Writes the last picture into buf as RGB565; its byte count, or negative. */
static int dec_rgb(JNIEnv *env, int h, jbyteArray buf, int size)
{
    Dec *d = get(h);
    if (!d || !d->pic->data[0])
        return -1;
    int w = d->pic->width, ht = d->pic->height;
    if (size < w * ht * 2 || (*env)->GetArrayLength(env, buf) < w * ht * 2)
        return -1;
    d->sws = sws_getCachedContext(d->sws, w, ht, d->pic->format, w, ht, AV_PIX_FMT_RGB565,
            SWS_BILINEAR, NULL, NULL, NULL);
    if (!d->sws)
        return -1;
    jbyte *rgb = (*env)->GetByteArrayElements(env, buf, NULL);
    uint8_t *dst[1] = { (uint8_t *) rgb };
    int stride[1] = { w * 2 };
    sws_scale(d->sws, (const uint8_t *const *) d->pic->data, d->pic->linesize, 0, ht, dst, stride);
    (*env)->ReleaseByteArrayElements(env, buf, rgb, 0);
    return w * ht * 2;
}

static int dec_width(int h)
{
    Dec *d = get(h);
    return d ? d->pic->width : 0;
}

static int dec_height(int h)
{
    Dec *d = get(h);
    return d ? d->pic->height : 0;
}

#ifdef AVC_DECODE
/* com.video.h264.AvcH264Decode */
JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_Avc264Decode_1Init(JNIEnv *env, jclass c)
{ return dec_init(); }
JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_Avc264Decode_1End(JNIEnv *env, jclass c, jint h)
{ return dec_end(h); }
JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_Avc264Decode_1DecodeFrameEx(JNIEnv *env,
        jclass c, jint h, jbyteArray in, jint size)
{ return dec_frame(env, h, in, size, NULL, 0); }
JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_Avc264Decode_1DecodeFrame(JNIEnv *env,
        jclass c, jint h, jbyteArray in, jint inSize, jbyteArray out, jint outSize)
{ return dec_frame(env, h, in, inSize, out, outSize); }
JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_Avc264Decode_1Yuv2Rgb(JNIEnv *env,
        jclass c, jint h, jbyteArray buf, jint size)
{ return dec_rgb(env, h, buf, size); }
JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_AvcGetPictureWidth(JNIEnv *env, jclass c, jint h)
{ return dec_width(h); }
JNIEXPORT jint JNICALL Java_com_video_h264_AvcH264Decode_AvcGetPictureHeight(JNIEnv *env, jclass c, jint h)
{ return dec_height(h); }
#else
/* com.video.h264.H264decode */
JNIEXPORT jint JNICALL Java_com_video_h264_H264decode_H264Decode_1Init(JNIEnv *env, jclass c)
{ return dec_init(); }
JNIEXPORT jint JNICALL Java_com_video_h264_H264decode_H264Decode_1End(JNIEnv *env, jclass c, jint h)
{ return dec_end(h); }
JNIEXPORT jint JNICALL Java_com_video_h264_H264decode_H264Decode_1DecodeFrameEx(JNIEnv *env,
        jclass c, jint h, jbyteArray in, jint size)
{ return dec_frame(env, h, in, size, NULL, 0); }
JNIEXPORT jint JNICALL Java_com_video_h264_H264decode_H264Decode_1DecodeFrame(JNIEnv *env,
        jclass c, jint h, jbyteArray in, jint inSize, jbyteArray out, jint outSize, jint isPlayer)
{ return dec_frame(env, h, in, inSize, out, outSize); }
JNIEXPORT jint JNICALL Java_com_video_h264_H264decode_H264YUV2RGB(JNIEnv *env, jclass c, jint h,
        jbyteArray buf, jint size)
{ return dec_rgb(env, h, buf, size); }
JNIEXPORT jint JNICALL Java_com_video_h264_H264decode_H264GetPictureWidth(JNIEnv *env, jclass c, jint h)
{ return dec_width(h); }
JNIEXPORT jint JNICALL Java_com_video_h264_H264decode_H264GetPictureHeight(JNIEnv *env, jclass c, jint h)
{ return dec_height(h); }
#endif
