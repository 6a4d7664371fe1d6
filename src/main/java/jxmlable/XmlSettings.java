/*
 * Turns a list of objects into an XML string and back through reflection. write builds a DOM under
 * one root element and lets writeObject recurse through values, list items and fields; read parses
 * the string and hands each top-level element to readObject, which recurses the same way and
 * rebuilds each object. Both directions take fields from fields(), and readObject matches
 * constructor parameters to the first of those fields by position, so their order matters. All
 * methods are static and share no state.
 */
package jxmlable;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The XML form of settings objects: an element per object with its class, and in it an element per
 * field, named as the field; transient and static fields are left out, and so are list elements of
 * classes their FlexibleListOfXmlables does not name. An object is read back through the public
 * constructor that takes its first saved fields, in their order; the other saved fields are then
 * set, and a list that the constructor made takes its saved elements.
 */
public class XmlSettings
{
	/**
	 * Each object's element is named by its simple class name. Any failure while building or
	 * serializing becomes an IllegalStateException, so callers never get a partial string.
	 */
	public static String write(String root, List<?> objects)
	{
		try
		{
			Document doc= DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element rootElement= doc.createElement(root);
			doc.appendChild(rootElement);
			for(Object object : objects)
				rootElement.appendChild(writeObject(doc, object.getClass().getSimpleName(), object));
			StringWriter out= new StringWriter();
			javax.xml.transform.Transformer transformer= TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		}
		catch(Exception e)
		{
			throw new IllegalStateException("Cannot write settings", e);
		}
	}

	/** The objects under the root element; an object that cannot be read is left out and logged. */
	public static List<Object> read(String xml)
	{
		// Created before parsing, so a document that fails to parse still returns an empty list
		// instead of throwing.
		List<Object> objects= new ArrayList<Object>();
		try
		{
			Document doc= DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			for(Element element : children(doc.getDocumentElement()))
			{
				// A failing element is skipped and logged while its siblings are still read.
				try
				{
					objects.add(readObject(element, null));
				}
				catch(Exception e)
				{
					jutils.Logger.logException("Cannot read setting " + element.getTagName(), e);
				}
			}
		}
		catch(Exception e)
		{
			jutils.Logger.logException("Cannot read settings", e);
		}
		return objects;
	}

	/**
	 * The class attribute is what readObject later loads. An enum is written by its constant name.
	 */
	private static Element writeObject(Document doc, String name, Object object) throws IllegalAccessException
	{
		Element element= doc.createElement(name);
		element.setAttribute("class", object.getClass().getName());
		if(isValue(object.getClass()))
			element.setTextContent(object instanceof Enum ? ((Enum<?>)object).name() : String.valueOf(object));
		else if(object instanceof FlexibleListOfXmlables)
		{
			List<Class> classes= Arrays.asList(((FlexibleListOfXmlables)object).getElementClasses());
			for(Object item : (List<?>)object)
			{
				if(classes.contains(item.getClass()))
					element.appendChild(writeObject(doc, item.getClass().getSimpleName(), item));
			}
		}
		else
		{
			for(Field field : fields(object.getClass()))
			{
				Object value= field.get(object);
				// A null field writes no element. On reading, such a field is passed as null to
				// the constructor or left as the constructor set it.
				if(value != null)
					element.appendChild(writeObject(doc, field.getName(), value));
			}
		}
		return element;
	}

	/**
	 * allowed is null except for list items, whose class must be one of the list's element
	 * classes.
	 */
	private static Object readObject(Element element, List<Class> allowed) throws Exception
	{
		Class<?> type= Class.forName(element.getAttribute("class"));
		if(allowed != null && !allowed.contains(type))
			throw new IllegalArgumentException("Not an element class of the list: " + type);
		if(isValue(type))
			return readValue(type, element.getTextContent());
		List<Field> fields= fields(type);
		// saved[i] holds the child element for fields.get(i), or null when the XML has none; a
		// child whose tag matches no field is ignored.
		Element[] saved= new Element[fields.size()];
		for(Element child : children(element))
		{
			for(int i= 0; i < saved.length; i++)
			{
				if(fields.get(i).getName().equals(child.getTagName()))
					saved[i]= child;
			}
		}
		// Tries public constructors taking the first 0, 1, 2, ... fields, with parameter types
		// equal to the field types, and uses the first one found. Example: with fields a (String)
		// and b (Integer) and only a public constructor (String), count 0 fails, count 1 matches,
		// and b is then set from its element.
		for(int count= 0; count <= saved.length; count++)
		{
			Class<?>[] parameters= new Class<?>[count];
			Object[] arguments= new Object[count];
			for(int i= 0; i < count; i++)
			{
				parameters[i]= fields.get(i).getType();
				// A field without a saved element is passed as null.
				arguments[i]= saved[i] == null ? null : readObject(saved[i], null);
			}
			Constructor<?> constructor;
			try
			{
				constructor= type.getConstructor(parameters);
			}
			catch(NoSuchMethodException e)
			{
				continue;
			}
			Object object= constructor.newInstance(arguments);
			// Fields beyond the constructor's are set directly. The exception is a
			// FlexibleListOfXmlables the constructor already built: it keeps that instance and has
			// the saved items appended to it.
			for(int i= count; i < saved.length; i++)
			{
				Object value= fields.get(i).get(object);
				if(value instanceof FlexibleListOfXmlables && saved[i] != null)
				{
					List<Class> classes= Arrays.asList(((FlexibleListOfXmlables)value).getElementClasses());
					for(Element child : children(saved[i]))
						((List<Object>)value).add(readObject(child, classes));
				}
				else if(saved[i] != null)
					fields.get(i).set(object, readObject(saved[i], null));
			}
			return object;
		}
		// Reached only when no count from 0 to the number of fields matches a public constructor.
		throw new IllegalArgumentException("No public constructor takes the first saved fields of " + type);
	}

	private static Object readValue(Class<?> type, String text)
	{
		if(type == String.class)
			return text;
		if(type.isEnum())
			return Enum.valueOf((Class<Enum>)type, text);
		if(type == Double.class)
			return Double.valueOf(text);
		if(type == Integer.class)
			return Integer.valueOf(text);
		// Only Boolean can reach here, because isValue admits just these five kinds of type.
		return Boolean.valueOf(text);
	}

	private static boolean isValue(Class<?> type)
	{
		return type == String.class || type.isEnum() || type == Double.class || type == Integer.class || type == Boolean.class;
	}

	private static List<Field> fields(Class<?> type)
	{
		List<Field> fields= new ArrayList<Field>();
		// Walks from the class up to, but not including, Object, so the class's own fields come
		// before the inherited ones.
		for(Class<?> c= type; c != null && c != Object.class; c= c.getSuperclass())
		{
			for(Field field : c.getDeclaredFields())
			{
				if(!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()))
				{
					// Lets private fields be read and set.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	/**
	 * Element nodes only; text and whitespace between tags are dropped.
	 */
	private static List<Element> children(Element element)
	{
		List<Element> children= new ArrayList<Element>();
		NodeList nodes= element.getChildNodes();
		for(int i= 0; i < nodes.getLength(); i++)
		{
			if(nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				children.add((Element)nodes.item(i));
		}
		return children;
	}
}
