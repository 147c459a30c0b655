package ie.garlabex.sixth.core;

/**
 * Takes Object so that sub interfaces can narrow the visitor type.
 */
public interface IVisitable
{
// Sub interfaces of IVistable should be of the following form:
	/*
	 * public void accept( IXXXXXVisitor v)
	 * { v.visit(this); }
	 * 
	 */

	public void accept(Object v);
}
