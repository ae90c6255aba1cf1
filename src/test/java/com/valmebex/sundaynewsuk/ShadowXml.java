/*
 * A Robolectric shadow that replaces Xml.newXMLReader, so any parsing that gets its reader there
 * uses a JDK SAX reader. Namespace awareness is switched on so that handlers receive local names
 * and namespace URIs.
 */
package com.valmebex.sundaynewsuk;

import android.util.Xml;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.XMLReader;

/**
 * Part of the host: Robolectric lacks Android's native Expat, so Xml.parse reads through the
 * JDK's namespace-aware SAX parser instead.
 */
@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static XMLReader newXMLReader() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newSAXParser().getXMLReader();
	}
}
