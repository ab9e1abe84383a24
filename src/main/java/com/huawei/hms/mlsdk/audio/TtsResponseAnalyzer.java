/*
 * Reads a TTS HTTP response in two ways: as a JSON error body through getErrorResponse, or as a
 * sequence of audio packets through readHeader and readAudioBytes. The first readHeader loads the
 * whole body into audioData, and one offset is shared by both readers. Each header must therefore
 * be followed by reading exactly its payload length before the next header is read.
 */
package com.huawei.hms.mlsdk.audio;

import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回消息解析
 *
 */
public class TtsResponseAnalyzer {

    private static final String TAG = "TtsResponseAnalyzer";

    private static final String OCTET_STREAM_MIME = "application/octet-stream";

    /**
     * 返回response
     */
    private final Response<ResponseBody> response;

    /**
     * 音频内容偏移量
     */
    private int offset = 0;

    /**
     * 音频内容
     */
    private byte[] audioData;

    /**
     * constructor
     *
     * @param response Reponse
     * @throws NullPointerException NullPointerException
     */
    public TtsResponseAnalyzer(Response response) throws NullPointerException {
        // A null response throws NullPointerException here, before any parsing.
        this.response = Objects.requireNonNull(response);
        TtsLog.info(TAG, LogUtil.createBuilder("Response is ").append(response).toString());
    }

    /**
     * 从HTTP消息体中获取错误信息
     *
     * @return 错误信息
     * @throws IOException 异常
     */
    public TtsErrorResponse getErrorResponse() throws IOException {
        // The error body is preferred over the regular body, and bytes are decoded with the
        // platform default charset. A body without a parseable retCode and retMsg yields null
        // rather than an exception.
        if (response.getErrorBody() != null) {
            return parseError(new String(response.getErrorBody().bytes()));
        } else if (response.getBody() != null) {
            return parseError(new String(response.getBody().bytes()));
        } else {
            throw new IOException("response get error body is null");
        }
    }

    public boolean isOctetStream() {
        // Uses a substring match, so a content type that carries parameters after
        // application/octet-stream still counts.
        return response.getBody().getContentType().contains(OCTET_STREAM_MIME);
    }

    /**
     * 读取服务器返回的头信息和音频内容
     *
     * @return 音频头信息
     * @throws IOException 异常
     */
    public TtsResponseHeader readHeader() throws IOException {
        byte[] bytes = new byte[8];
        if (audioData == null && response.getBody() != null) {
            audioData = response.getBody().bytes();
        }
        // If fewer than 8 bytes remain, arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(audioData, offset, bytes, 0, 8);
        offset += 8;
        byte b1 = bytes[0];
        byte b2 = bytes[1];
        byte b3 = bytes[2];
        byte b4 = bytes[3];
        byte offset1 = bytes[4];
        byte cLen1 = bytes[5];
        byte offset2 = bytes[6];
        byte cLen2 = bytes[7];
        int len = (b2 & 0xFF) << 14;
        int offset3 = (b3 & 0xFF) << 6;
        int startOffset = ((offset1 & 0xFF) << 8) + (cLen1 & 0xFF);
        int currentLen = ((offset2 & 0xFF) << 8) + (cLen2 & 0xFF);

        TtsLog.info(TAG, "The start offset is " + startOffset + ", and the currentLength is " + currentLen);
        // Byte 0 holds the error code in its high nibble and the reply type in its low nibble.
        // Bytes 1 to 3 hold a 22-bit payload length followed by a 2-bit end flag. Bytes 4-5 and
        // 6-7 are big-endian 16-bit text offset and length. For example, bytes 1 to 3 of 00 01 0D
        // give length 64 + 3 = 67 and end flag 1.
        TtsResponseHeader header = new TtsResponseHeader((b1 >> 4) & 0x0F, b1 & 0x0F, len + offset3 + ((b4 & 0xFF) >> 2), b4 & 0x0003);
        header.setStartOffset(startOffset);
        header.setCurrentLength(currentLen);
        return header;
    }

    /**
     * 读取音频内容
     *
     * @param size 音频大小
     * @return 字节数组
     * @throws IOException 异常
     */
    public byte[] readAudioBytes(int size) throws IOException {
        TtsLog.info(TAG, LogUtil.createBuilder("Reply len: ").append(size).toString());
        byte[] audioBytes = new byte[size];
        // Copies the next size bytes and advances the shared offset past them.
        System.arraycopy(audioData, offset, audioBytes, 0, size);
        offset += size;
        return audioBytes;
    }

    private TtsErrorResponse parseError(String json) {
        TtsErrorResponse err = new TtsErrorResponse();
        try {
            err.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            err = null;
        }
        return err;
    }

}
