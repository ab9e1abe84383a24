/*
 * Splits subword-tokenized CJK text into trimmed sentences after standalone full-width and ASCII
 * end marks, colons and semicolons, and moves long parenthesized passages onto lines of their own.
 * The shared instance is reached through its holder class.
 */
package com.huawei.hms.translate.model.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class CjkSentenceSplitter implements SentenceSplitter {
	
	@Override
	public List<String> getDelimiters() {
		// The ▁-prefixed forms match these marks when they begin a word.
		List<String> delimiters = Arrays.asList(",",";","▁,","▁;","▁:",":");
		return delimiters;
	}

	@Override
	public List<String> splitSentences(String lines){
		lines = lines.replace("▁。 ▁","▁。"+System.lineSeparator()+" ▁")
				.replace("▁？ ▁","▁？"+System.lineSeparator()+" ▁")
				.replace("▁！ ▁","▁！"+System.lineSeparator()+" ▁")
				.replace("▁! ▁","▁!"+System.lineSeparator()+" ▁")
				.replace("▁: ▁","▁:"+System.lineSeparator()+" ▁")
				.replace("▁; ▁","▁;"+System.lineSeparator()+" ▁");
		//较长的括号内容单独成句
		String pattern = "\\([^\\)]+\\)";
		Set<String> parentheseList = ListAligner.findAllMatches(pattern, lines);
		for(String parenthese:parentheseList){
			String[] elements = parenthese.split(" ");
			// A span is isolated only with at least 12 space-separated pieces and still 10 words
			// after rebuilding, so 12 pieces forming 8 words stay inline; line separators inside
			// the span are dropped first.
			if(elements.length >= 12){
				String paRepl = parenthese.replace(" ","").replace("▁"," ").trim();
				elements = paRepl.split(" ");
				if(elements.length >= 10){
					StringBuilder sb = new StringBuilder();
					sb.append(System.lineSeparator())
					.append(parenthese.replace(System.lineSeparator(),""))
					.append(System.lineSeparator());
					lines = lines.replace(parenthese,sb.toString());
				}
			}
		}
		String[] terms = lines.split(System.lineSeparator());
		List<String> sentenceList = new ArrayList<>();
		for(String term:terms){
			sentenceList.add(term.trim());
		}
		return sentenceList;
	}
	

	private CjkSentenceSplitter() {
		
	}

	public static class InstanceHolder {
		public static CjkSentenceSplitter instance = new CjkSentenceSplitter();
	}

}
