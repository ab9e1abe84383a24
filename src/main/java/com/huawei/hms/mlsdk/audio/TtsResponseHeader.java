/*
 * Value holder for one packet header decoded by TtsResponseAnalyzer.readHeader. The constructor
 * takes the error code, reply type, payload length and end flag; the text offset and length are
 * set afterwards and stay 0 until then. SpeechSynthesisEngine accepts a packet only when the error
 * code and reply type are both 0, and stops reading when the end flag is 0.
 */
package com.huawei.hms.mlsdk.audio;

/**
 * 服务端返回信息，分为头信息和音频内容信息，此类为头信息内容
 *
 */
public class TtsResponseHeader {

    /**
     * 错误代码
     */
    private int errCode;

    /**
     * 回复类型
     */
    private int replyType;

    /**
     * 音频内容字节数
     */
    private int length;

    /**
     * 结尾标志
     */
    private int endFlag;

    /**
     * 当前合成文本的起始位置
     */
    private int startOffset;

    /**
     * 当前合成文本的长度
     */
    private int currentLength;

    /**
     * constructor
     *
     * @param errCode    int
     * @param replyType  int
     * @param length     int
     * @param endFlag    int
     */
    public TtsResponseHeader(int errCode, int replyType, int length, int endFlag) {
        this.errCode = errCode;
        this.replyType = replyType;
        this.length = length;
        this.endFlag = endFlag;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getReplyType() {
        return replyType;
    }

    public int getLength() {
        return length;
    }

    public int getEndFlag() {
        return endFlag;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setCurrentLength(int currentLength) {
        this.currentLength = currentLength;
    }

    /**
     * 获取当前合成文本的起始位置
     *
     * @return 起始位置
     */
    public int getStartOffset() {
        return startOffset;
    }

    /**
     * 获取当前合成文本的长度
     *
     * @return 文本长度
     */
    public int getCurrentLength() {
        return currentLength;
    }
}
