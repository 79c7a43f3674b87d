/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.server;

import oracle.jbo.Row;

/** Attribute access by name, through the index dispatch that entity and view row classes override. */
abstract class RowImpl implements Row {
    abstract AttributeDefImpl attrDef(String name);

    public Object getAttribute(String name) {
        AttributeDefImpl a = attrDef(name);
        try {
            return getAttrInvokeAccessor(a.index, a);
        } catch (Exception e) {
            throw Definitions.wrap(e);
        }
    }

    /** Sets the value converted to the attribute's type. */
    public void setAttribute(String name, Object value) {
        AttributeDefImpl a = attrDef(name);
        try {
            setAttrInvokeAccessor(a.index, Definitions.convert(value, a.type), a);
        } catch (Exception e) {
            throw Definitions.wrap(e);
        }
    }

    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        return getAttributeInternal(index);
    }

    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        setAttributeInternal(index, value);
    }

    protected abstract Object getAttributeInternal(int index);

    protected abstract void setAttributeInternal(int index, Object value);
}
