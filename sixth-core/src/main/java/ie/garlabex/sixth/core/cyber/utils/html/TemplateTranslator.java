/*
 * Expands a small semicolon-separated template language into one text by repeating a body while
 * integer variables step through a range. translateTemplate splits the input on ';', records
 * leading "var:" declarations, reads "repeat template using:" step rules, checks for the "begin
 * template" marker, writes one copy of the last entry per pass with variable names replaced by
 * current values, and finally folds literal sums and differences such as 0+3 into numbers. The
 * result is read with getFullTemplate; the parsing state lives in instance fields, so the steps
 * must run in that order.
 */
package ie.garlabex.sixth.core.cyber.utils.html;

import java.util.HashMap;
import java.util.Set;
import java.util.logging.Logger;

public class TemplateTranslator {
	
	private static Logger logger = Logger.getLogger("global");
	
	private final String plus = "+";
	private final String minus = "-";
	private final String incrementByOne = "++";
	private final String decrementByOne = "--";
	private final String variableDeclaration = "var:";
	private final String repeatInstruction = "repeat template using:";
	private final String beginTemplateInstruction = "begin template";
	/**
	 * Built up one copy per pass in compileFullTemplate and replaced outright only by the two-part
	 * form, so a later long-form translation on the same instance appends to the earlier result.
	 */
	private String fullTemplate = "";
	
	String[] templateArray;
	/**
	 * Set only by the two-part "begin template;body" form of translateTemplate.
	 */
	private boolean templateOK = false;
	/**
	 * Variable name as written after "var:" (e.g. %i) to {current value, max}; setCurrentValue
	 * swaps in a new array on each step.
	 */
	private HashMap<String, int[]> variablesAndValues;
	/**
	 * Variable name to its step: "++", "--", or a signed integer string such as "5" or "-3";
	 * variables without an entry stay fixed.
	 */
	private HashMap<String, String> variablesAndValueChanges;
	private String errorString = "";
	
	
	
	public boolean translateTemplate(String template){
		
		templateArray = template.split(";");
		// Two entries with "begin template" first are taken as a plain body: it is stored as is,
		// with no substitution or arithmetic folding, and the maps are not rebuilt.
		if(templateArray.length == 2 && templateArray[0].trim().equalsIgnoreCase(beginTemplateInstruction)){
			fullTemplate = templateArray[1];
			templateOK = true;
			return true;
		}
		// Fresh maps per call, so declarations from an earlier template do not carry into this
		// one.
		variablesAndValues = new HashMap<String, int[]>();
		variablesAndValueChanges = new HashMap<String, String>();
		if(!declareVariables()){
			logger.severe("failed on variables");
			return false;
		}
		if(!defineInstructions()){
			logger.severe("failed on instructions");
			return false;
		}
		if(!confirmBeginTemplateInstruction()){
			logger.severe("failed finding begin");
			return false;
		}
		if(!compileFullTemplate()){
			logger.severe("failed compiling");
			return false;
		}
		// Folding runs once on the joined text, so a pair such as 0+3 is resolved in every copy at
		// once.
		fullTemplate = performInnerTemplateInstruction(fullTemplate.trim());
		
		logger.info("return true: no fails");
		return true;
	}
	
	private boolean compileFullTemplate(){
		
		// The body is the last entry, untrimmed; confirmBeginTemplateInstruction has only looked
		// at the entry before it.
		String templateString = templateArray[templateArray.length -1];
		
		Set<String> variableSet = variablesAndValues.keySet();
		Set<String>	variableChanges = variablesAndValueChanges.keySet();
		boolean variablesInBounds = true;
		
		// Each pass substitutes the current values and then advances them. The loop stops after
		// the first pass in which any variable passes its max: above it, or below it for a
		// variable that falls ("--" or a negative step). Example: %i=0to47 with %i++ writes
		// passes for 0..47, which is 48 copies, and %i=47to0 with %i-- writes 47..0. With no
		// change at all, the body is written once.
		while(variablesInBounds){
			String tempTemplate = templateString;
			// Every variable is replaced by its value before stepping, so a pass shows the value
			// it started with. The name is passed to replaceAll as a regular expression.
			for(String string : variableSet){
				if(variablesAndValueChanges.containsKey(string)){
					int[] tempArray = variablesAndValues.get(string);
					int currentValue = tempArray[0];
					String newString = Integer.toString(currentValue);
					tempTemplate = tempTemplate.replaceAll(string, newString);
					String change = variablesAndValueChanges.get(string);
					if(change.equalsIgnoreCase("++")){
						currentValue+=1;
						setCurrentValue(string, currentValue, variablesAndValues.get(string)[1]);
					}else if(change.equalsIgnoreCase("--")){
						currentValue-=1;
						setCurrentValue(string, currentValue, variablesAndValues.get(string)[1]);
					}else{
						try{
							int changeInt = Integer.parseInt(change);
							currentValue+=changeInt;
							setCurrentValue(string, currentValue, variablesAndValues.get(string)[1]);
						}catch(NumberFormatException e){
							logger.severe("PROBLEM CONVERTING NUMBER... PROBLEM WITH TEMPLATE TRANSLATOR AND NOT USER PROVIDED TEMPLATE");
							logger.severe(new StringBuilder().append(e).toString());
							return false;
						}
					}
					
				}else{
					int[] tempArray = variablesAndValues.get(string);
					int currentValue = tempArray[0];
					String newString = Integer.toString(currentValue);
					tempTemplate = tempTemplate.replaceAll(string, newString);
				}
				
			}
			fullTemplate+=tempTemplate;
			//check if all var values are in bounds
			for(String string: variableSet){
				int curr = variablesAndValues.get(string)[0];
				int max = variablesAndValues.get(string)[1];
				String change = variablesAndValueChanges.get(string);
				// The ternary binds looser than &&, so a null or non-negative change tests curr >
				// max and only a change starting with "-" tests curr < max. Step +5 over 0to47
				// writes 0,5,...,45 and stops at 50, ten copies; a fixed variable ends the loop
				// after one pass only if its start already exceeds its max.
				if(change != null && change.startsWith("-") ? curr < max : curr > max){
					variablesInBounds= false;
				}
			}
			if(variableChanges.isEmpty()){
				variablesInBounds= false;
			}
		}
	
		return true;
	}
	
	/**
	 * Handles "++", "--", "+" and "-" in that order. Each section finds candidates by splitting
	 * the original text but applies its replacements to the running result, so a pair changed by
	 * an earlier section no longer matches. The digits at the end of a split piece, and for + and
	 * - the digits at the start of the next piece, form the operands; a piece with no digits there
	 * makes parseInt fail, which is logged and that pair left as is.
	 */
	private String performInnerTemplateInstruction(String templateToBeChanged){
		String tempTemplate = templateToBeChanged;
		if(templateToBeChanged.contains("++")){
			String[] tempVariable = templateToBeChanged.split("\\+\\+");
			String firstString= "";
			for(int i=0; i < tempVariable.length -1; i++){
				firstString = tempVariable[i];
				String tempFirstNumber = "";
				for(int j = firstString.length()-1; j >= 0;j--){
					Character c = firstString.charAt(j);
					if(Character.isDigit(c)){
						tempFirstNumber=c + tempFirstNumber;
					}else{
						break;
					}
				}
				
				try{
					int firstInt = Integer.parseInt(tempFirstNumber);
					int result = firstInt + 1;
					// The lookbehind keeps 5++ from matching inside 15++; every occurrence is
					// replaced, e.g. 7++ becomes 8.
					String stringToReplace = new StringBuilder("(?<!\\d)").append(firstInt).append("\\+\\+").toString();
					tempTemplate = tempTemplate.replaceAll(stringToReplace, Integer.toString(result));
					
				}catch(NumberFormatException e){
					logger.severe("PROBLEM WITH INTERNAL TEMPLATE INSTRUCTIONS... CANNOT INCREMENT NUMBER");
					logger.severe(new StringBuilder().append(e).toString());
				}
				
				
			}
		}
		if(templateToBeChanged.contains("--")){
			String[] tempVariable = templateToBeChanged.split("--");
			String firstString= "";
			for(int i=0; i < tempVariable.length -1; i++){
				firstString = tempVariable[i];
				String tempFirstNumber = "";
				for(int j = firstString.length()-1; j >= 0;j--){
					Character c = firstString.charAt(j);
					if(Character.isDigit(c)){
						tempFirstNumber=c + tempFirstNumber;
					}else{
						break;
					}
				}
				
				try{
					int firstInt = Integer.parseInt(tempFirstNumber);
					int result = firstInt - 1;
					String stringToReplace = new StringBuilder("(?<!\\d)").append(firstInt).append("--").toString();
					tempTemplate = tempTemplate.replaceAll(stringToReplace, Integer.toString(result));
					
				}catch(NumberFormatException e){
					logger.severe("PROBLEM WITH INTERNAL TEMPLATE INSTRUCTIONS... CANNOT DECREMENT NUMBER");
					logger.severe(new StringBuilder().append(e).toString());
				}
				
				
			}
		}
		
		if(templateToBeChanged.contains("+")){
			String[] tempVariable = templateToBeChanged.split("\\+");
			String firstString= "";
			String secondString = "";
			for(int i=0; i < tempVariable.length -1; i++){
				firstString = tempVariable[i];
				String tempFirstNumber = "";
				for(int j = firstString.length()-1; j >= 0;j--){
					Character c = firstString.charAt(j);
					if(Character.isDigit(c)){
						tempFirstNumber=c + tempFirstNumber;
					}else{
						break;
					}
				}
				secondString = tempVariable[i+1];
				String tempSecondNumber = "";
				for(int j = 0; j < secondString.length();j++){
					Character c = secondString.charAt(j);
					if(Character.isDigit(c)){
						tempSecondNumber+=c;
					}else{
						break;
					}
				}
				try{
					int firstInt = Integer.parseInt(tempFirstNumber);
					int secondInt = Integer.parseInt(tempSecondNumber);
					int result = firstInt + secondInt;
					// Both lookarounds keep the match to whole numbers. Example: row3col0+11
					// splits into ...col0 and 11..., giving 0 and 11, so 0+11 becomes 11 and the
					// text reads row3col11, while 10+11 elsewhere is left alone.
					String stringToReplace = new StringBuilder("(?<!\\d)").append(firstInt).append("\\").append("+").append(secondInt).append("(?!\\d)").toString();
					tempTemplate = tempTemplate.replaceAll(stringToReplace, Integer.toString(result));
					
				}catch(NumberFormatException e){
					logger.severe(new StringBuilder("PROBLEM WITH INTERNAL TEMPLATE INSTRUCTIONS... CANNOT ADD NUMBERS: ").append(
							tempFirstNumber).append(" and ").append(tempSecondNumber).toString());
					logger.severe(new StringBuilder().append(e).toString());
				}
				
				
			}
		}
		
		if(templateToBeChanged.contains("-")){
			String[] tempVariable = templateToBeChanged.split("-");
			String firstString= "";
			String secondString = "";
			for(int i=0; i < tempVariable.length -1; i++){
				firstString = tempVariable[i];
				String tempFirstNumber = "";
				for(int j = firstString.length()-1; j >= 0;j--){
					Character c = firstString.charAt(j);
					if(Character.isDigit(c)){
						tempFirstNumber=c + tempFirstNumber;
					}else{
						break;
					}
				}
				secondString = tempVariable[i+1];
				String tempSecondNumber = "";
				for(int j = 0; j < secondString.length();j++){
					Character c = secondString.charAt(j);
					if(Character.isDigit(c)){
						tempSecondNumber+=c;
					}else{
						break;
					}
				}
				try{
					int firstInt = Integer.parseInt(tempFirstNumber);
					int secondInt = Integer.parseInt(tempSecondNumber);
					int result = firstInt - secondInt;
					// A result can be negative: 2-5 becomes -3.
					String stringToReplace = new StringBuilder("(?<!\\d)").append(firstInt).append("-").append(secondInt).append("(?!\\d)").toString();
					tempTemplate = tempTemplate.replaceAll(stringToReplace, Integer.toString(result));
					
				}catch(NumberFormatException e){
					logger.severe("PROBLEM WITH INTERNAL TEMPLATE INSTRUCTIONS... CANNOT SUBTRACT NUMBERS");
					logger.severe(new StringBuilder().append(e).toString());
				}
			}
		}
		return tempTemplate;
	}
	
	
	/**
	 * Reads entries from the start and stops at the first that does not begin with "var:". A value
	 * without "to" gets start and max equal; "var:%i=0to47" splits into %i and 0to47 and stores
	 * {0, 47}. An extra ':' or '=' in an entry, or a non-numeric bound, returns false.
	 */
	private boolean declareVariables(){
		for(int i =0; i < templateArray.length; i++){
			String instruction = templateArray[i];
			instruction = instruction.trim();
			if(instruction.startsWith(variableDeclaration)){
				String[] declaration = instruction.split(":");
				if(declaration.length != 2){
					return false;
				}
				String[] initParts = declaration[1].split("=");
				if(initParts.length !=2){
					return false;
				}
				String varName = initParts[0];
				try{
					if(!initParts[1].contains("to")){
						int value = Integer.parseInt(initParts[1]);
						int[] startAndMaxInts = {value, value};
						variablesAndValues.put(varName, startAndMaxInts);
					}else{
						String[] startAndMaxVals = initParts[1].split("to");
						if(startAndMaxVals.length != 2){
							// malformed ranges are skipped
						}else{
							try{
								int startValue = Integer.parseInt(startAndMaxVals[0]);
								int maxValue = Integer.parseInt(startAndMaxVals[1]);
								int[] startAndMaxInts = {startValue, maxValue};
								variablesAndValues.put(varName, startAndMaxInts);
								
							}catch(NumberFormatException e){
								logger.severe(new StringBuilder("String could not be converted to number for template: ").append(e).toString());
								return false;
							}
							
						}
						
					}
				}catch(NumberFormatException e){
					logger.severe(new StringBuilder("String could not be converted to number for template: ").append(e).toString());
					return false;
				}
				
			}else{
				break;
			}
			
		}
		return true;
	}
	
	private boolean defineInstructions(){
		boolean hasInstruction = false;
		// Starts past the declarations: the map never holds more names than there are leading var:
		// entries, so this index can only fall on or before the first non-declaration entry.
		for (int i = variablesAndValues.size(); i < templateArray.length; i++){
			String instruction = templateArray[i].trim();
			if(instruction.startsWith(repeatInstruction)){
				String trimmedInstruction = templateArray[i].trim();
				String[] changes = trimmedInstruction.split(":");
				if(changes.length == 2){
					// The part after ':' is not trimmed, so "%i++" matches but " %i++" records no
					// step.
					String changeString = changes[1];
						Set<String> variableSet = variablesAndValues.keySet();
						for(String string: variableSet){
							if(changeString.equals(new StringBuilder(String.valueOf(string)).append("++").toString())){
								variablesAndValueChanges.put(string, "++");
							}else if(changeString.equals(new StringBuilder(String.valueOf(string)).append("--").toString())){
								variablesAndValueChanges.put(string, "--");
							}else if(changeString.startsWith(new StringBuilder(String.valueOf(string)).append("=").toString())){
								String[] equalsChanges = changeString.split("=");
								if(equalsChanges.length == 2){
									if(equalsChanges[1].startsWith("+")){
										String numberString = equalsChanges[1].substring(1);
										try{
											int number = Integer.parseInt(numberString);
											variablesAndValueChanges.put(string, Integer.toString(number));
										}catch(NumberFormatException e){
											logger.severe("number is not able to be converted from String");
											return false;
										}
										
									}else if(equalsChanges[1].startsWith("-")){
										String numberString = equalsChanges[1].substring(1);
										try{
											int number = Integer.parseInt(numberString);
											variablesAndValueChanges.put(string, new StringBuilder("-").append(Integer.toString(number)).toString());
										}catch(NumberFormatException e){
											logger.severe("number is not able to be converted from String");
											return false;
										}
									}else{
										logger.severe("minus or plus not provided");
										return false;
									}
								}else{
									logger.severe("equal changes not correct format");
									return false;
								}
								
							}
						}
						
				}
				// Any repeat entry counts, even one that matched no variable; without one the
				// method returns false.
				hasInstruction = true;
			}
		}
		return hasInstruction;
	}
	
	private boolean confirmBeginTemplateInstruction(){
		for(int i =0; i<templateArray.length; i++){
			logger.info(new StringBuilder(String.valueOf(i)).append(": ").append(templateArray[i]).toString());
			
		}
		// Reads the last two entries, so the split input needs at least two.
		String begin = templateArray[templateArray.length-2].trim();
		String mark = templateArray[templateArray.length-1].trim();
		// Fails only when the marker is missing and the body starts with '<'; a body not starting
		// with '<' passes either way.
		if(!begin.equalsIgnoreCase(beginTemplateInstruction) && mark.startsWith("<")){
			return false;
		}
		return true;
	}
	
	

	public boolean templateOK(){
		return templateOK;
	}
	
	public String getFullTemplate(){
		return fullTemplate;
	}
	
	public String getError(){
		return errorString;
	}
	
	private void setCurrentValue(String key, int value, int max){
		int[] update = {value, max};
		variablesAndValues.put(key, update);
	}
	

	/**
	 * Demo: %i runs 0..47 with %i++ and %j stays 0, so 48 copies are written, and row%icol%j+3 in
	 * the first becomes row0col0+3, then row0col3 after folding.
	 */
	public static void main(String[] args) {
		String template = "var:%i=0to47;var:%j=0;repeat template using:%i++;begin template;<row%icol%j><Station>row%icol%j+1</Station><Current_Condition>row%icol%j+2</Current_Condition><Temperature_Degrees_Centegrade>row%icol%j+3</Temperature_Degrees_Centegrade><Dew_Point_Degrees_Centegrade>row%icol%j+4</Dew_Point_Degrees_Centegrade><Humidity_Percentage>row%icol%j+5</Humidity_Percentage><Wind_Average_KMH>row%icol%j+6</Wind_Average_KMH><Wind_Gust_KMH>row%icol%j+7</Wind_Gust_KMH><Rain_MM>row%icol%j+8</Rain_MM><Barometer_MB>row%icol%j+9</Barometer_MB><Barometer_Trend>row%icol%j+10</Barometer_Trend><TimeStamp>row%icol%j+11</TimeStamp></row%icol%j>";
		TemplateTranslator test = new TemplateTranslator();
		test.translateTemplate(template);
		logger.info(test.getFullTemplate());
		
	}
}
