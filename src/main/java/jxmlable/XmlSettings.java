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

import sun.reflect.ReflectionFactory;

/**
 * The XML form of settings objects: an element per object with its class, and in it an element per
 * field, named as the field; transient and static fields are left out, and so are list elements of
 * classes their FlexibleListOfXmlables does not name.
 */
public class XmlSettings
{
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
		List<Object> objects= new ArrayList<Object>();
		try
		{
			Document doc= DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			for(Element element : children(doc.getDocumentElement()))
			{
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
				if(value != null)
					element.appendChild(writeObject(doc, field.getName(), value));
			}
		}
		return element;
	}

	private static Object readObject(Element element, List<Class> allowed) throws Exception
	{
		Class<?> type= Class.forName(element.getAttribute("class"));
		if(allowed != null && !allowed.contains(type))
			throw new IllegalArgumentException("Not an element class of the list: " + type);
		if(isValue(type))
			return readValue(type, element.getTextContent());
		Object object= create(type);
		if(object instanceof FlexibleListOfXmlables)
		{
			List<Class> classes= Arrays.asList(((FlexibleListOfXmlables)object).getElementClasses());
			for(Element child : children(element))
				((List<Object>)object).add(readObject(child, classes));
			return object;
		}
		for(Element child : children(element))
		{
			for(Field field : fields(type))
			{
				if(field.getName().equals(child.getTagName()))
					field.set(object, readObject(child, null));
			}
		}
		return object;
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
		if(type == Long.class)
			return Long.valueOf(text);
		return Boolean.valueOf(text);
	}

	private static boolean isValue(Class<?> type)
	{
		return type == String.class || type.isEnum() || (type.getSuperclass() != null && type.getSuperclass().isEnum()) || type == Double.class
			|| type == Integer.class || type == Long.class || type == Boolean.class;
	}

	/** Lists through their no-argument constructor; other objects without running a constructor, as deserialization does. */
	private static Object create(Class<?> type) throws Exception
	{
		if(List.class.isAssignableFrom(type))
		{
			Constructor<?> constructor= type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		}
		Constructor<?> constructor= ReflectionFactory.getReflectionFactory().newConstructorForSerialization(type, Object.class.getDeclaredConstructor());
		return constructor.newInstance();
	}

	private static List<Field> fields(Class<?> type)
	{
		List<Field> fields= new ArrayList<Field>();
		for(Class<?> c= type; c != null && c != Object.class; c= c.getSuperclass())
		{
			for(Field field : c.getDeclaredFields())
			{
				if(!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()))
				{
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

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
