/*
 * Loads a labels XML resource once into a static two-level map (label name, then language code,
 * then trimmed text) and hands that map out to callers. initContent opens the URL through a StAX
 * reader wrapped in XmlFilter and passes it to readContent, which walks the labels, label and
 * value elements in sequence. getContent returns the same shared map, which stays null until
 * initContent has run. getLanguages returns a fixed language list that does not depend on the
 * loaded file.
 */
package web;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import util.Languages;
import util.XmlFilter;

/**
 * This class contains static methods that return HashMaps
 * corresponding to the contents of each jsp 
 * Each HashMap has a label as a key and a HashMap as value
 * The HashMap contains one or several couples (language - text) 
 */
public class Content {

    /**
     * Shared by every caller of getContent; null doubles as the not-yet-loaded flag checked in
     * initContent.
     */
    static HashMap<String, HashMap<String, String>> content=null;
    
	static String label="label";
	static String labels="labels";
	static String name="name";
	static String lang="lang";	
	static String value="value";	
	private static javax.xml.stream.XMLInputFactory xmlif = null;

	
	private Content(){
	}

	public static void initContent(URL contentFile) throws Exception {
		
		// Only the first call parses; later calls return at once, even when given a different URL.
		if (content==null){
		content=new HashMap();
		
		try {
			  xmlif = XMLInputFactory.newInstance();
			  // Entity references are expanded in text and external entities are not resolved;
			  // coalescing delivers each text run as a single event.
			  xmlif.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES, Boolean.TRUE);
			  xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			  xmlif.setProperty("javax.xml.stream.isNamespaceAware", Boolean.TRUE);
			  xmlif.setProperty("javax.xml.stream.isCoalescing", Boolean.TRUE);		  
			  } catch(Exception ex){
				  ex.printStackTrace();
			}
			  
		XMLStreamReader  xmlr=xmlif.createFilteredReader(xmlif.createXMLStreamReader(contentFile.openStream()), new XmlFilter());
		readContent(xmlr);
		xmlr.close();
		
		
		}


	}
	
	
	/**
	 * Expects the reader on the start of the root labels element; any other first event leaves the
	 * map empty. Each advance must land directly on the next expected element start, because every
	 * loop stops at the first event that is not one.
	 */
	private static void readContent(XMLStreamReader xmlr) throws XMLStreamException {
		
		
		if ((xmlr.isStartElement()) && (xmlr.hasNext()) &&(xmlr.getLocalName().equals(labels))){
			xmlr.next();
			while ((xmlr.isStartElement()) && (xmlr.hasNext()) &&(xmlr.getLocalName().equals(label))){
				String labelName="";
				int count;
				HashMap<String,String> values=new HashMap();
				if (xmlr.getAttributeCount()>0) { //l'élément label a bien un attribut
		           	 count = xmlr.getAttributeCount();
		           
		           	 for(int i = 0; i < count; i++) {
		           		 QName qname = xmlr.getAttributeName(i);
		           		 String val = cleaning(xmlr.getAttributeValue(i));
		           		 // QName.toString() equals the bare local name only for an attribute
		           		 // without a namespace, so only an unqualified name attribute sets the
		           		 // key; a label without one is stored under an empty string.
		           		 if (qname.toString().equals(name)){
		           			 labelName=val;
		           		 }               		
			           }
		       }
		       xmlr.next(); // avance au prochain élément
		while ((xmlr.isStartElement()) && (xmlr.hasNext()) &&(xmlr.getLocalName().equals(value))){
			
			if (xmlr.getAttributeCount()>0) { //l'élément value a bien un attribut
		           	 String valueLang= "";
		           	 count = xmlr.getAttributeCount();
		           	
		           	 for(int i = 0; i < count; i++) {
		           		 QName qname = xmlr.getAttributeName(i);
		           		 String val = cleaning(xmlr.getAttributeValue(i));
		           		 if (qname.toString().equals(lang)){
				           		 valueLang=val;
		           	 }               		
			           }
		           	// getElementText leaves the reader on the value end tag, which the check below
		           	// steps past. Example: <value lang="en"> Home </value> inside label title
		           	// gives content[title][en] = Home; a repeated lang overwrites the earlier
		           	// text.
		           	values.put(valueLang, new String(cleaning(xmlr.getElementText())));
			}
		    if  ((xmlr.isEndElement()) && (xmlr.hasNext()) && (xmlr.getLocalName().equals(value))){
				xmlr.next();
			}
		}
		// A label name seen twice replaces the earlier map.
		content.put(labelName, values);			
		
			if  ((xmlr.isEndElement()) && (xmlr.hasNext()) && (xmlr.getLocalName().equals(label))){
				xmlr.next();
			}
			
			}
		
		}
		
	}
	
	private static String cleaning(String texte) {
		
		String nouveau=texte.trim();
		return(nouveau);
		
	}

	public static HashMap<String, HashMap<String, String>> getContent() {
		
		return content;
	}
	
	public static Collection<String> getLanguages() {
		// Builds a new list on each call, English then French.
		Collection<String> languages=new ArrayList();
		languages.add(Languages.EN);
		languages.add(Languages.FR);
		return languages;
		
	}

}
