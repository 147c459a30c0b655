/*
 * Runs an XPath query on an HtmlUnit page and renders each matched table into text wrapped in
 * <tableData> elements, joined into one string, or an empty string when nothing matches. Each hit
 * is cast to HtmlTable, so the expression must select only table elements. Template rendering is
 * passed to HtmlDataToXmlConverter; scrapeNestedTables instead threads one template string through
 * that converter.
 */
package ie.garlabex.sixth.core.cyber.utils.html;

import com.gargoylesoftware.htmlunit.html.DomNodeList;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTable;

import java.util.List;
import java.util.logging.Logger;

public class HtmlTableScraper {
	
	private static final Logger logger = Logger.getLogger(HtmlTableScraper.class.getName());
	
	/**
	 * The format picks the renderer for each table: a value starting with "<" is used as a
	 * converter template, "text" in any case gives the table's text content, and anything else
	 * gives its XML.
	 */
	public String scrapeAllTables(HtmlPage page, String xpathExpression, String format){
	    logger.info("scraping all tables... ");
		String tablexml = "";
		List<?> list = page.getByXPath(xpathExpression);
		for(int i=0; i< list.size(); i++){
			HtmlTable table = (HtmlTable)list.get(i);
			tablexml+="<tableData>";
			if(format.startsWith("<")){
				HtmlDataToXmlConverter c = new HtmlDataToXmlConverter();
				tablexml+=c.convertFromTemplate(table, format);
			}else if(format.equalsIgnoreCase("text")){
				tablexml+=table.getTextContent();
			}else{
				tablexml+=table.asXml();
			}
			tablexml+="</tableData>";
		}
		return tablexml;
	}
	
	public String scrapeAllTables(HtmlPage page, String xpathExpression){
		String tablexml = "";
		List<?> list = page.getByXPath(xpathExpression);
		for(int i=0; i< list.size(); i++){
			HtmlTable table = (HtmlTable)list.get(i);
			tablexml+="<tableData>";
			tablexml+=table.asXml();
			tablexml+="</tableData>";
		}
		return tablexml;
	}
	
	public String scrapeAllTablesContainingString(HtmlPage page, String xpathExpression, String tableTemplate, String contentString){
		String tablexml = "";
		List<?> list = page.getByXPath(xpathExpression);
		for(int i=0; i< list.size(); i++){
			HtmlTable table = (HtmlTable)list.get(i);
			// Tables are matched on their asText() output, but the kept ones are rendered with the
			// template.
			if(table.asText().contains(contentString)){
				HtmlDataToXmlConverter c = new HtmlDataToXmlConverter();
				tablexml+="<tableData>";
				tablexml+= c.convertFromTemplate(table, tableTemplate);
				tablexml+="</tableData>";
			}
			
		}
		return tablexml;
	}
	
	public String scrapeFirstTable(HtmlPage page, String xpathExpression, String tableTemplate){
		String tablexml = "";
		List<?> list = page.getByXPath(xpathExpression);
		// Only list index 0 is rendered; an empty result gives the empty string.
		if(list != null && list.size()>0){
			HtmlTable table = (HtmlTable)list.get(0);
			HtmlDataToXmlConverter c = new HtmlDataToXmlConverter();
			tablexml+="<tableData>";
			tablexml+= c.convertFromTemplate(table, tableTemplate);
			tablexml+="</tableData>";
		}
		
		return tablexml;
	}
	
	/**
	 * Each call's returned template becomes the input of the next: for every selected table, its
	 * nested tables from getElementsByTagName are applied in order with their index j, then the
	 * outer table itself. The final string is returned without <tableData> wrapping.
	 */
	public String scrapeNestedTables(HtmlPage page, String xpathExpression, String template){
		HtmlDataToXmlConverter convert = new HtmlDataToXmlConverter();
		List<?> list = page.getByXPath(xpathExpression);
		for(int i=0; i< list.size(); i++){
			HtmlTable table = (HtmlTable)list.get(i);
			DomNodeList<HtmlElement> tablelist = table.getElementsByTagName("table");
			for(int j=0; j< tablelist.getLength(); j++){
				HtmlTable t = (HtmlTable) tablelist.get(j);
				template = convert.convertNestedTableFromTemplate(t, j, template);
			}
			template = convert.convertFromTemplate(table, template);
		}
		return template;
		
	}
}
