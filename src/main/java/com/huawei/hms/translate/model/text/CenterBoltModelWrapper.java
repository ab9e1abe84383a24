/*
 * Wraps a BoltModel with a fixed layout of three inputs and one output, and runs it once per
 * sentence. The constructor only stores the path and config, so loadModel must run before
 * runBatch; until then model is null. For each id array, runBatch feeds the ids, their position
 * indexes and the array returned by idMatcher.a. It then maps every output value back through that
 * array to get word ids.
 */
package com.huawei.hms.translate.model.text;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.translate.IdMatcher;
import com.huawei.noah.bolttranslator.BoltModel;
import com.huawei.noah.bolttranslator.BoltResult;

import java.util.ArrayList;
import java.util.List;

public class CenterBoltModelWrapper {
    public BoltModel model;
    public String modelPath;
    public BoltModel.a modelConfig;
    public int inputCount = 3;
    public int outputCount = 1;
    /**
     * The order of these names matches the order of inputTensors built in runBatch, so reordering
     * one means reordering the other.
     */
    public String[] inputNames = {"encoder_words", "encoder_positions", "shortlist"};
    public String[] outputNames = {"decoder_output"};
    public int[] inputBatchSizes = {1, 1, 1};
    public int[] inputSizes = {128, 128, 30000};
    public int[] inputSteps = {1, 1, 1};
    public int[] inputPaddings = {1, 1, 1};

    public BoltModel.c_2[] inputTypes = new BoltModel.c_2[]{BoltModel.c_2.UINT32, BoltModel.c_2.UINT32, BoltModel.c_2.UINT32};
    public BoltModel.b_2[] outputTypes = new BoltModel.b_2[]{BoltModel.b_2.NORMAL, BoltModel.b_2.NORMAL, BoltModel.b_2.NORMAL};

    public CenterBoltModelWrapper(String modelPath, BoltModel.a config) {
        this.model = null;
        this.modelPath = modelPath;
        modelConfig = config;
    }

    public void loadModel() {
        SmartLog.d("CenterBoltModelWapper", "Load Model:" + modelPath);
        long startTime = System.currentTimeMillis();
        // Each call builds a new model over any earlier one, and the construction time is logged
        // in milliseconds.
        model = new BoltModel(modelPath, modelConfig, inputCount, inputNames, inputBatchSizes, inputSizes, inputSteps, inputPaddings, inputTypes, outputTypes, outputCount, outputNames);
        long endTime = System.currentTimeMillis();
        SmartLog.i("TimePrint", "CenterBoltModelWapper: loadBoltModel spend: " + (endTime - startTime) + " ms");
    }

    public List<int[]> runBatch(List<float[]> input, IdMatcher idMatcher) {
        List<int[]> output = new ArrayList<>();
        for (float[] inputIds : input) {
            float[] candidateIds = idMatcher.a(inputIds);
            float[] position = new float[inputIds.length];
            for (int i = 0; i < inputIds.length; i++) {
                position[i] = i;
            }
            float[][] inputTensors = {inputIds, position, candidateIds};
            // The real length of each input goes here, while inputBatchSizes stays at 1 each; for
            // example, four ids and 30 candidates give {4, 4, 30}.
            int[] batchSizes = {inputIds.length, position.length, candidateIds.length};
            BoltResult result = model.run(inputCount, inputNames, inputBatchSizes, batchSizes, inputSteps, inputPaddings, inputTypes, outputTypes, inputTensors);
            // A null result yields an empty row for that sentence, so output indexes still line
            // up with input.
            if (result != null) {
                float[] res = result.getResultData()[0];
                int[] intRes = new int[res.length];
                for (int i = 0; i < res.length; i++) {
                    // Each output value is an index into candidateIds, not a word id: with
                    // candidateIds {7, 42, 9} and output {2, 0}, the row becomes {9, 7}.
                    int senId = (int) res[i];
                    int wordId = (int) candidateIds[senId];
                    intRes[i] = wordId;
                }
                output.add(intRes);
            } else {
                output.add(new int[0]);
            }
        }
        return output;
    }

}
