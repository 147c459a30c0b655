package ie.garlabex.sixth.core.cyber.utils.html;

import com.gargoylesoftware.htmlunit.FailingHttpStatusCodeException;
import com.gargoylesoftware.htmlunit.WaitingRefreshHandler;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlDivision;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTable;
import com.gargoylesoftware.htmlunit.html.HtmlTableCell;
import com.gargoylesoftware.htmlunit.html.HtmlTableRow;
import com.gargoylesoftware.htmlunit.html.HtmlUnorderedList;

import ie.garlabex.sixth.core.cyber.utils.TextParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Wraps one HtmlUnit page: the constructor fetches it and every scrape method queries the page
 * loaded last. page has package access so HTMLScraper can query it.
 */
public class BasicHtmlScraper {
	
	private Logger logger = Logger.getLogger("global");
	private String urlString  = "";
	HtmlPage page = null;
	private WebClient webClient;
	private TextParser textParser;

	public BasicHtmlScraper(String urlString){
		logger.info("creating html scraper");
		this.urlString = urlString;
		accessPage(urlString);
		textParser = new TextParser();
		if(page!=null) System.out.println(page.asXml());
	}

	/**
	 * Scrapes a page of HTML using an xpath expression
	 * @param xpathExpression xpath expression
	 * @param format the format for the returned data: "text" for plain text, anything else for XML
	 * @return response scraped data 
	 */
	public String basicScrape(String xpathExpression, String format){	
		System.out.println("is page null before we start? "+(page==null));
		if(page==null) return "invalid url or was unable to parse HTML (e.g: html may be poorly formed)";
		String response = "";
		// Only the first match's type picks the scraper; that scraper runs the XPath again and
		// handles every match. The result is "" when nothing matches or the type is not table, div
		// or ul.
		List<?> list = page.getByXPath(xpathExpression);
		logger.info("number of elements found by this xpath: "+list.size());
		if(list.size()>0){
			logger.info(list.get(0).toString());
			boolean table = list.get(0) instanceof HtmlTable;
			boolean div = list.get(0) instanceof HtmlDivision;
			boolean ul = list.get(0) instanceof HtmlUnorderedList;
			//TODO: check for other HTML element types
			if(table){
				if(format.equalsIgnoreCase("text")) 
					return new HtmlTableScraper().scrapeAllTables(page, xpathExpression, "text");
				else return new HtmlTableScraper().scrapeAllTables(page, xpathExpression, "xml");
			} else if(div){
				if(format.equalsIgnoreCase("text")) {
					logger.info("getting div");
					return new HtmlDivisionScraper().scrapeAllDiv(page, xpathExpression, "text");
				}else return new HtmlDivisionScraper().scrapeAllDiv(page, xpathExpression, "xml");
			} else if (ul){
				if(format.equalsIgnoreCase("text")) {
					logger.info("getting div");
					return new HtmlListScrapet().scrapeAllLists(page, xpathExpression, "text");
				}else return new HtmlListScrapet().scrapeAllLists(page, xpathExpression, "xml");
			}
		}
		return response;
	}

	/**
	 * Alternate table scraping method that uses column headers instead of row headers
	 * @param xpathExpression expression
	 * @return response XML response
	 */
	public String scrapeAllTablesESB(String xpathExpression){
		logger.info("finding tables...");
		if(page==null) return "invalid url or was unable to parse HTML (e.g: html may be poorly formed)";
		String tablexml = "";
		List<?> list = page.getByXPath(xpathExpression);
		logger.info("size of list: "+list.size());
		for(Object object : list){
			// Every match must be an HtmlTable; any other node throws ClassCastException.
			HtmlTable table = (HtmlTable) object;
			tablexml += "<tableData>";
			logger.info("table: "+table.getTextContent());
			tablexml += convertTable_firstColumnTag(table);
			tablexml +="</tableData>";
		}
		return tablexml;
	}

	/**
	 * Converts an HTMLTable object to XML, using column names as XML tags. 
	 * No attempt is made to use the keyword from the response template
	 * @param table table to convert
	 * @return response XML response
	 */
	public String convertTable_firstColumnTag(HtmlTable table){
		// If the names are already tag-safe, a header row [City, Temp, Wind] and a row [Dublin,
		// 12, 5] give
		// <City><Temp><Dublin>12</Dublin></Temp><Wind><Dublin>5</Dublin></Wind></City>.
		String xmlTable="";
		String xmlRootTag = "";
		String xmlRootEndTag = "";
		ArrayList<String> xmlTagStrings = new ArrayList<String>();
		ArrayList<String> xmlEndTagStrings = new ArrayList<String>();

		List<HtmlTableRow> rowList = table.getRows();
		if(rowList!=null && rowList.size()>0){		
			HtmlTableRow firstRow = rowList.get(0);
			List<HtmlTableCell> firstRowCellList = firstRow.getCells();
			String rtag = textParser.makeXmlTagSafe(firstRowCellList.get(0).asText());
			xmlRootTag += "<"+ rtag +">";
			xmlRootEndTag+= "</"+ rtag +">";

			// Header cell 0 is the root tag, so header cell i becomes list entry i-1.
			for(int i =1; i<firstRowCellList.size(); i++){
				String headerTagName = textParser.makeXmlTagSafe(firstRowCellList.get(i).asText());
				xmlTagStrings.add("<" + headerTagName + ">");
				xmlEndTagStrings.add("</"+ headerTagName+ ">");
			}	

			String tag = null, endtag = null;
			// Row 0 is the header and is skipped.
			for(int i =1; i<rowList.size(); i++){
				HtmlTableRow row = rowList.get(i);
				List<HtmlTableCell> cellList = row.getCells();
				if (cellList!=null) {
					// a blank first cell keeps the previous row's tag
					String firstCellText = cellList.get(0).asText();
					if(!firstCellText.isEmpty() && !Character.isWhitespace(firstCellText.charAt(0))){
						String rowTagName = textParser.makeXmlTagSafe(firstCellText);
						tag = "<"+ rowTagName +">";
						endtag = "</"+ rowTagName +">";
					}
					for(int j = 1; j < cellList.size(); j++){
						String value="";
						if(tag!=null){
							// Until some row has a non-blank first cell, tag is null and values
							// are appended without a row tag.
							value = tag + cellList.get(j).asText() + endtag;
						}else{
							value = cellList.get(j).asText();
						}
						// A row with more cells than the header throws IndexOutOfBoundsException,
						// as does a row with no cells at get(0).
						String updatedXML = xmlTagStrings.get(j-1) + value;
						xmlTagStrings.set(j-1, updatedXML);
					}
				}
			}		
			xmlTable = xmlRootTag;
			// Closes each column element and appends them in column order.
			for(int i =0; i<xmlTagStrings.size(); i++){
				String updatedString = xmlTagStrings.get(i) + xmlEndTagStrings.get(i);
				xmlTagStrings.set(i, updatedString);
				xmlTable+=updatedString;
			}
			xmlTable+=xmlRootEndTag;
			return xmlTable;
		}else{
			return xmlTable;
		}
	}

	/**
	 * sets a new URL
	 * @param url new URL
	 */
	public void setNewUrl(String url){
		accessPage(url);
	}

	/**
	 * Accesses page
	 * @param url URL of page
	 */
	private void accessPage(String url){
		// sets up web client and reads page
		webClient = new WebClient();
		try{
			// With applets and JavaScript off, only the HTML as served is parsed;
			// WaitingRefreshHandler waits out refreshes before getPage returns.
			webClient.setAppletEnabled(false);
			webClient.setJavaScriptEnabled(false);
			webClient.setRefreshHandler( new WaitingRefreshHandler());
			// On any failure the stack trace is printed and page keeps its previous value, which
			// is null on the first access; the scrape methods then give the invalid url message.
			page = webClient.getPage(url);

		}catch(FailingHttpStatusCodeException e){
			logger.severe("BasicHtmlScraper: catching exception in HTMLUNIT");
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		logger.info("BasicHtmlScraper: have page...");
	}

	/**
	 * sets a new URL and accesses the page
	 * @param url URL to access
	 */
	public void setUrlString(String url) {
		// Unlike setNewUrl, this also records the URL in urlString.
		urlString = url;
		accessPage(urlString);	
	}
	
	/**
	 * closes web client
	 */
	public void shutDown(){
		// Closes the windows of the client created by the latest page access.
		webClient.closeAllWindows();
	}
	
	public static void main(String args[]){
		new BasicHtmlScraper("http://www.bom.gov.au/tas/observations/tasall.shtml");
	}

}
