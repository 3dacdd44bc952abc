/*
 * Parses one search entry from tagged text into url, title and detail, taking each only when its
 * tag occurs exactly once. If an exception is thrown while reading the detail, the title is used
 * as the detail. Text holding none of the three tags that looks like a URL becomes the url.
 */
package app.schematic;

import java.util.LinkedList;

/** one entry holding a url, a title and a detail text */
final class SearchResult {
	String url;
	String title;
	String detail;
	public SearchResult(String text){
		LinkedList<String> values;
		int valuesFound=0;
		if((values=TextUtils.extractTagContents("url",text,'c',false)).size()==1){
			url=values.getFirst().trim();
			valuesFound++;
		};
		if((values=TextUtils.extractTagContents("title",text,'s',false)).size()==1){
			this.title=values.getFirst().trim();
			valuesFound++;
		};
		try{
			if((values=TextUtils.extractTagContents("detail",text,'s',false)).size()==1){
				detail=values.getFirst().trim();
				valuesFound++;
			};
		}
		catch(Exception E){detail=title;};
		if(valuesFound==0 && TextUtils.looksLikeUrl(text)){
			url=text.trim();
		};
	}
}
