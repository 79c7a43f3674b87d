/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.server;

/** One attribute of an entity or view definition, at its index in that definition. */
public class AttributeDefImpl {
    final String name;
    final int index;
    final Class<?> type;
    /** The column it is read from and written to; null for a transient or accessor attribute. */
    final String column;
    boolean primaryKey;
    /** A view attribute backed by the entity attribute of this name. */
    String entityAttrName;
    /** An entity accessor: the entity it reaches, which of its attributes match which of ours. */
    String targetEntity;
    String[] sourceAttrs;
    String[] targetAttrs;
    boolean many;
    /** A view accessor: the view object it queries and its bind variables' source attributes. */
    String viewObjectName;
    final java.util.Map<String, String> binds = new java.util.LinkedHashMap<>();

    AttributeDefImpl(String name, int index, Class<?> type, String column) {
        this.name = name;
        this.index = index;
        this.type = type;
        this.column = column == null || column.isEmpty() ? null : column;
    }

    boolean isAccessor() {
        return targetEntity != null || viewObjectName != null;
    }
}
