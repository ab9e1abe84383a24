/*
 * Holds one segment's text fields and position, with count() reporting how many of them are set.
 */
package com.huawei.hms.translate.model.text;

public class SegmentFields {
    /**
     * Counts the fields that are set.
     */
    public int count() {
        // Each of the six strings counts when StringUtils.isBlank rejects it, and position counts
        // when non-null, so the result runs from 0 to 7. Example: only original and position set
        // gives 2.
        int countFlag = 0;
        if (!StringUtils.isBlank(original)) {
            countFlag += 1;
        }
        if (!StringUtils.isBlank(translated)) {
            countFlag += 1;
        }
        if (!StringUtils.isBlank(prefix)) {
            countFlag += 1;
        }
        if (!StringUtils.isBlank(suffix)) {
            countFlag += 1;
        }
        if (!StringUtils.isBlank(before)) {
            countFlag += 1;
        }
        if (!StringUtils.isBlank(after)) {
            countFlag += 1;
        }
        if (position != null) {
            countFlag += 1;
        }
        return countFlag;
    }

    public String original;

    public String translated;

    public String prefix;

    public String suffix;

    public String before;

    public String after;

    public Integer position;
}
