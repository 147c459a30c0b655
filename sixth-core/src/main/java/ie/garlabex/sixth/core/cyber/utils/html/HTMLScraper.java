package ie.garlabex.sixth.core.cyber.utils.html;

import com.gargoylesoftware.htmlunit.html.HtmlDivision;
import com.gargoylesoftware.htmlunit.html.HtmlTable;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * The scrape methods here take a response template instead of the "text" or XML format flag.
 */
public class HTMLScraper extends BasicHtmlScraper{

	private Logger logger = Logger.getLogger("global");

	/**
	 * public constructor
	 * @param urlString url of page to scrape
	 */
	public HTMLScraper(String urlString){
		super(urlString);
	}
	
	
	/**
	 * Lists table XML
	 * @return list of XML tables
	 */
	public ArrayList<String> listTableXML(){
		ArrayList<String> list = new ArrayList<String>();
		if(page==null) return list;
		// @class is compared as one whole string, so only tables whose class is exactly 'sortable
		// IRLWNtable' match.
		List<?> tableList = page.getByXPath("//table[@class='sortable IRLWNtable']");
		for(Object object : tableList){
			HtmlTable table = (HtmlTable) object;
			String tableXML = table.asXml();
			list.add(tableXML);
			logger.info(table.asText());
		}
		return list;
	}

	/**
	 * Scrapes the page dynamically using parameters from a response template
	 * @param xpathExpression the XPath expression provides one way to query the
	 * web page whilst the template defines desired response. Additional action is
	 * taken however when templates are used with XPaths that identify a table.
	 * @param template RESPONSE template - uses mark-up language to define how data is returned 
	 * @return the XML response extracted from the HTML page
	 */
	public String scrape(String xpathExpression, String template){
		// A template must start with "<"; otherwise this fixed error element is returned and the
		// page is not queried.
		if(!template.startsWith("<")) return "<SIXTH_response>invalid template</SIXTH_response>";

		String response = "";
		if(page==null) return "invalid url or was unable to parse HTML (e.g: html may be poorly formed)";
		List<?> list = page.getByXPath(xpathExpression);
		if(list.size()>0){
			logger.info(list.get(0).toString());
			// Only the first match's type decides the branch.
			boolean table = list.get(0) instanceof HtmlTable;
			boolean div = list.get(0) instanceof HtmlDivision;
			//TODO: check for other HTML element types
			if(table && template.contains("<table")){
				String nestedResponse = new HtmlTableScraper().scrapeNestedTables(page, xpathExpression, template);
				return new HtmlTableScraper().scrapeAllTables(page, xpathExpression, nestedResponse);
			} else if(table && template.startsWith("<row")){
				return new HtmlTableScraper().scrapeAllTables(page, xpathExpression, template);
			} else if(div){
				return new HtmlDivisionScraper().scrapeAllDiv(page, xpathExpression, template);
			}
		}

		return response;
	}

	/**
	 * Scrapes the page dynamically using parameters from a response template,
	 * keeping only elements that contain the given text
	 * @param xpathExpression the XPath expression used to query the web page
	 * @param template RESPONSE template - uses mark-up language to define how data is returned 
	 * @param contentString string of text to match on - will be a combination of words all found in the same HTML element
	 * @return the XML response extracted from the HTML page
	 */
	public String scrapeByContent(String xpathExpression, String template, String contentString){

		if(!template.startsWith("<")) return "<SIXTH_response>invalid template</SIXTH_response>";

		String response = "";
		if(page==null) return "invalid url or was unable to parse HTML (e.g: html may be poorly formed)";
		List<?> list = page.getByXPath(xpathExpression);
		if(list.size()>0){
			logger.info(list.get(0).toString());
			boolean table = list.get(0) instanceof HtmlTable;
			boolean div = list.get(0) instanceof HtmlDivision;
			//TODO: check for other HTML element types
			if(table){
				return new HtmlTableScraper().scrapeAllTablesContainingString(page, xpathExpression, template, contentString);
			} else if(div){
				return new HtmlDivisionScraper().scrapeAllDivContainingString(page, xpathExpression, template, contentString);
			}
		}
		return response;
	}
	
	public static void main(String[] args) {
		HTMLScraper s = new HTMLScraper("http://www.aaireland.ie/AA/AA-Roadwatch.aspx");
		System.err.println(s.basicScrape("//div[@class='mainTrafficItem']","text"));
	}
}
