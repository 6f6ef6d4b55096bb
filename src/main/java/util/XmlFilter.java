package util;

import javax.xml.stream.StreamFilter;
import javax.xml.stream.XMLStreamReader;

/**
 * Filtre des lecteurs XML (XmlReader, Content) : ne laisse passer que les débuts et fins d'éléments,
 * de sorte que le premier événement lu soit l'élément racine.
 */
public class XmlFilter implements StreamFilter {

	/**
	 * Characters and comments are dropped, so whitespace between elements never reaches the
	 * readers.
	 */
	public boolean accept(XMLStreamReader reader) {
		return reader.isStartElement() || reader.isEndElement();
	}
}
