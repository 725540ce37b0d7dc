package com.rose.config;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Stand-in for the maker's config-file factory: reads and writes ConfigFileObjects as nested
 * XML elements (element name = object name, attributes = its values).
 */
public class ConfigFileStreamFactory
{
    /** Returned when the named object is absent. */
    public static final int OBJECT_NOT_FOUND = 501;

    /** Reads the next child called name of in into obj: obj's result, or 501 if there is none. */
    public static int readConfigFileObject(ConfigFileInput in, String name, ConfigFileObject obj)
            throws IOException
    {
        Element child = in.nextChild(name);
        return child == null ? OBJECT_NOT_FOUND : obj.readObject(new ConfigFileInput(child));
    }

    /** Appends obj to out as a child called name. */
    public static void writeConfigFileObject(ConfigFileOutput out, String name, ConfigFileObject obj)
            throws IOException
    {
        obj.writeObject(out.addChild(name));
    }

    /** Reads a whole file into obj: obj's result, or 501 if its root is not called name. */
    public static int readConfigFileObject(File file, String name, ConfigFileObject obj)
            throws IOException
    {
        Document doc;
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = f.newDocumentBuilder().parse(file);
        }
        catch (ParserConfigurationException | SAXException e)
        {
            throw new IOException(e);
        }
        Element root = doc.getDocumentElement();
        if (!name.equals(root.getNodeName()))
        {
            return OBJECT_NOT_FOUND;
        }
        return obj.readObject(new ConfigFileInput(root));
    }

    /** Writes obj as the root element called name of a new UTF-8 XML file. */
    public static void writeConfigFileObject(File file, String name, ConfigFileObject obj)
            throws IOException
    {
        try
        {
            DocumentBuilder b = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = b.newDocument();
            Element root = doc.createElement(name);
            doc.appendChild(root);
            obj.writeObject(new ConfigFileOutput(root));
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(file));
        }
        catch (ParserConfigurationException | TransformerException e)
        {
            throw new IOException(e);
        }
    }
}
