/*
 * Splits subword-tokenized text, where ▁ starts a word, into sentences after standalone ., ?, !
 * and ..., rejoining a piece to the previous sentence when that one ended with a listed
 * abbreviation. One instance is shared through its holder class.
 */
package com.huawei.hms.translate.model.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import paths.PathUtils;

public class AbbreviationSentenceSplitter implements SentenceSplitter {
	
	//缩写列表
	public static final Set<String> abbreviations = new HashSet<String>(Arrays.asList(
			"Jan.",
			"Feb.",
			"Mar.",
			"Apr.",
			"May.",
			"Jun.",
			"Jul.",
			"Aug.",
			"Sept.",
			"Sep.",
			"Oct.",
			"Nov.",
			"Dec.",
			"no.",
			"fig.",
			"ver.",
			"para.",
			"co.",
			"ltd.",
			"am.",
			"pm.",
			"e.g.",
			"Mr.",
			"Mrs.",
			"Dr.",
			"No.",
			"Ms.",
			"St.",
			"Tel.",
			"Co.",
			"Lt.",
			"Inc.",
			"U.S.",
			"D.C.",
			"a.m.",
			"p.m."
			));
	//以逗号为辅助断句
	@Override
	public List<String> getDelimiters() {
		List<String> delimiters = Arrays.asList(",",";");
		return delimiters;
	}
	
	@Override
	public List<String> splitSentences(String lines){
		boolean hasAbbr = false;
		// The mark stays with the sentence it ends; a break also needs a ▁ word start right after
		// it.
		lines = lines.replace(" . ▁"," ."+System.lineSeparator()+" ▁")
				.replace(" ? ▁"," ?"+System.lineSeparator()+" ▁")
				.replace(" ! ▁"," !"+System.lineSeparator()+" ▁")
				.replace(" ... ▁"," ..."+System.lineSeparator()+" ▁");
		String[] terms = lines.split(System.lineSeparator());
		List<String> sentenceList = new ArrayList<String>();
		for(String term:terms){
			/****handle abbreviation****/
			if(hasAbbr){
				String otherTerm = sentenceList.get(sentenceList.size()-1);
				sentenceList.set(sentenceList.size()-1, PathUtils.concat(otherTerm," ",term));
				hasAbbr = false;
			}else{
				sentenceList.add(term);
			}
			// Rebuilds plain words, e.g. "▁met ▁Mr ." becomes "met Mr.", whose last word "Mr."
			// sets the flag so the next piece is appended; chained abbreviations keep merging into
			// the same sentence.
			String[] tokens = term.replace(" ","").replace("▁"," ").trim().split(" ");
			String lastWord = tokens[tokens.length-1].replaceAll("^\\(", "");
			if(abbreviations.contains(lastWord)){
				hasAbbr = true;
			}
		}
		return sentenceList;
	}

	private AbbreviationSentenceSplitter() {
		
	}

	public static class InstanceHolder {
		public static AbbreviationSentenceSplitter instance = new AbbreviationSentenceSplitter();
	}

	public static AbbreviationSentenceSplitter getInstance() {
		return InstanceHolder.instance;
	}

	
}
