/*
 * Exposes HTMLEditorKit's protected getParser publicly to obtain its HTML parser.
 */
package ie.garlabex.sixth.core.cyber.utils;

import javax.swing.text.html.HTMLEditorKit;

class ParserGetter extends HTMLEditorKit {
	
	public Parser getParser(){
		return super.getParser();
	}
}
