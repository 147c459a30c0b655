/*
 * Declares the single callback for walking parse tree nodes with arbitrary data.
 */
package ie.garlabex.sixth.core.query.parser;

public interface QueryParserVisitor 
{
  public Object visit(SimpleNode node, Object data);
}
