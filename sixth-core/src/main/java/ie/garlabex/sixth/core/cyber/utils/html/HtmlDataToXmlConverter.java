package ie.garlabex.sixth.core.cyber.utils.html;

import com.gargoylesoftware.htmlunit.html.HtmlDivision;
import com.gargoylesoftware.htmlunit.html.HtmlTable;
import com.gargoylesoftware.htmlunit.html.HtmlTableCell;
import com.gargoylesoftware.htmlunit.html.HtmlTableRow;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills a response template with the data of an HTML table or division. A placeholder
 * row{r}col{c} (the form TemplateTranslator writes, as in &lt;Station&gt;row3col1&lt;/Station&gt;)
 * stands for the text of the cell in row r and column c, both counted from 0. A placeholder that
 * names an element, as in &lt;row3col0&gt;, stays as it is; one that names no cell of the data
 * becomes empty.
 */
public class HtmlDataToXmlConverter {

	private static final Pattern placeholder = Pattern.compile("(?<!</?)row(\\d+)col(\\d+)");
	private static final Pattern tableElement = Pattern.compile("<table[\\s>]");

	/**
	 * Fills the template's placeholders with the cells of a table: row r is the table's r-th row
	 * and column c that row's c-th cell.
	 * @param table the table
	 * @param template response template
	 * @return the filled template
	 */
	public String convertFromTemplate(HtmlTable table, String template){
		List<HtmlTableRow> rows = table.getRows();
		String[][] cells = new String[rows.size()][];
		for(int r = 0; r < rows.size(); r++){
			List<HtmlTableCell> rowCells = rows.get(r).getCells();
			cells[r] = new String[rowCells.size()];
			for(int c = 0; c < rowCells.size(); c++){
				cells[r][c] = rowCells.get(c).asText();
			}
		}
		return fill(template, cells);
	}

	/**
	 * Fills the placeholders inside the template's index-th &lt;table&gt; element (counted from 0)
	 * with the cells of a table nested in the scraped one; the rest of the template is left for
	 * the outer table.
	 * @param table the nested table
	 * @param index its position among the nested tables
	 * @param template response template
	 * @return the template with that table element filled
	 */
	public String convertNestedTableFromTemplate(HtmlTable table, int index, String template){
		Matcher m = tableElement.matcher(template);
		for(int i = 0; i <= index; i++){
			if(!m.find()) return template;
		}
		int start = m.start();
		int end = template.indexOf("</table>", start);
		if(end < 0) end = template.length();
		return template.substring(0, start) + convertFromTemplate(table, template.substring(start, end)) + template.substring(end);
	}

	/**
	 * Fills the template's placeholders with the text of a division: row r is the r-th line of
	 * its text and column c the c-th tab-separated part of that line (the cells, where the line
	 * comes from a table row).
	 * @param div the division
	 * @param template response template
	 * @return the filled template
	 */
	public String convertDivFromTemplate(HtmlDivision div, String template){
		String[] lines = div.asText().split("\\r?\\n");
		String[][] cells = new String[lines.length][];
		for(int r = 0; r < lines.length; r++){
			cells[r] = lines[r].split("\t");
		}
		return fill(template, cells);
	}

	private String fill(String template, String[][] cells){
		Matcher m = placeholder.matcher(template);
		StringBuffer filled = new StringBuffer();
		while(m.find()){
			int r = Integer.parseInt(m.group(1));
			int c = Integer.parseInt(m.group(2));
			String text = r < cells.length && c < cells[r].length ? cells[r][c].trim() : "";
			text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			m.appendReplacement(filled, Matcher.quoteReplacement(text));
		}
		m.appendTail(filled);
		return filled.toString();
	}
}
