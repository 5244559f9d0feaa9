package basics.xml.pull;

import basics.application.Binder;
import basics.testing.Test;
import basics.unexpected.Problem;
import basics.utl.SysUtl;

import java.io.File;

/**
 * Minimal XParser subclass that prints each attribute as name:value, each text value and each
 * closing element name, and ignores element starts.
 */
public class XParserExample extends XParser {
	
	public void start(String node) {
	}
	
	public void attribute(String name,String value) {
		SysUtl.println (name+":"+value);
	}
	
	public void value(String value) {
		SysUtl.println(value);
	}	
	
	public void end(String name) {
		SysUtl.println("Name: "+name);
	}

	public static void unittest(){
		File file = Binder.getBasedir();
		XParserExample x = new XParserExample();	
		try {
			x.parse (new File(file,"work/f2/test.xml"));
		} catch (Problem e) {
			// A Problem raised by parsing is reported through Test.handleAsFailure rather than
			// rethrown.
			Test.handleAsFailure(e);
		}
  	}
}
