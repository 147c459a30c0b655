/*
 * Names each token kind of the query language as an integer constant. tokenImage gives the
 * printable form of each kind, indexed by that kind. Entries in angle brackets, such as
 * <IDENTIFIER>, name a class of tokens rather than literal text. DEFAULT shares the value 0 with
 * EOF.
 */
package ie.garlabex.sixth.core.query.parser;

public interface QueryParserConstants {

  int EOF = 0;
  int SELECT = 5;
  int WHERE = 6;
  int ALL = 7;
  int STYPE = 8;
  int MOD = 9;
  int LOC = 10;
  int DTYPE = 11;
  int RTYPE = 12;
  int ID = 13;
  int AT = 14;
  int FOR = 15;
  int HOURS = 16;
  int MINUTES = 17;
  int SECONDS = 18;
  int VALUES = 19;
  int LBRAC = 20;
  int RBRAC = 21;
  int EQUAL = 22;
  int LT = 23;
  int GT = 24;
  int LTE = 25;
  int GTE = 26;
  int CONTAINS = 27;
  int AND = 28;
  int OR = 29;
  int COMMA = 30;
  int DOT = 31;
  int UNIT = 32;
  int IDENTIFIER = 33;
  int NUMBER = 34;
  int LETTER = 35;
  int DIGIT = 36;

  int DEFAULT = 0;

  /**
   * Indexed by token kind, so tokenImage[SELECT] is "SELECT" in quotes. Entries 1 to 4 (space,
   * tab, newline, carriage return) have no named constant. LTE, GTE and CONTAINS are written =<,
   * => and <>.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"SELECT\"",
    "\"WHERE\"",
    "\"ALL\"",
    "\"SENSOR_TYPE\"",
    "\"MODALITY\"",
    "\"LOCATION\"",
    "\"DATA_TYPE\"",
    "\"READING_TYPE\"",
    "\"ID\"",
    "\"@\"",
    "\"FOR\"",
    "\"HOURS\"",
    "\"MINUTES\"",
    "\"SECONDS\"",
    "\"VALUES\"",
    "\"(\"",
    "\")\"",
    "\"=\"",
    "\"<\"",
    "\">\"",
    "\"=<\"",
    "\"=>\"",
    "\"<>\"",
    "<AND>",
    "<OR>",
    "\",\"",
    "\".\"",
    "<UNIT>",
    "<IDENTIFIER>",
    "<NUMBER>",
    "<LETTER>",
    "<DIGIT>",
  };

}
