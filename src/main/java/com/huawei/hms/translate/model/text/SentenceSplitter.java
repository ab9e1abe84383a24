/*
 * Contract for language-specific sentence splitting and long-line cut tokens.
 */
package com.huawei.hms.translate.model.text;

import java.util.List;

public interface SentenceSplitter {

	List<String> splitSentences(String lines);
	
	List<String> getDelimiters();
}
