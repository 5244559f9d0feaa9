/*
 * Builds an XML file through an XMLSerializer indented by four spaces. The constructor deletes any
 * existing file, opens a UTF-8 FileWriter, writes the declaration and opens a root element named
 * xml. Callers then start elements, add text and end elements in document order, and close ends
 * the root, flushes and closes the file. Attributes gathered with addAttribute go on whichever
 * startElement comes next.
 */
package basics.xml.writer;

import basics.application.Binder;
import basics.filesystem.file.FileUtl;
import basics.unexpected.Failure;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XMLWriter {
	
	String filepath = null;

	FileWriter					writer 			= null;	
	XMLSerializer				xmlWriter 		= null;	
	/**
	 * Attributes collected for the next element.
	 */	
	AttributesImpl					attributes 	= new AttributesImpl();
	
	public XMLWriter(String filepath){
		this.filepath = filepath;
		File file = new File(filepath);
		try{
			if (file.exists()){
				file.delete();
			}
		}catch(Exception ex){
			throw new Failure("Can't delete file: " + filepath,ex);
		}
		//assign writer and xmlwriter
        try {
            // The writer opens in append mode, but the file was deleted just before, so output
            // starts empty unless that delete failed; its return value is not checked.
            writer = new FileWriter(file,StandardCharsets.UTF_8,true);
        } catch (IOException ex) {
        	throw new Failure ("Can't create writer for file: " + filepath,ex);
        }
		//assign the xml writer
		if (writer != null){	                        
	        xmlWriter = new XMLSerializer(writer,4);
			try{
                if (xmlWriter == null){
                    throw new Failure ("No xml writer available.");
                }                
				xmlWriter.startDocument();
				startElement("xml");
			}catch (SAXException ex){
				throw new Failure (ex);
			}
        }
	}
	
    public void close(){
        try{
            if (xmlWriter == null){
                throw new Failure ("No xml writer available.");
            }                
            // This closes the root the constructor opened, so every element the caller started
            // must be ended before close.
            endElement("xml");
            xmlWriter.endDocument();  
            try{
                writer.close();
            }catch(Exception ex){
                throw new Failure("Can't delete file: " + filepath,ex);
            }
        }catch (SAXException ex){
            throw new Failure (ex);
        }        
    }

    private void resetAttributes(){
        attributes = new AttributesImpl();
    }
	
	public void addAttribute(String name,String value){
		attributes.addAttribute(
			null
			,null
			,name
			,""
			,value
		);	
	}
	
	public void startElement(String qname){
		try{
			if (xmlWriter == null){
				throw new Failure ("No xml writer available.");
			}                
			// Passes the collected attributes and then replaces them, so each set applies to one
			// element only.
			xmlWriter.startElement(null,null,qname,attributes);
			resetAttributes();
		}catch (SAXException ex){
			throw new Failure (ex);
		}
	} 
	
	public void element(String content){
		try{
			if (xmlWriter == null){
				throw new Failure ("No xml writer available.");
			}                
			// The serializer buffers this text until endElement, and repeated calls concatenate.
			xmlWriter.characters(content.toCharArray(),0,content.length());
		}catch (SAXException ex){
			throw new Failure (ex);
		}
	} 
	
	public void endElement(String qname){
		try{
			if (xmlWriter == null){
				throw new Failure ("No xml writer available.");
			}                
			xmlWriter.endElement(null,null,qname);	
			// Attributes added since the last start are dropped here instead of carrying over to a
			// later element.
			resetAttributes();
		}catch (SAXException ex){
			throw new Failure (ex);
		}
	} 

	
	public static void unittest(){
		File file = Binder.getBasedir();
		String path = new File(file,"work/f2/writer.xml").getAbsolutePath();
		FileUtl.delete(path);
		XMLWriter w = new XMLWriter(path);
		w.startElement("one");
		// These attributes follow startElement("one"), so they land on <two>, not <one>.
		w.addAttribute("a","1");
		w.addAttribute("b","22");
		w.addAttribute("c","33.3");
		w.startElement("two");
		// The text contains < and >, so it is written as CDATA inside <two>.
		w.element("Das ist <b>fetter</b> Text.\nZweite Zeile.");
		w.endElement("two");
		w.endElement("one");
		w.close();
	}
	
}
