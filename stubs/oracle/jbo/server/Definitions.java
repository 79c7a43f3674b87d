/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls. This class reads the component definitions (XML on the classpath) and
 * converts attribute values to their declared types.
 */
package oracle.jbo.server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import oracle.jbo.domain.Timestamp;

public final class Definitions {
    private static final Map<String, Element> loaded = new ConcurrentHashMap<>();

    private Definitions() {
    }

    /** The definition of a component by its full name: a.b.C is read from a/b/C.xml. */
    public static Element load(String fullName) {
        return loaded.computeIfAbsent(fullName, n -> parse(n.replace('.', '/') + ".xml"));
    }

    public static Element parse(String resource) {
        try (InputStream in = Definitions.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalArgumentException("No definition " + resource + " on the classpath");
            }
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /** The child elements of parent named tag, in document order. */
    public static List<Element> children(Element parent, String tag) {
        List<Element> found = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(n.getNodeName())) {
                found.add((Element) n);
            }
        }
        return found;
    }

    /** The attribute names listed under an AttrArray, each the last part of an Item's Value. */
    static String[] items(Element parent) {
        List<String> names = new ArrayList<>();
        for (Element array : children(parent, "AttrArray")) {
            for (Element item : children(array, "Item")) {
                names.add(lastPart(item.getAttribute("Value")));
            }
        }
        return names.toArray(new String[0]);
    }

    static AttributeDefImpl attr(AttributeDefImpl[] attrs, String name, String owner) {
        for (AttributeDefImpl a : attrs) {
            if (a.name.equals(name)) {
                return a;
            }
        }
        throw new IllegalArgumentException("No attribute " + name + " in " + owner);
    }

    static String lastPart(String fullName) {
        return fullName.substring(fullName.lastIndexOf('.') + 1);
    }

    /** A new instance of className by its no-arg constructor, or of fallback when none is named. */
    public static Object newInstance(String className, Class<?> fallback) {
        try {
            return (className.isEmpty() ? fallback : Class.forName(className)).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    static Class<?> type(String className) {
        try {
            return className.isEmpty() ? Object.class : Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw wrap(e);
        }
    }

    /** value as the given type, as an attribute of that type takes it: "7" set on an Integer gives 7. */
    static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
        }
        if (type == Timestamp.class && value instanceof java.util.Date) {
            return new Timestamp(((java.util.Date) value).getTime());
        }
        throw new IllegalArgumentException("Cannot convert " + value + " to " + type.getName());
    }

    public static RuntimeException wrap(Throwable e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
    }
}
