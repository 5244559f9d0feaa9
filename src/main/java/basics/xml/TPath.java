/*
 * Holds a path as an ordered list of string segments and renders it by joining them with a
 * delimiter, "$" unless one is given, between an optional prefix and suffix. Segments are appended
 * one by one or split from a string, and removed only from the end, so the list works as a stack
 * while a walk descends and returns. The parent, child, super and sub tests compare segment lists
 * position by position. The inner Accumulator enumerates each leading sub-path, from the first
 * segment up to the whole path.
 */
package basics.xml;

import basics.testing.Test;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

public class TPath implements Serializable {
	private static final long 	serialVersionUID 	= 1L;
	
    private Vector<String> 	path = null;
    private String 				DELIMITER = "$";
    private String				prefix 	= "";
    private String				suffix 	= "";
    
    public TPath() {
    	path = new Vector<String>();
    }

    /**
     * Copies the delimiter and the segments into a new vector, but not prefix or suffix, so the
     * copy renders without them.
     */
    public TPath(TPath tp) {
    	DELIMITER = tp.getDelimiter();
		path = new Vector<String>(tp.getPath());
	}

	public TPath (String delimiter) {
    	this();
    	DELIMITER = delimiter;
    }

    /**
     * StringTokenizer treats every character of delimiter as a separator and drops empty tokens.
     * appendAndParse instead splits on this path's DELIMITER as one whole string.
     */
    public void parseAndAppend(String buffer,String delimiter) {
		StringTokenizer st = new StringTokenizer(buffer,delimiter);
    	while (st.hasMoreElements()) {
			append((String)st.nextElement());
		}
    }

    /**
     * Returns the live vector, not a copy, so changing it changes this path.
     */
    public Vector<String> getPath() {
    	return path;
    }

    public int getDepth() {
    	return path.size();
    }

    public void append(String p) {
        path.add(p);
    }
    
    public void appendAndParse(String p) {    	
    	if (p == null) return;
    	// Pattern.quote makes "$" literal rather than a regex end anchor. Empty pieces are
    	// skipped, so "$a$$b" appends a and then b.
    	String[] elements = p.split(Pattern.quote(DELIMITER));
		for (int i = 0; i < elements.length; i++) {
			String e = elements[i];
			if(e.length() > 0) {
				path.add(e);
			}
		}
    }

    public void removeLast() {
    	if (getDepth() < 1) return;
    	path.remove(path.size() - 1);
    }

    public Enumeration elements() {
    	return path.elements();
    }

    public Enumeration accumulator() {
    	return new Accumulator(this);
    }

    /**
     * An empty path yields "" rather than throwing.
     */
    public String getLast() {
    	if (getDepth() < 1) return "";
    	return path.lastElement();
    }

    /**
     * Compares the rendered text, prefix and suffix included, so "a$b" matches only while both are
     * empty.
     */
    public boolean equals(String t) {
    	return toString().equals(t);
    } 
    
    public boolean equalsIgnoreCase(String t) {
    	return toString().equalsIgnoreCase(t);
    } 

    /**
     * This overloads rather than overrides Object.equals, so collections that call equals(Object)
     * do not use it.
     */
    public boolean equals(TPath t) {
    	return path.equals(t.getPath());
    } 

    public boolean isParent(TPath tp) {
    	//tp = /a/b/c
    	//this = /a/b
    	if (tp.getDepth() == 0) return false;
    	// Drops the last segment from a copy of tp and compares the rest with this path. For
    	// example, tp [a,b,c] and this [a,b] give true, and tp itself is left unchanged.
    	TPath t = new TPath(tp);
    	t.removeLast();
    	return t.equals(this);
    }
    
    /**
     * The parent of this path is the given path. 
     * E.g.: tp = /a/b
     * this = /a/b/c
     * 
     * @param tp
     * @return boolean
     */
    public boolean isChild(TPath tp) {
    	//tp = /a/b
    	//this = /a/b/c
    	if (getDepth() == 0) return false;
    	// Works on a copy, so this path keeps its last segment.
    	TPath t = new TPath(this);
    	t.removeLast();
    	return t.equals(tp);
    }

    public boolean isSuper(TPath t) {
    	//t = /a/b/c/d
    	//this = /a/b
    	    	
    	if (getDepth() >= t.getDepth()) return false;
    	int p = 0;
    	Vector v = t.getPath();
    	Enumeration e = elements();
    	while (e.hasMoreElements()) {
    		String s = (String)e.nextElement();    		    		
    		try {
    			String s2 = (String)v.elementAt(p);
    			if (!s.equals(s2)) return false;
    		}catch(ArrayIndexOutOfBoundsException ex) {
    			return false;
    		}
    		p++;
    	}
    	return true;
    }

    public boolean isSub(TPath t) {
    	//this = /a/b/c
    	//t = /a/b
    	if (getDepth() <= t.getDepth()) return false;
    	int p = 0;
    	Enumeration e = t.elements();
    	while (e.hasMoreElements()) {
    		String s = (String)e.nextElement();
    		try {
    			String s2 = path.elementAt(p);
    			if (!s.equals(s2)) return false;
    		}catch(ArrayIndexOutOfBoundsException ex) {
    			return false;
    		}
    		p++;
    	}
    	return true;
    }

    public boolean isRoot() {
    	return (getDepth() == 0);
    }

    public String toString() {    	
		// An empty path renders as the prefix alone, without the suffix.
		if (getDepth() < 1) return prefix;
    	StringBuilder sb = new StringBuilder("");
    	for(Enumeration e = this.path.elements();e.hasMoreElements();) {
			sb.append(e.nextElement());
			if (e.hasMoreElements()) sb.append(DELIMITER);
		}
    	String s = sb.toString();
    	// The join never adds a trailing delimiter, so this fires only when the last segment
    	// itself ends with it, and then it cuts just one character.
    	if (s.endsWith(DELIMITER)) {
			s = s.substring(0,s.length()-1);
		}
		return prefix + s + suffix;
		
    }

    public String getDelimiter() {
    	return DELIMITER;
    }
    
    /**
     * Enumerates leading sub-paths: for a$b$c it yields a, then a$b, then a$b$c. Each result is a
     * fresh TPath because extent keeps growing, and the copies carry the delimiter but no prefix
     * or suffix.
     */
    class Accumulator implements Enumeration {

    	private TPath extent = null;

    	private Enumeration source = null;

    	public Accumulator(TPath tp) {
    		source = tp.elements();
    		extent = new TPath(tp.getDelimiter());
    	}

    	public boolean hasMoreElements() {
    		return	source.hasMoreElements();
    	}

    	public Object nextElement() {
    		String s = (String)source.nextElement();
    		extent.append(s);
    		return new TPath(extent);
    	}

    }

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	public static void unittest(){
    	TPath p = new TPath();
    	p.append("a");
    	p.append("b");
    	p.append("c");    	

    	Test.assertTrue(p.getDepth() == 3,"depth not 3");
    	Test.assertEqualsTrue(p.toString(),"a$b$c","wrong path");
    	Test.assertEqualsTrue(p.getLast(),"c","last element not c");
    	p.removeLast();
    	Test.assertEqualsTrue(p.getLast(),"b","last element not b");
    	p.removeLast();
    	Test.assertEqualsTrue(p.getLast(),"a","last element not a");  
    	// After two removals the path is [a], so it renders as prefix + "a" + suffix.
    	p.setPrefix("<");
    	p.setSuffix(">");
    	Test.assertEqualsTrue(p.toString(),"<a>","wrong path");
	}
}
