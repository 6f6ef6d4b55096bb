package util;

import java.io.IOException;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

/**
 * <p>
 * 
 * When XmlSchema is instantiated with xsdFileName name, the represented schema must be validated. All XML file will
 * further be validated agains this XML Schema.
 * <p>
 * To validate a XML file, one have to call validate(xmlFileName). One can then check the error message with
 * getErrorMessage (if validate returns false).
 */

public class XmlSchema {

	/**
	 * Validator for this schema.
	 */
	private Validator validator;

	/**
	 * String used for storing the different SAXException error messages.
	 */
	private String errorMessage = new String();

	/**
	 * Creates the schema instance to validate xml file agains an xsd file. Raises a SAXException if file content is not
	 * valid.
	 * 
	 * @param xsdFileName
	 *          : name (an URL) of the schema file name (xsd).
	 * @throws org.xml.sax.SAXException
	 *           if xsd is not an XML Schema definition.
	 */
	public XmlSchema(URL xsdFileName) throws SAXException {
		SchemaFactory factory =
		    SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		// Throws SAXException when the xsd itself is not a valid schema, so an instance always
		// holds a usable validator.
		Schema schema = factory.newSchema(xsdFileName);
		validator = schema.newValidator();
		// validated documents may not pull in external DTDs or schemas
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		// An empty value allows no protocol, so validated files cannot load any external schema.
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
	}

	/**
	 * Validate an xml file agains the schema.
	 * 
	 * @param xmlFileName
	 *          : URL of the xml file to validate.
	 * @return true if the file is valid, false otherwise
	 */
	public boolean validate(URL xmlFileName) {
		boolean res = false;
		// Cleared on every call, so the message only describes the latest validation.
		errorMessage = "";
		try {
			Source xmlSource = new StreamSource(xmlFileName.openStream());
			validator.validate(xmlSource);
			res = true;
		}
		catch (SAXException e) {
			// Invalid content and read failures both return false. Only the message tells them
			// apart.
			errorMessage += e.getMessage();
		}
		catch (IOException e) {
			errorMessage += e.getMessage();
		}
		return res;
	}

	/**
	 * Get the validation error message.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
}
