package com.huawei.hms.translate.model.text;

/**
 * 整数对.
 */
public class IntPair {

    /** 第一个元素. */
    public int first;

    /** 第二个元素. */
    public int second;

    /**
     * 构造函数.
     * @param first 第一个元素
     * @param second 第二个元素
     */
    public IntPair(int first, int second) {
        // No range or ordering check is made on either value.
        this.first = first;
        this.second = second;
    }
}
