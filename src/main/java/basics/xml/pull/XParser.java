package basics.xml.pull;

import basics.testing.Test;
import basics.unexpected.Failure;
import basics.unexpected.Problem;
import basics.utl.Empty;
import basics.xml.TPath;

import java.io.File;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base for callback-style XML readers. The constructor wires a CommonHandler back to this instance
 * and builds a SAX parser with external entities and external DTD loading turned off. parse runs
 * that parser over sourceFile. The handler calls the __ methods, which store the current TPath as
 * a string and forward to the abstract start, attribute, value and end that subclasses supply.
 * Inside those callbacks, is and isin tell a subclass where it is.
 */
public abstract class XParser implements XmlDataHandler {
	
	public static boolean verbose = false;
	
	SAXParser parser = null;
	DefaultHandler handler = null;
	File sourceFile = null;
	/**
	 * While true, values for which Empty.is holds are withheld from attribute and value. Set it to
	 * false to forward every value.
	 */
	public boolean skip0 = true;	
	private String currentPath = "";
	
	/********************************
	 **** Abstracts *****************
	 ********************************/
	public abstract void start(String node);
	public abstract void attribute(String name,String value);
	public abstract void value(String value);
	public abstract void end(String name);
	
	/********************************
	 **** Constructors **************
	 ********************************/
	public XParser() {
		try {
			handler = new CommonHandler();
			((CommonHandler)handler).setDataHandler(this);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// no external entities or DTDs are resolved
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				parser = factory.newSAXParser();
			} catch (Throwable t){
				throw new Problem(t);
			}
		} catch (Exception e) {
			throw new Failure("Parser not loaded. ",e);
		}
	}
	
	public XParser(File file) {
		this();
		this.sourceFile = file;
	}
	
	/********************************
	 **** Methods *******************
	 ********************************/
	public void parse(String file) throws Problem {
		this.sourceFile = new File(file);
		parse();
	}
	
	public void parse(File file) throws Problem {
		this.sourceFile = file;
		parse();
	}

	public void parse()throws Problem {
		// With no source file set, parse returns without doing anything.
		if (sourceFile==null)return;
		try {
			parser.parse(sourceFile,handler);
		} catch (Throwable t) {
			throw new Problem (t);
		}
	}
	
	public void __nextAttribute(String name, String value){
		if (hasValue(value)) {
			attribute(name,value);
		}
	}

	public void __nextNode(TPath path,String name) {
		// currentPath is set before start runs, so start can call is or isin for the element being
		// entered.
		currentPath = path.toString();
		start(name);
	}
	
	public void __nextValue(String value) {
		if (hasValue(value)) {
			value(value);
		}
	}

	public void __exitNode(TPath path,String name) {
		currentPath = path.toString();
		end(name);
	}
	
	/********************************
	 **** utility *****************
	 ********************************/
	public String getCurrentPath() {
		return currentPath;
	}
  
	public boolean is(String path){return path.equals(currentPath);}
	/**
	 * This is a plain string prefix test, so "a$b" also matches a current path of "a$bc".
	 */
	public boolean isin(String path){return currentPath.startsWith(path);}
	public boolean hasValue(String v){return !skip0 || !Empty.is(v);}

	public static void unittest() {
    	Test.printout("Abstract class - no tests.");
	}

}
