package IxleDor.model.views;

import oracle.jbo.server.ViewObjectImpl;

/**
 * Typed accessors for three named bind variables of this view object.
 */
public class MmGlBlTkrVOImpl extends ViewObjectImpl {
    /**
     * This is the default constructor (do not remove).
     */
    public MmGlBlTkrVOImpl() {
    }

    /**
     * Returns the bind variable value for bindCldId.
     * @return bind variable value for bindCldId
     */
    public String getbindCldId() {
        // Bind variable names are case-sensitive and must match the query exactly: bindCldId
        // starts in lower case, while BindSlocId and BindOrgId do not.
        return (String) getNamedWhereClauseParam("bindCldId");
    }

    /**
     * Sets <code>value</code> for bind variable bindCldId.
     * @param value value to bind as bindCldId
     */
    public void setbindCldId(String value) {
        setNamedWhereClauseParam("bindCldId", value);
    }

    /**
     * Returns the bind variable value for BindSlocId.
     * @return bind variable value for BindSlocId
     */
    public Integer getBindSlocId() {
        // BindSlocId is read as an Integer and the other two as Strings, so this cast fails if a
        // value of another type was bound.
        return (Integer) getNamedWhereClauseParam("BindSlocId");
    }

    /**
     * Sets <code>value</code> for bind variable BindSlocId.
     * @param value value to bind as BindSlocId
     */
    public void setBindSlocId(Integer value) {
        setNamedWhereClauseParam("BindSlocId", value);
    }

    /**
     * Returns the bind variable value for BindOrgId.
     * @return bind variable value for BindOrgId
     */
    public String getBindOrgId() {
        return (String) getNamedWhereClauseParam("BindOrgId");
    }

    /**
     * Sets <code>value</code> for bind variable BindOrgId.
     * @param value value to bind as BindOrgId
     */
    public void setBindOrgId(String value) {
        setNamedWhereClauseParam("BindOrgId", value);
    }
}
