/*
 * Returns one shared splitter per group: codes in the same_senttoken_language setting plus "en"
 * get the abbreviation splitter, all others the CJK one. Each is cached in a static map on first
 * request.
 */
package com.huawei.hms.translate.model.text;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SentenceSplitterFactory {

	public static Map<String, SentenceSplitter> splitters = new HashMap<>();
	public static List<String> sameLanguageCodes = (List<String>)ConfigStore.getConfig("same_senttoken_language");
	public static SentenceSplitter getSplitter(String code){
		String type ;
		if(sameLanguageCodes.contains(code) || code.equals("en")){
			type = "same_senttoken_language";
		}else{
			type = "zh";
		}
		SentenceSplitter splitter = splitters.get(type);
		if(splitter == null){
			splitter = type.equals("same_senttoken_language") ? AbbreviationSentenceSplitter.getInstance() : CjkSentenceSplitter.InstanceHolder.instance;
			splitters.put(type, splitter);
		}
		return splitters.get(type);
	}
}
