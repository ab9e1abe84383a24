/*
 * Holds the output arrays of one run, copying them when constructed and again on each getter call.
 * A helper derives a flat element count from a dimension array.
 */
package com.huawei.noah.bolttranslator;

import com.huawei.hms.ml.common.utils.KeepOriginal;

@KeepOriginal
public class BoltResult {
    public float[][] outputValues = null;
    public int[][] outputDimensions = null;
    public String[] outputNames = null;
    public String[] outputDataformat = null;
    
    public BoltResult(float[][] resultData, int[][] resultDimension, String[] resultName, String[] resultDataformat) {
        // clone() copies only the outer array, so the inner value and dimension rows stay shared
        // with the caller, and the getters behave the same way.
        outputValues = resultData.clone();
        outputDimensions = resultDimension.clone();
        outputNames = resultName.clone();
        outputDataformat = resultDataformat.clone();
    }

    public static int calculateLength(int [] dimension) {
        // Multiplies dimensions up to the first zero: {2,3,0,5} gives 6, while an empty array or a
        // leading zero gives 0.
        int len = 0;
        for (int i : dimension) {
            if (i == 0) {
                break;
            }
            if (len == 0) {
                len = i;
            } else {
                len *= i;
            }
        }
        return len;
    }

    public float[][] getResultData() {
        return outputValues.clone();
    }

    public int[][] getResultDimension() {
        return outputDimensions.clone();
    }

    public String[] getResultName() {
        return outputNames.clone();
    }

    public String[] getResultDataFormat() {
        return outputDataformat.clone();
    }
}
