/*
 * Numbers the node types of the parsed query tree. jjtNodeName maps each number to a node name,
 * and QueryVisitor compares node.toString() against these names.
 */
package ie.garlabex.sixth.core.query.parser;

public interface QueryParserTreeConstants
{
  public int JJTSTART = 0;
  public int JJTQUERY = 1;
  public int JJTSELECT = 2;
  public int JJTFOR = 3;
  public int JJTDURATION = 4;
  public int JJTUNIT = 5;
  public int JJTMODALITY = 6;
  public int JJTFREQUENCY = 7;
  public int JJTWHERE = 8;
  public int JJTIDENTIFIER = 9;
  public int JJTMODALITYWHERE = 10;
  public int JJTCONJUGATE = 11;
  public int JJTAGGREGATE = 12;
  public int JJTTERM = 13;
  public int JJTKEYWORD = 14;
  public int JJTEQUAL = 15;
  public int JJTCOMPARISONS = 16;
  public int JJTNUMBER = 17;
  public int JJTKEYWORDSEQ = 18;


  /**
   * Indexed by the JJT constants. Entry 18 is spelled "KeyWordsEQ", and QueryVisitor matches that
   * exact spelling.
   */
  public String[] jjtNodeName = {
    "Start",
    "Query",
    "Select",
    "For",
    "Duration",
    "Unit",
    "Modality",
    "Frequency",
    "Where",
    "Identifier",
    "ModalityWhere",
    "Conjugate",
    "Aggregate",
    "Term",
    "Keyword",
    "Equal",
    "Comparisons",
    "Number",
    "KeyWordsEQ",
  };
}
