/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

import oracle.jbo.Row;
import oracle.jbo.ViewObject;

/**
 * The rows of a definition's SQL query, entity-based or not. Rows are fetched on first use or by
 * executeQuery; a detail of a view link shows the rows of its master's current row.
 */
public class ViewObjectImpl implements ViewObject {
    private static final Pattern BIND = Pattern.compile(":(\\w+)");

    private String defName;
    ApplicationModuleImpl module;
    private EntityDefImpl entityDef;
    AttributeDefImpl[] attrs;
    private String rowClass;
    private String query;
    /** The declared bind variables and their values. */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private List<ViewRowImpl> rows;
    private int current = -1;
    ViewLinkImpl masterLink;
    final List<ViewLinkImpl> detailLinks = new ArrayList<>();

    public ViewObjectImpl() {
    }

    /** A view object of the named definition, made by its ComponentClass, working in module. */
    static ViewObjectImpl instantiate(String defName, ApplicationModuleImpl module) {
        Element def = Definitions.load(defName);
        ViewObjectImpl vo = (ViewObjectImpl) Definitions.newInstance(def.getAttribute("ComponentClass"), ViewObjectImpl.class);
        vo.defName = defName;
        vo.module = module;
        vo.rowClass = def.getAttribute("RowClass");
        // The query text comes only from the definition's SQLQuery element. ADF can also build an
        // entity-based query from the attribute definitions, which this stub does not do, so a
        // definition without that element fails here.
        vo.query = def.getElementsByTagName("SQLQuery").item(0).getTextContent().trim();
        for (Element v : Definitions.children(def, "Variable")) {
            vo.params.put(v.getAttribute("Name"), null);
        }
        for (Element u : Definitions.children(def, "EntityUsage")) {
            // Only the last EntityUsage is kept, and every entity attribute is resolved against
            // it. ADF view objects can be based on several entity usages.
            vo.entityDef = EntityDefImpl.findDefObject(u.getAttribute("Entity"));
        }
        List<AttributeDefImpl> list = new ArrayList<>();
        for (Element a : Definitions.children(def, "ViewAttribute")) {
            String entityAttr = a.getAttribute("EntityAttrName");
            Class<?> type = entityAttr.isEmpty() ? Definitions.type(a.getAttribute("Type")) : vo.entityDef.attr(entityAttr).type;
            AttributeDefImpl attr = new AttributeDefImpl(a.getAttribute("Name"), list.size(), type, a.getAttribute("AliasName"));
            attr.entityAttrName = entityAttr.isEmpty() ? null : entityAttr;
            list.add(attr);
        }
        for (Element a : Definitions.children(def, "ViewAccessor")) {
            AttributeDefImpl attr = new AttributeDefImpl(a.getAttribute("Name"), list.size(), Object.class, null);
            attr.viewObjectName = a.getAttribute("ViewObjectName");
            for (Element p : Definitions.children((Element) a.getElementsByTagName("ParameterMap").item(0), "PIMap")) {
                attr.binds.put(p.getAttribute("Variable"), p.getTextContent().trim());
            }
            list.add(attr);
        }
        vo.attrs = list.toArray(new AttributeDefImpl[0]);
        return vo;
    }

    AttributeDefImpl attr(String name) {
        return Definitions.attr(attrs, name, defName);
    }

    private String declared(String name) {
        if (!params.containsKey(name)) {
            throw new IllegalArgumentException("No bind variable " + name + " in " + defName);
        }
        return name;
    }

    public void setNamedWhereClauseParam(String name, Object value) {
        params.put(declared(name), value);
    }

    public Object getNamedWhereClauseParam(String name) {
        return params.get(name);
    }

    /** Runs the query with the bind variables as JDBC parameters; the first row becomes current. */
    public void executeQuery() {
        List<Object> args = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        Matcher m = BIND.matcher(query);
        while (m.find()) {
            args.add(params.get(declared(m.group(1))));
            m.appendReplacement(sql, "?");
        }
        m.appendTail(sql);
        List<ViewRowImpl> fetched = new ArrayList<>();
        Row master = masterLink == null ? null : masterLink.source.getCurrentRow();
        if (masterLink != null) {
            sql.insert(0, "SELECT * FROM (").append(") QRSLT");
            for (int i = 0; i < masterLink.destinationAttrs.length; i++) {
                sql.append(i == 0 ? " WHERE " : " AND ").append(attr(masterLink.destinationAttrs[i]).column).append(" = ?");
                args.add(master == null ? null : master.getAttribute(masterLink.sourceAttrs[i]));
            }
        }
        try (PreparedStatement ps = module.transaction.prepare(sql.toString(), args); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                ViewRowImpl row = newRow();
                Object[] entityValues = entityDef == null ? null : new Object[entityDef.attrs.length];
                for (AttributeDefImpl a : attrs) {
                    if (a.entityAttrName != null) {
                        entityValues[entityDef.attr(a.entityAttrName).index] = rs.getObject(a.column);
                    } else if (a.column != null) {
                        row.values[a.index] = Definitions.convert(rs.getObject(a.column), a.type);
                    }
                }
                row.entity = entityDef == null ? null : module.transaction.fetched(entityDef, entityValues);
                if (entityDef == null || row.entity != null) {
                    fetched.add(row);
                }
            }
        } catch (SQLException e) {
            throw Definitions.wrap(e);
        }
        rows = fetched;
        current = rows.isEmpty() ? -1 : 0;
        currentRowChanged();
    }

    private List<ViewRowImpl> rows() {
        if (rows == null) {
            executeQuery();
        }
        return rows;
    }

    private ViewRowImpl newRow() {
        ViewRowImpl row = (ViewRowImpl) Definitions.newInstance(rowClass, ViewRowImpl.class);
        row.vo = this;
        row.values = new Object[attrs.length];
        return row;
    }

    private void currentRowChanged() {
        for (ViewLinkImpl link : detailLinks) {
            link.destination.executeQuery();
        }
    }

    public Row[] getAllRowsInRange() {
        return rows().toArray(new Row[0]);
    }

    public Row getCurrentRow() {
        List<ViewRowImpl> all = rows();
        return current < 0 ? null : all.get(current);
    }

    public void setCurrentRow(Row row) {
        current = rows().indexOf(row);
        currentRowChanged();
    }

    /** A new row; entity-based, with a new entity. A detail's new row takes its master's link values. */
    public Row createRow() {
        ViewRowImpl row = newRow();
        if (entityDef != null) {
            row.entity = module.transaction.create(entityDef, row);
        }
        Row master = masterLink == null ? null : masterLink.source.getCurrentRow();
        for (int i = 0; master != null && i < masterLink.sourceAttrs.length; i++) {
            row.setAttribute(masterLink.destinationAttrs[i], master.getAttribute(masterLink.sourceAttrs[i]));
        }
        return row;
    }

    /**
     * The row is appended at the end of the fetched rows and then becomes current. ADF's insertRow
     * puts the row before the current row instead.
     */
    public void insertRow(Row row) {
        rows().add((ViewRowImpl) row);
        setCurrentRow(row);
    }

    void removeRow(ViewRowImpl row) {
        rows().remove(row);
        current = Math.min(current, rows.size() - 1);
        currentRowChanged();
    }

    /** The rows already fetched whose attribute equals the value, taken as that attribute's type. */
    public Row[] getFilteredRows(String attrName, Object value) {
        Object wanted = Definitions.convert(value, attr(attrName).type);
        List<Row> found = new ArrayList<>();
        for (ViewRowImpl row : rows()) {
            if (Objects.equals(row.getAttribute(attrName), wanted)) {
                found.add(row);
            }
        }
        return found.toArray(new Row[0]);
    }

    /** The rows already fetched that the qualifier accepts. */
    public Row[] getFilteredRows(RowQualifier qualifier) {
        List<Row> found = new ArrayList<>();
        for (ViewRowImpl row : rows()) {
            if (qualifier.accepts(row)) {
                found.add(row);
            }
        }
        return found.toArray(new Row[0]);
    }
}
