package ie.garlabex.sixth.core.cyber.utils.html;

import com.gargoylesoftware.htmlunit.html.HtmlDivision;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.util.List;
import java.util.logging.Logger;

public class HtmlDivisionScraper{
	
	private Logger logger = Logger.getLogger("global");

	/**
	 * Scrapes all Divisions from a page
	 * @param page HTML page
	 * @param xpathExpression XPath selecting the divisions
	 * @param format a response template (starting with "<"), "text", or anything else for XML
	 * @return the scraped divisions
	 */
	public String scrapeAllDiv(HtmlPage page, String xpathExpression, String format){
		String responseString = "";
		if(page!=null){
			List<?> list = page.getByXPath(xpathExpression);
			logger.info("size of list: "+list.size());
			if(list!=null && list.size()>0){
				for(int i = 0; i<list.size(); i++){
					// Every match must be an HtmlDivision; any other node throws
					// ClassCastException.
					HtmlDivision div = (HtmlDivision) list.get(i);
					responseString += "<divisiondata>";
					// A template starting with "<" is checked first, then "text" in any case;
					// anything else gives XML.
					if(format.startsWith("<")){
						HtmlDataToXmlConverter c = new HtmlDataToXmlConverter();
						responseString += c.convertDivFromTemplate(div, format);
					}else if(format.equalsIgnoreCase("text")){
						responseString += div.asText();
					}else{
						responseString += div.asXml();
					}
					responseString += "</divisiondata>";
				}			
			}
		}else{
			// A null page means the access failed; a fixed message is returned in place of data.
			responseString= "invalid url or was unable to parse HTML (e.g: html may be poorly formed)";
		}
		return responseString;
	}
	
	/**
	 * Scrapes all Divisions from a page that contain a given string
	 * @param page HTML page
	 * @param xpathExpression XPath selecting the divisions
	 * @param format a response template (starting with "<"), "text", or anything else for XML
	 * @param contentString text a division must contain to be included
	 * @return the scraped divisions
	 */
	public String scrapeAllDivContainingString(HtmlPage page, String xpathExpression, String format, String contentString){
		String responseString = "";
		if(page!=null){
			List<?> list = page.getByXPath(xpathExpression);
			logger.info("size of list: "+list.size());
			if(list!=null && list.size()>0){
				for(int i = 0; i<list.size(); i++){
					HtmlDivision div = (HtmlDivision) list.get(i);
					// Case-sensitive: the whole contentString must appear as one run in the
					// division's text.
					if(div.asText().contains(contentString)){
						responseString += "<divisiondata>";
						if(format.startsWith("<")){
							HtmlDataToXmlConverter c = new HtmlDataToXmlConverter();
							responseString += c.convertDivFromTemplate(div, format);
						}else if(format.equalsIgnoreCase("text")){
							responseString += div.asText();
						}else{
							responseString += div.asXml();
						}
						responseString += "</divisiondata>";
					}
				}			
			}
		}else{
			responseString= "invalid url or was unable to parse HTML (e.g: html may be poorly formed)";
		}
		return responseString;
	}
	
	/**
	 * Scrapes all divisions matched by an XPath expression as XML
	 * @param page HTML page
	 * @param xpathExpression XPath selecting the divisions
	 * @return the scraped divisions in XML
	 */
	public String scrapeByDiv(HtmlPage page, String xpathExpression){
		String responseString = "";
		if(page!=null){
			List<?> list = page.getByXPath(xpathExpression);
			if(list!=null && list.size()>0){
				for(int i = 0; i<list.size(); i++){
					responseString += "<divisiondata>";
					HtmlDivision div = (HtmlDivision) list.get(i);
					responseString += div.asXml();
					responseString += "</divisiondata>";
				}			
			}
		}else{
			responseString= "invalid url or was unable to parse HTML (e.g: html may be poorly formed)";
		}
		return responseString;
	}

	/**
	 * Scrapes a page when a division has only an ID or Class attribute - creates XPath using parameters rather than script
	 * @param page HTML page
	 * @param divDepth 2 for divs defined as "//div", any other value for divs defined as "/div"
	 * @param divID the ID attribute value of the div - can be null if divClass not null
	 * @param divClass the Class attribute value of the div - can be null if divID not null
	 * @return response in XML
	 */
	public String scrapeByDiv(HtmlPage page, int divDepth, String divID, String divClass){
		String responseString = "";
		if(page!=null){
			// divDepth 2 gives "//div", a div at any depth; any other value gives "/div", which
			// matches only a root div. For example depth 2 with id "main" and class null gives
			// //div[@id='main'].
			String xpathExpression = "/div[";
			if(divDepth==2) xpathExpression= "//div[";
			if(divID!=null && divClass!=null){
				// The values go inside single quotes as they are, so they must not contain a
				// single quote.
				xpathExpression += "@id='"+divID+"' and @class='"+divClass+"']";
			}else if(divID==null && divClass!=null){
				xpathExpression += "@class='"+divClass+"']";
			}else if(divID!=null && divClass==null){
				xpathExpression += "@id='"+divID+"']";
			}else{
				responseString = "invalid html request: scrapeByDiv(divDepth: "+divDepth+", divID: "+divID+", divClass:"+divClass+") - at least one valid id or class must be specified";
				return responseString;
			}

			// Only the first match is returned; with no match the response is "", as from the
			// other scrape methods.
			List<?> list = page.getByXPath(xpathExpression);
			if(list.size()>0){
				HtmlDivision div = (HtmlDivision) list.get(0);
				responseString = div.asXml	();
			}

		}else{
			responseString= "invalid url or was unable to parse HTML (e.g: html may be poorly formed)";
		}
		return responseString;
	}
	
	public static void main(String args[]){
		
	}

}
