/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;

/** An entity definition: its table, attributes (accessors last) and row class. */
public class EntityDefImpl {
    private static final Map<String, EntityDefImpl> defs = new ConcurrentHashMap<>();

    final String name;
    final String table;
    final String rowClass;
    final AttributeDefImpl[] attrs;

    private EntityDefImpl(String name) {
        Element def = Definitions.load(name);
        this.name = name;
        table = def.getAttribute("DBObjectName");
        rowClass = def.getAttribute("RowClass");
        List<AttributeDefImpl> list = new ArrayList<>();
        for (Element a : Definitions.children(def, "Attribute")) {
            AttributeDefImpl attr = new AttributeDefImpl(a.getAttribute("Name"), list.size(),
                                                         Definitions.type(a.getAttribute("Type")), a.getAttribute("ColumnName"));
            attr.primaryKey = "true".equals(a.getAttribute("PrimaryKey"));
            list.add(attr);
        }
        for (Element a : Definitions.children(def, "AccessorAttribute")) {
            AttributeDefImpl attr = new AttributeDefImpl(a.getAttribute("Name"), list.size(), Object.class, null);
            String end = Definitions.lastPart(a.getAttribute("AssociationEnd"));
            for (Element e : Definitions.children(Definitions.load(a.getAttribute("Association")), "AssociationEnd")) {
                if (end.equals(e.getAttribute("Name"))) {
                    attr.targetEntity = e.getAttribute("Owner");
                    attr.targetAttrs = Definitions.items(e);
                    attr.many = "-1".equals(e.getAttribute("Cardinality"));
                } else {
                    attr.sourceAttrs = Definitions.items(e);
                }
            }
            list.add(attr);
        }
        attrs = list.toArray(new AttributeDefImpl[0]);
    }

    /**
     * A name with no definition on the classpath ends in an IllegalArgumentException in this stub,
     * unlike ADF, which throws oracle.jbo.NoDefException.
     */
    public static EntityDefImpl findDefObject(String name) {
        return defs.computeIfAbsent(name, EntityDefImpl::new);
    }

    AttributeDefImpl attr(String attrName) {
        return Definitions.attr(attrs, attrName, name);
    }

    Object[] keyValues(Object[] values) {
        List<Object> key = new ArrayList<>();
        for (AttributeDefImpl a : attrs) {
            if (a.primaryKey) {
                key.add(values[a.index]);
            }
        }
        return key.toArray();
    }

    /** " WHERE " and "COL = ?" for each key column, joined by AND. */
    String keyWhere() {
        StringBuilder where = new StringBuilder();
        for (AttributeDefImpl a : attrs) {
            if (a.primaryKey) {
                where.append(where.length() == 0 ? " WHERE " : " AND ").append(a.column).append(" = ?");
            }
        }
        return where.toString();
    }
}
