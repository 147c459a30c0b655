/*
 * Holds one property as a map of attributes plus its text, with name and type read from the "name"
 * and "type" keys. The map-taking constructor keeps the caller's map itself, so later changes to
 * it appear in getMap and toString but not in getName or getType.
 */
package ie.garlabex.sixth.core.utils;

import java.util.HashMap;
import java.util.Map;

public class Property {
	
	private Map<String,String> map;
	private String text;
	private String name;
	private String type;

	public Property(Map<String,String> map, String textContent){
		this.map = map;
		text = textContent;
		name = map.get("name");
		type = map.get("type");
		
	}
	
	public Property(String name, String type, String textContent){
		map = new HashMap<String,String>();
		this.text = textContent;
		this.name = name;
		this.type = type;
		map.put("name", name);
		map.put("type", type);
	}
	
	public String getType(){
		return type;
	}
	
	public String getName(){
		return name;
	}
	
	@Override
	public String toString(){
		String ret = "";
		
		// The key order follows the map's iteration order, which HashMap does not fix.
		for(String key : map.keySet()){
			ret += key+"="+map.get(key)+", ";
		}
		ret += " text = "+text;
		return ret;
			
	}

	public Map<String, String> getMap() {
		return map;
	}

	public String getContent() {
		return text;
	}
	
	
}
