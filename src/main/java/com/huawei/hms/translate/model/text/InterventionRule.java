/*
 * Public-field holder for one intervention rule, with no behavior.
 */
package com.huawei.hms.translate.model.text;

import java.util.List;

public class InterventionRule {
    public List<String> keywords;

    public String source;

    public String target;

    public Integer priority;
}
