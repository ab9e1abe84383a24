/*
 * Text helpers for translation input: splitting lines into sentences, cutting overlong sentences,
 * replacing out-of-vocabulary runs with markers, and building intervention tables per language
 * pair. Splitting and cutting return a flat list plus per-input counts for regrouping; the marker
 * methods return rewritten lines with entry lists in marker order.
 */
package com.huawei.hms.translate.model.text;

import com.huawei.hms.ml.common.utils.SmartLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.huawei.hms.translate.model.text.LanguagePairKeys;
import paths.PathUtils;

public class StringUtils {

	/**
	 * build interventions
	 * */
	public static Map<String, Map<String, List<List>>> buildInterventions(
			List<SegmentFields> interventionData,
			List<InterventionRule> dnt,
			String before, String after) {
		// Produces source-side, target-side and DNT tables mapping pair keys such as "en2zh" to
		// entry lists. Each table starts with both wildcard keys built from before and after; the
		// DNT table also with the request pair.
		Map<String, List<List>> srcInteventions = new HashMap<String, List<List>>();
		String all_to_all = LanguagePairKeys.buildKey(before,"2all");
		String all_to_all2 = PathUtils.join("all2", after);
		srcInteventions.put(all_to_all, new ArrayList<List>());
		srcInteventions.put(all_to_all2, new ArrayList<List>());
		Map<String, List<List>> dstInteventions = new HashMap<String, List<List>>();
		dstInteventions.put(all_to_all, new ArrayList<List>());
		dstInteventions.put(all_to_all2, new ArrayList<List>());
		String lang_pair = before + "2" + after;
		Map<String, List<List>> dntInteventions = new HashMap<String, List<List>>();
		dntInteventions.put(all_to_all, new ArrayList<List>());
		dntInteventions.put(all_to_all2, new ArrayList<List>());
		dntInteventions.put(lang_pair, new ArrayList<List>());

		// Each rule becomes [source, target, keywords, priority] under the request pair; a null
		// keywords or priority is set on the rule itself to an empty list or 0.
		for(InterventionRule intervention: dnt){
			//add dnt settings
			if(intervention.keywords == null){
				intervention.keywords = new ArrayList<String>();
			}
			if(intervention.priority == null){
				intervention.priority = 0;
			}
			dntInteventions.get(lang_pair)
			.add(Arrays.asList(intervention.source,intervention.target,intervention.keywords, intervention.priority));			
		}

		for(SegmentFields seg : interventionData){
			// Only segments with 6 or 7 non-empty fields count; 7 makes position the entry
			// priority, 6 gives 0.
			if(seg.countNonEmptyFields() != 6 && seg.countNonEmptyFields() != 7){
				continue;
			}

			// Type "1" copies translated into prefix, so its entry repeats that text in the first
			// two slots.
			if("1".equals(seg.original)){
				seg.prefix = seg.translated;
			}

			seg.suffix = isBlank(seg.suffix) ? "" : seg.suffix;
			// Suffixes split on "|||" with blank items dropped, so an empty suffix yields an empty
			// list.
			List<String> suffixList = Arrays.asList(seg.suffix.trim().split("\\|\\|\\|"));
			//防止出现['']
			List<String> suffixes = new ArrayList();
			suffixes.addAll(suffixList);
			for (Iterator<String> it = suffixes.iterator(); it.hasNext();) {
				String item = it.next();
				if (0 >= item.trim().length()) {
					it.remove();
				}
			}
			suffixList = suffixes.size() == 0 ? new ArrayList() : suffixes;
			String LANG_PAIR_KEY = seg.before + "2" + seg.after;
			if(!srcInteventions.containsKey(LANG_PAIR_KEY)){
				srcInteventions.put(LANG_PAIR_KEY, new ArrayList<List>());
			}
			if(!dstInteventions.containsKey(LANG_PAIR_KEY)){
				dstInteventions.put(LANG_PAIR_KEY, new ArrayList<List>());
			}
			if(!dntInteventions.containsKey(LANG_PAIR_KEY)){
				dntInteventions.put(LANG_PAIR_KEY, new ArrayList<List>());
			}
			List<String> key = new ArrayList<String>();
			key.add(LANG_PAIR_KEY);
			key.add(lang_pair);
			int priority = seg.countNonEmptyFields() == 7 ? seg.position : 0;
			List<Object> value = Arrays.asList(seg.translated,seg.prefix,suffixList,priority);
			String langPair = key.get(0);
			String langPair0 = key.get(1);

			// Types "1" and "4" go to the DNT table when the segment's source language equals the
			// request's; if only the target matches, a shorter [prefix, prefix, suffixes] entry is
			// added. E.g. for request en2zh, fr2zh adds the short form and fr2de adds nothing.
			if("1".equals(seg.original) || "4".equals(seg.original)){
				List<List> interventions = dntInteventions.get(langPair);
				String srcLang0 = langPair0.split("2")[0];
				String dstLang0 = langPair0.split("2")[1];
				if (srcLang0.equals(seg.before) && dstLang0.equals(seg.after)) {
					interventions.add(value);
				} else if (srcLang0.equals(seg.before)) {
					interventions.add(value);
				} else if(dstLang0.equals(seg.after)){
					interventions.add(Arrays.asList(seg.prefix, seg.prefix,suffixList));
				}
			}

			String srcLang = langPair0.split("2")[0];
			String dstLang = langPair0.split("2")[1];
			// Type "2" is kept only when the source language matches, type "3" only when the
			// target does; e.g. for en2zh a type-2 en2ja segment lands in the source table under
			// "en2ja".
			if("2".equals(seg.original)){
				List<List> interventions = srcInteventions.get(langPair);
				if (srcLang.equals(seg.before) && dstLang.equals(seg.after)) {
					interventions.add(value);
				} else if (srcLang.equals(seg.before)) {
					interventions.add(value);
				} 
			}

			srcLang = langPair0.split("2")[0];
			dstLang = langPair0.split("2")[1];
			if("3".equals(seg.original)){
				List<List> interventions = dstInteventions.get(langPair);
				if (srcLang.equals(seg.before) && dstLang.equals(seg.after)) {
					interventions.add(value);
				} else if(dstLang.equals(seg.after)){
					interventions.add(value);
				}
			}
		}
		srcInteventions = linkInterventions(srcInteventions,before,after,all_to_all,all_to_all2);
		dstInteventions = linkInterventions(dstInteventions,before,after,all_to_all,all_to_all2);
		dntInteventions = linkInterventions(dntInteventions,before,after,all_to_all,all_to_all2);

		srcInteventions = sortKeys(srcInteventions);
		dstInteventions = sortKeys(dstInteventions);
		dntInteventions = sortKeys(dntInteventions);
		Map<String, Map<String, List<List>>> rst = new HashMap<String, Map<String, List<List>>>();
		rst.put("srcIntervences", srcInteventions);
		rst.put("dstIntervences", dstInteventions);
		rst.put("dntIntervences", dntInteventions);
		return rst;
	}

	/**
	 * Appends the separator after each item, then cuts the trailing one: " " with [a, b] gives "a
	 * b " then "a b". An empty list gives "".
	 */
	public static String joinList(String join, List<String> lists) {
		StringBuilder sb = new StringBuilder();
		for (String item : lists) {
			item = item + join;
			sb.append(item);
		}
		if (join.length() > 0 && sb.length() > join.length()) {
			sb.delete(sb.length() - join.length(), sb.length());
		}
		return sb.toString();
	}

	/**
	 * Records in paraInfo how many sentences each input line produced, 0 for an empty line; e.g.
	 * lines giving two sentences, nothing and one yield [2, 0, 1], so callers can regroup by
	 * paragraph.
	 */
	public static Map<String, Object> splitParagraphs(String language, List<String> lines) {
		List<String> lineList = new ArrayList<String>();
		List<Integer> paraInfo = new ArrayList<Integer>();
		Map<String, Object> result = new HashMap<String, Object>();
		SentenceSplitter splitter = getSplitter(language);

		for (String line : lines) {
			if (line.length() == 0) {
				paraInfo.add(0);
				continue;
			}
			List<String> sentences = splitter.splitSentences(line);
			lineList.addAll(sentences);
			paraInfo.add(sentences.size());
		}

		result.put("lines", lineList);
		result.put("paraInfo", paraInfo);
		return result;
	}

	public static boolean isBlank(CharSequence cs) {
		if(cs == null || cs.length() == 0){
			return true;
		}
		int len = cs.length();
		for(int i=0;i<len;i++){
			if(!Character.isWhitespace(cs.charAt(i))){
				return false;
			}
		}

		return true;
	}

	/**
	 * Same rule as joinList; with "" as separator the items are concatenated as they are.
	 */
	public static String joinArray(String join, String[] items){
		StringBuilder sb = new StringBuilder();
		for(String item:items){
			item = item + join;
			sb.append(item);
		}
		if(join.length() > 0 && sb.length() > join.length()){
			sb.delete(sb.length()-join.length(), sb.length());
		}
		return sb.toString();
	}

	@SuppressWarnings("rawtypes")
	public static Map<String, Object> buildDntOutput(List lines, List<List> unmatchedDnt,
			Map<String, String> outVocab, String before, String after) {
		// Pairs each line with its unmatched DNT list via ListAligner.transpose (a non-List second
		// element counts as empty) and collects processDntLine's line and entries into linesOut
		// and dntList in input order.
		Map<String, Object> rst = new HashMap<String, Object>();
		List<List<String>> dntList = new ArrayList<List<String>>();
		List<String> lineList = new ArrayList<String>();
		List<List> transposeList = ListAligner.transpose(lines, unmatchedDnt);
		try {
			for (List item : transposeList) {
				String line = String.valueOf(item.get(0));
				// For Persian on either side, "#*@$ 1" is rejoined and padded so it reads as one
				// ▁-prefixed marker token.
				if("fa".equals(before) || "fa".equals(after)){
					line = line.replace("#*@$ 1", " ▁#*@$1 ");
				}
				List<String> unmatchedDnt1 = new ArrayList<String>();
				if (item.get(1) instanceof List) {
					unmatchedDnt1 = (List<String>) item.get(1);
				}
				Map mapDntLine = processDntLine(line, unmatchedDnt1, outVocab);

				List<String> dntListPerLine = new ArrayList<String>();
				if (mapDntLine.get("dntListPerLine") instanceof List) {
					dntListPerLine = (List<String>) mapDntLine.get("dntListPerLine");
				}
				dntList.add(dntListPerLine);
				lineList.add(String.valueOf(mapDntLine.get("line")));
			}
		} catch (UnsupportedEncodingException e) {
			// An encoding failure ends the loop; lines done before it are still returned.
			SmartLog.e("OutVocDnt", "UnsupportedEncodingException :" + e.getMessage());
		}
		rst.put("linesOut", lineList);
		rst.put("dntList", dntList);
		return rst;
	}

	//隔60个词断句
	public static Map<String, Object> cutLongLines(String language, List<String> lines) {
		// Returns the pieces flat in aftLines and the piece count per input line in cutInfo: 0 for
		// an empty line, 1 for a line of at most 60 tokens.
		Map<String, Object> result = new HashMap<String, Object>();
		String maxWords = "60";
		int maxWordCount = Integer.parseInt(maxWords);
		List<String> lineList = new ArrayList<String>();
		List<Integer> cutInfo = new ArrayList<Integer>();
		for (String line : lines) {
			if (line.length() == 0) {
				cutInfo.add(0);
				continue;
			}
			String[] terms = line.split(" ");
			List<String> tokens = new ArrayList<String>(Arrays.asList(terms));
			SentenceSplitter splitter = getSplitter(language);
			List<String> lines2;
			if(tokens.size() <= maxWordCount){
				lines2 = new ArrayList<String>(Arrays.asList(line));
			}else{
				List<String> line2List = new ArrayList<String>();
				while(tokens.size() > 0){
					if(tokens.size() <= maxWordCount){
						line2List.add(joinList(" ", tokens));
						tokens.clear();
						continue;
					}
					List<String> delimiters = splitter.getDelimiters();
					// Looks for a delimiter token from index 59 down to 20 (a third of the limit)
					// and cuts just after the first found, else at 60. E.g. 150 tokens with a
					// comma only at index 45: the first piece is tokens 0–45 and 104 remain.
					int pos = maxWordCount - 1;
					// search backwards for a delimiter, otherwise cut at the limit
					while(true){
						if(pos < maxWordCount/3){
							pos = maxWordCount;
							break;
						}
						if(delimiters.contains(tokens.get(pos))){
							pos +=1;
							break;
						}
						pos -=1;
					}
					List<String> appendStrList = tokens.subList(0, pos);
					line2List.add(joinList(" ", appendStrList));
					tokens = tokens.subList(pos, tokens.size());
				}

				/****merge single word elements into the previous element****/
				if(line2List.size() > 1){
					// Going from the end keeps unvisited indices valid when a piece is removed.
					for(int i=line2List.size()-1;i>=0;i--){
						int tempSize = line2List.get(i).split(" ").length;
						if(tempSize == 1){
							// A single-word piece is glued to the previous piece with a space
							// between them.
							line2List.set(i-1, line2List.get(i-1) + " " + line2List.get(i));
							line2List.remove(i);
						}
					}
				}
				lines2 = line2List;
			}
			lineList.addAll(lines2);
			cutInfo.add(lines2.size());
		}
		result.put("aftLines", lineList);
		result.put("cutInfo", cutInfo);
		return result;
	}

	/**
	 * Reads the setting on every call, then asks the factory with "en" or "zh" as the
	 * representative code of each group.
	 */
	public static SentenceSplitter getSplitter(String language) {
		List<String> languages = (List<String>)ConfigStore.getConfig("same_senttoken_language");
		if(languages.contains(language) || language.equals("en")){
			return SentenceSplitterFactory.getSplitter("en");
		}else{
			return SentenceSplitterFactory.getSplitter("zh");
		}
	}

	public static Map processDntLine(String line, List unmatchedDnt, Map<String, String> outVocab)
			throws UnsupportedEncodingException {
		// Spaces a "#*@$" marker and its digit apart from text right after it, or from a preceding
		// character other than ▁ or whitespace, so the marker stands as its own token.
		String[] tokens = line.replaceAll("(#\\*@\\$\\d)(\\S)", "$1 $2")
			.replaceAll("([^\u2581\\s])(#\\*@\\$\\d)", "$1 $2")
			.split(" ");
		int tokenLen = tokens.length;
		List<String> tmpDnt = new ArrayList<String>();
		List<String> replaceList = new ArrayList<String>();
		List<String> tokensOut = new ArrayList<String>();
		for (int idx2 = 0; idx2 < tokenLen; idx2++) {
			Set<String> outKeys = outVocab.keySet();
			/**特殊处理 # ▁( ▁means not empty,--> # (**/
			String token = tokens[idx2].replace("(", "").replace(")", "").replace("▁","");
			// A token counts as out of vocabulary when, ignoring parentheses and ▁, it is not
			// punctuation, the vocabulary is non-empty, the raw token is no vocabulary key, and it
			// takes at least 3 UTF-8 bytes: raw "ab" never qualifies, one CJK character can.
			boolean flagDnt = (!PunctuationSets.punctuationSet.contains(token) 
					&& outKeys.size() > 0 && !outKeys.contains(tokens[idx2])
					&& tokens[idx2].getBytes("utf-8").length >=3) ? true : false;
			// A run of such tokens collects in replaceList; the next kept token, or the end of the
			// line, emits one "#*@$2" marker and stores the run rebuilt as words, e.g. "▁foo ▁bar"
			// as "foo bar".
			if (flagDnt) {
				replaceList.add(tokens[idx2]);
			} else {
				if (replaceList.size() != 0) {
					tokensOut.add("#*@$2");
					String outDnt = joinList(" ",replaceList).replace(" ","").replace("▁"," ").trim();
					tmpDnt.add(outDnt);
					replaceList = new ArrayList<String>();
				}
				tokensOut.add(tokens[idx2]);
			}
			if (idx2 == tokenLen - 1 && replaceList.size() != 0) {
				tokensOut.add("#*@$2");
				String outDnt = joinList(" ",replaceList).replace(" ","").replace("▁"," ").trim();
				tmpDnt.add(outDnt);
				replaceList = new ArrayList<String>();
			}
		}
		line = joinList(" ",tokensOut);
		Map rst = new HashMap();
		// Without unmatched entries only the stored text gets its markers renamed; line itself
		// keeps "#*@$2", which the normalization below also covers.
		if (unmatchedDnt.size() == 0) { // 无对齐word
			rst.put("text", line.replace("#*@$2", "#*@$1"));
			rst.put("dntListPerLine", tmpDnt);
		} else {
			List<Object> linedntList = new ArrayList<Object>();
			// Splitting before each marker makes every piece start with one: "#*@$2" pieces take
			// the next new run, "#*@$1" pieces the next unmatched entry, so the entry list follows
			// marker order; a marker left without an entry is deleted.
			String[] sublines = line.replace("#*@$", System.lineSeparator() + "#*@$")
					.split(System.lineSeparator());
			int a = 0;
			int b = 0;
			for (int idx = 0; idx < sublines.length; idx++) {
				String subline = sublines[idx];
				if (subline.startsWith("#*@$2")) {
					if (a < tmpDnt.size()) {
						linedntList.add(tmpDnt.get(a));
						a++;
					} else {
						subline = subline.replace("#*@$2", "");
					}
				}
				if (subline.startsWith("#*@$1")) {
					if (b < unmatchedDnt.size()) {
						linedntList.add(unmatchedDnt.get(b));
						b++;
					} else {
						subline = subline.replace("#*@$1", "");
					}
				}
				sublines[idx] = subline;
			}
			// Rejoined with no separator, because only the inserted line separators were removed
			// and the original spaces remain.
			line = joinArray("", sublines).replace("#*@$2", "#*@$1");
			rst.put("text", line);
			rst.put("dntListPerLine", linedntList);
		}
		// Both marker forms become "▁#*@$1" and doubled ▁ collapses, so one token form is matched
		// below.
		line = line.replace("#*@$1", "▁#*@$1").replace("#*@$2", "▁#*@$1").replace("▁▁","▁").replace("▁ ▁","▁");
		List<String> dntListAll = (List<String>) rst.get("dntListPerLine");
		if (dntListAll != null && !dntListAll.isEmpty()) {
			tokens = line.split(" ");
			List<String> temp = new ArrayList<String>();
			List<String> tokensNew = new ArrayList<String>();
			List<String> dntListPerLineFinal = new ArrayList<String>();  
			String appendOrigin = "";
			int indexDnt = 0;

			// Adjacent marker tokens merge into one whose entry joins theirs with ▁, consuming
			// entries in order: "a ▁#*@$1 ▁#*@$1 b" with [x, y] becomes "a ▁#*@$1 b" with ["x▁y"].
			for (int i = 0; i < tokens.length; i++) {
				String token = tokens[i];
				if (token.trim().equals("▁#*@$1")) {
					temp.add(dntListAll.get(indexDnt));
					indexDnt++;
					appendOrigin = "▁#*@$1";
				}  else {
					if (!appendOrigin.isEmpty()) {
						tokensNew.add(appendOrigin);
						String dntStr = joinList("▁",temp);
						dntListPerLineFinal.add(dntStr);
						temp = new ArrayList<String>();
						appendOrigin = "";
					}
					tokensNew.add(token);
				}
				if (i == tokens.length - 1 && !appendOrigin.isEmpty()) {
					tokensNew.add(appendOrigin);
					String dntStr = joinList("▁",temp);
					dntListPerLineFinal.add(dntStr);
					temp = new ArrayList<String>();
					appendOrigin = "";
				}
			}
			line =  joinList(" ",tokensNew);
			dntListAll = dntListPerLineFinal;
		}
		Map rstLine = new HashMap();
		rstLine.put("line", line);
		rstLine.put("dntListPerLine", dntListAll);
		return rstLine;
	}

	/**
	 * Adds the all_to_all list to every other key starting with before and the all_to_all2 list to
	 * every other key ending with after, each as one nested element, only when non-empty. The list
	 * object is added, not a copy, and the map changes in place; e.g. for en and zh, "en2zh"
	 * qualifies for both.
	 */
	public static Map<String, List<List>> linkInterventions(Map<String, List<List>> interventions,
			String before,String after,String all_to_all,String all_to_all2){
		for(Map.Entry<String,List<List>> entry : interventions.entrySet()){
			String key = String.valueOf(entry.getKey());
			if(key.startsWith(before)&&!key.equals(all_to_all)){
				if(!interventions.get(all_to_all).isEmpty()){
					interventions.get(key).add(interventions.get(all_to_all));
				}
			}
			if(key.endsWith(after)&&!key.equals(all_to_all2)){
				if(!interventions.get(all_to_all2).isEmpty()){
					interventions.get(key).add(interventions.get(all_to_all2));
				}
			}
		}
		return interventions;
	}

	/**
	 * Null or empty input yields a new empty HashMap; otherwise a TreeMap copy ordered by
	 * KeyComparator, sharing the entry lists with the input.
	 */
	public static Map<String, List<List>> sortKeys(Map<String, List<List>> map){
		if (null == map || map.size() == 0) {
			return new HashMap<String, List<List>>();
		}
		KeyComparator kcc = new KeyComparator();
		Map<String, List<List>> sortedMap = new TreeMap<String, List<List>>(kcc);
		sortedMap.putAll(map);
		return sortedMap;
	}
}
