/*
 * Tests the HTML scrapers against one fixed page served by a local HTTP server, started once for
 * the class on a free port. BasicHtmlScraper and HTMLScraper pick elements by XPath and wrap
 * tables, divisions and lists in tableData, divisiondata and listdata tags, either as text or as
 * the element's XML. HTMLScraper can also map cells into a template addressed by rowNcolM, which
 * TemplateTranslator can expand. A URL that fails to load gives a fixed message until setNewUrl
 * points the scraper at another page.
 */
package ie.garlabex.sixth.core.cyber.utils.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HtmlScrapingTest {

	/**
	 * The page holds a header row and two data rows, a table nested in a cell, two item divisions
	 * and an alerts list. The ampersand is written as an entity, so the scraped header reads Wind
	 * & Gust.
	 */
	private static final String PAGE = "<html><body>"
			+ "<table id='obs'><tr><th>Station</th><th>Temp C</th><th>Wind &amp; Gust</th></tr>"
			+ "<tr><td>Hobart</td><td>12</td><td>5</td></tr><tr><td>Launceston</td><td>9</td><td>7</td></tr></table>"
			+ "<table id='outer'><tr><td>Cork</td><td><table><tr><td>3</td><td>4</td></tr></table></td></tr></table>"
			+ "<div class='item'><p>Road closed</p><p>Main Street</p></div><div class='item'><p>All clear</p></div>"
			+ "<ul id='alerts'><li>Flood</li><li>Wind</li></ul>"
			+ "</body></html>";

	private static HttpServer server;
	private static String url;

	@BeforeClass
	public static void servePage() throws Exception {
		// Port 0 lets the system choose a free port, and the port actually used is read back after
		// start to build url.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/page.html", exchange -> {
			byte[] bytes = PAGE.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			// The length given is that of the UTF-8 bytes, because the body is written as those
			// bytes.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/page.html";
	}

	@AfterClass
	public static void stop() {
		// A delay of 0 stops the server at once.
		server.stop(0);
	}

	@Test
	public void scrapesTablesDivisionsAndListsAsTextAndXml() {
		BasicHtmlScraper scraper = new BasicHtmlScraper(url);
		// In text form the cell texts are joined with no separator, so Hobart, 12 and 5 run
		// together as Hobart125.
		assertEquals("<tableData>StationTemp CWind & GustHobart125Launceston97</tableData>", scraper.basicScrape("//table[@id='obs']", "text"));
		assertTrue(scraper.basicScrape("//table[@id='obs']", "xml").matches("(?s)<tableData><table id=\"obs\">.*<td>\\s*Launceston\\s*</td>.*</table>\\s*</tableData>"));
		String divisions = scraper.basicScrape("//div[@class='item']", "text");
		assertTrue(divisions.matches("(?s)<divisiondata>Road closed\\s+Main Street</divisiondata><divisiondata>All clear</divisiondata>"));
		String lists = scraper.basicScrape("//ul[@id='alerts']", "text");
		assertTrue(lists.matches("(?s)<listdata>Flood\\s+Wind</listdata>"));
		assertTrue(scraper.basicScrape("//ul[@id='alerts']", "xml").matches("(?s)<listdata><ul id=\"alerts\">.*<li>.*Flood.*</ul>\\s*</listdata>"));
		// column headers become tags, made tag-safe
		assertEquals("<tableData><Station><Temp_C><Hobart>12</Hobart><Launceston>9</Launceston></Temp_C>"
				+ "<Wind_Gust><Hobart>5</Hobart><Launceston>7</Launceston></Wind_Gust></Station></tableData>",
				scraper.scrapeAllTablesESB("//table[@id='obs']"));
	}

	@Test
	public void scrapesTheFirstDivisionByClassAndNothingForAMissingId() {
		HtmlDivisionScraper divisions = new HtmlDivisionScraper();
		HtmlPage page = new BasicHtmlScraper(url).page;
		// With a null id and class item, scrapeByDiv gives the XML of the first matching division
		// only; in the next assertion, an id no element has gives an empty string.
		assertTrue(divisions.scrapeByDiv(page, 2, null, "item").matches("(?s)<div class=\"item\">.*Road closed.*</div>\\s*"));
		assertEquals("", divisions.scrapeByDiv(page, 2, "missing", null));
	}

	@Test
	public void aPageThatFailsToLoadGivesTheInvalidUrlMessage() {
		// Replacing page with missing points at a path the server has no context for, so the page
		// fails to load.
		HTMLScraper scraper = new HTMLScraper(url.replace("page", "missing"));
		String invalid = "invalid url or was unable to parse HTML (e.g: html may be poorly formed)";
		assertEquals(invalid, scraper.basicScrape("//div", "text"));
		// scrape gives the same message as basicScrape when the page did not load.
		assertEquals(invalid, scraper.scrape("//div", "<a>row0col0</a>"));
		// setNewUrl lets the same scraper object load the served page afterwards.
		scraper.setNewUrl(url);
		assertTrue(scraper.basicScrape("//ul[@id='alerts']", "text").matches("(?s)<listdata>Flood\\s+Wind</listdata>"));
	}

	@Test
	public void scrapesThroughATranslatedTemplate() {
		TemplateTranslator translator = new TemplateTranslator();
		// %i counts from 1 to 2, giving two copies of the body, and col%j+1 becomes col1. Rows 1
		// and 2 of the obs table therefore fill Station and Temp, and row 0, the header row, is
		// left out.
		assertTrue(translator.translateTemplate("var:%i=1to2;var:%j=0;repeat template using:%i++;begin template;"
				+ "<row%icol%j><Station>row%icol%j</Station><Temp>row%icol%j+1</Temp></row%icol%j>"));
		HTMLScraper scraper = new HTMLScraper(url);
		assertEquals("<tableData><row1col0><Station>Hobart</Station><Temp>12</Temp></row1col0>"
				+ "<row2col0><Station>Launceston</Station><Temp>9</Temp></row2col0></tableData>",
				scraper.scrape("//table[@id='obs']", translator.getFullTemplate()));
		// Inside a table tag the template's cell references restart at the nested table. There
		// row0col0 is 3, while outside it the same reference is Cork.
		assertEquals("<tableData><place>Cork</place><table><low>3</low><high>4</high></table></tableData>",
				scraper.scrape("//table[@id='outer']", "<place>row0col0</place><table><low>row0col0</low><high>row0col1</high></table>"));
		// scrapeByContent keeps only the division whose text contains Road, and that division's
		// paragraphs are addressed as rows, row0col0 and row1col0.
		assertEquals("<divisiondata><what>Road closed</what><where>Main Street</where></divisiondata>",
				scraper.scrapeByContent("//div[@class='item']", "<what>row0col0</what><where>row1col0</where>", "Road"));
	}

	@Test
	public void templateCellsAreEscapedAndMissingCellsEmpty() {
		HTMLScraper scraper = new HTMLScraper(url);
		// Cell text is XML-escaped in the output, and a cell beyond the table, row9col0, gives an
		// empty element. The row tags are stripped before comparing.
		assertEquals("<tableData><h>Wind &amp; Gust</h><none></none></tableData>",
				scraper.scrape("//table[@id='obs']", "<row><h>row0col2</h><none>row9col0</none></row>").replaceAll("</?row>", ""));
		// A template with no tags at all is refused with the invalid template response.
		assertEquals("<SIXTH_response>invalid template</SIXTH_response>", scraper.scrape("//table", "row0col0"));
	}
}
