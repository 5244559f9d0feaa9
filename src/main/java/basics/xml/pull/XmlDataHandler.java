/*
 * Callbacks an XML event source drives for entering and leaving elements, for text and for
 * attributes.
 */
package basics.xml.pull;

import basics.xml.TPath;

public interface XmlDataHandler {

	public void __nextNode(TPath path,String name);

	public void __nextValue(String value);
	
	public void __nextAttribute(String name, String value);

	public void __exitNode(TPath path,String name);

	public String getCurrentPath();
	

}
