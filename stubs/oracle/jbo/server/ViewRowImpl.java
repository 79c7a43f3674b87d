/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.server;

import java.util.Map;


/** A row of a view object: its attributes are the entity's, query values, transients or accessors. */
public class ViewRowImpl extends RowImpl {
    ViewObjectImpl vo;
    Object[] values;
    EntityImpl entity;

    AttributeDefImpl attrDef(String name) {
        return vo.attr(name);
    }

    /** The value; for a view accessor, a row set of its view object queried with this row's values. */
    protected Object getAttributeInternal(int index) {
        AttributeDefImpl a = vo.attrs[index];
        if (a.entityAttrName != null) {
            return entity.getAttribute(a.entityAttrName);
        }
        if (a.viewObjectName == null) {
            return values[index];
        }
        ViewObjectImpl rowSet = ViewObjectImpl.instantiate(a.viewObjectName, vo.module);
        for (Map.Entry<String, String> bind : a.binds.entrySet()) {
            rowSet.setNamedWhereClauseParam(bind.getKey(), getAttribute(bind.getValue()));
        }
        rowSet.executeQuery();
        return rowSet;
    }

    protected void setAttributeInternal(int index, Object value) {
        AttributeDefImpl a = vo.attrs[index];
        if (a.entityAttrName != null) {
            entity.setAttribute(a.entityAttrName, value);
        } else {
            values[index] = value;
        }
    }

    /** The entity behind the row; this stand-in's view objects have one entity usage. */
    public EntityImpl getEntity(int index) {
        return entity;
    }

    /** Marks the entity for deletion and takes the row out of its row set. */
    public void remove() {
        if (entity != null) {
            entity.remove();
        }
        vo.removeRow(this);
    }
}
