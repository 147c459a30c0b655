package ie.garlabex.sixth.core.cyber.utils.html;

import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlUnorderedList;

import java.util.List;

public class HtmlListScrapet {
	
	public String scrapeAllLists(HtmlPage page, String xpath, String format){
		String response = "";
		List<?> list = page.getByXPath(xpath);
		for(Object element : list){
			// Elements other than unordered lists are ignored; each list found is printed to
			// standard output and added to the response as text ("text", any case) or as XML.
			if(element instanceof HtmlUnorderedList){
				System.out.println("found list: "+element);
				HtmlUnorderedList listElement = (HtmlUnorderedList) element;
				System.out.println(listElement.asText());
				response += "<listdata>" + (format.equalsIgnoreCase("text") ? listElement.asText() : listElement.asXml()) + "</listdata>";
			}
		}
		return response;
	}
}
