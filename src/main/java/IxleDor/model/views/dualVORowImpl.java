package IxleDor.model.views;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.context.FacesContext;

import oracle.jbo.RowSet;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * Row class whose attributes, such as TickerId and UserId, are read from the current row by
 * IxleDorAMImpl.
 */
public class dualVORowImpl extends ViewRowImpl {
    /**
     * Each index is firstIndex plus the enum constant's ordinal, so the constant order must follow
     * the attribute order of the view object. With firstIndex 0, TickerId at ordinal 1 gives
     * TICKERID = 1.
     */
    public static final int DUMMY = AttributesEnum.Dummy.index();
    public static final int TICKERID = AttributesEnum.TickerId.index();
    public static final int CLDID = AttributesEnum.CldId.index();
    public static final int ORGID = AttributesEnum.OrgId.index();
    public static final int SLOCID = AttributesEnum.SlocId.index();
    public static final int SWITCHCONDITION = AttributesEnum.switchCondition.index();
    public static final int USERID = AttributesEnum.UserId.index();
    public static final int TRANSTCKRSRCH = AttributesEnum.TransTckrSrch.index();
    public static final int MMGLBLTKRVO1 = AttributesEnum.MmGlBlTkrVO1.index();
    public static final int MMTKRVO1 = AttributesEnum.MmTkrVO1.index();
    public static final int LOVUSERNMVO1 = AttributesEnum.LOVUserNmVO1.index();

    /**
     * This is the default constructor (do not remove).
     */
    public dualVORowImpl() {
    }

    /**
     * Gets the attribute value for the calculated attribute Dummy.
     * @return the Dummy
     */
    public String getDummy() {
        return (String) getAttributeInternal(DUMMY);
    }

    /**
     * Sets <code>value</code> as attribute value for calculated attribute Dummy.
     * @param value value to set the Dummy
     */
    public void setDummy(String value) {
        setAttributeInternal(DUMMY, value);
    }

    /**
     * Gets the attribute value for the calculated attribute TickerId.
     * @return the TickerId
     */
    public String getTickerId() {
        return (String) getAttributeInternal(TICKERID);
    }

    /**
     * Sets <code>value</code> as attribute value for calculated attribute TickerId.
     * @param value value to set the TickerId
     */
    public void setTickerId(String value) {
        setAttributeInternal(TICKERID, value);
    }

    /**
     * Gets the attribute value for the calculated attribute CldId.
     * @return the CldId
     */
    public String getCldId() {
        // Reads pageFlowScope on every call and ignores the stored attribute, so a value given to
        // setCldId is never returned here. A null scope value throws on toString.
        return resolvEl("#{pageFlowScope.GLBL_APP_CLD_ID}").toString();
    }

    /**
     * Sets <code>value</code> as attribute value for calculated attribute CldId.
     * @param value value to set the CldId
     */
    public void setCldId(String value) {
        setAttributeInternal(CLDID, value);
    }

    /**
     * Gets the attribute value for the calculated attribute OrgId.
     * @return the OrgId
     */
    public String getOrgId() {
        // Same pattern as getCldId: the value comes from pageFlowScope each time, not from
        // setOrgId.
        return resolvEl("#{pageFlowScope.GLBL_APP_USR_ORG}").toString();
    }

    /**
     * Sets <code>value</code> as attribute value for calculated attribute OrgId.
     * @param value value to set the OrgId
     */
    public void setOrgId(String value) {
        setAttributeInternal(ORGID, value);
    }

    /**
     * Gets the attribute value for the calculated attribute SlocId.
     * @return the SlocId
     */
    public Integer getSlocId() {
        // Parses the string form of the scope value, so "12" gives 12. A non-numeric value throws
        // NumberFormatException, and a null value throws on toString.
        return Integer.parseInt(resolvEl("#{pageFlowScope.GLBL_APP_SERV_LOC}").toString());
    }

    /**
     * Sets <code>value</code> as attribute value for calculated attribute SlocId.
     * @param value value to set the SlocId
     */
    public void setSlocId(Integer value) {
        setAttributeInternal(SLOCID, value);
    }


    /**
     * Unlike the module's resolvEl, this returns the raw resolved object, which may be null. It
     * needs a current FacesContext.
     */
    public Object resolvEl(String data) {

        FacesContext fc = FacesContext.getCurrentInstance();

        Application app = fc.getApplication();

        ExpressionFactory elFactory = app.getExpressionFactory();

        ELContext elContext = fc.getELContext();

        ValueExpression valueExp =
            elFactory.createValueExpression(elContext, data, Object.class);

        return valueExp.getValue(elContext);

    }

    /**
     * Gets the attribute value for the calculated attribute switchCondition.
     * @return the switchCondition
     */
    public String getswitchCondition() {
        return (String) getAttributeInternal(SWITCHCONDITION);
    }

    /**
     * Sets <code>value</code> as attribute value for calculated attribute switchCondition.
     * @param value value to set the switchCondition
     */
    public void setswitchCondition(String value) {
        setAttributeInternal(SWITCHCONDITION, value);
    }

    /**
     * Gets the attribute value for the calculated attribute UserId.
     * @return the UserId
     */
    public Integer getUserId() {
        return (Integer) getAttributeInternal(USERID);
    }

    /**
     * Sets <code>value</code> as attribute value for calculated attribute UserId.
     * @param value value to set the UserId
     */
    public void setUserId(Integer value) {
        setAttributeInternal(USERID, value);
    }

    /**
     * Gets the attribute value for the calculated attribute TransTckrSrch.
     * @return the TransTckrSrch
     */
    public String getTransTckrSrch() {
        return (String) getAttributeInternal(TRANSTCKRSRCH);
    }

    /**
     * Sets <code>value</code> as attribute value for calculated attribute TransTckrSrch.
     * @param value value to set the TransTckrSrch
     */
    public void setTransTckrSrch(String value) {
        setAttributeInternal(TRANSTCKRSRCH, value);
    }

    /**
     * Gets the associated <code>RowSet</code> using master-detail link MmGlBlTkrVO1.
     */
    public RowSet getMmGlBlTkrVO1() {
        return (RowSet) getAttributeInternal(MMGLBLTKRVO1);
    }


    /**
     * Gets the associated <code>RowSet</code> using master-detail link MmTkrVO1.
     */
    public RowSet getMmTkrVO1() {
        return (RowSet) getAttributeInternal(MMTKRVO1);
    }

    /**
     * Gets the associated <code>RowSet</code> using master-detail link LOVUserNmVO1.
     */
    public RowSet getLOVUserNmVO1() {
        return (RowSet) getAttributeInternal(LOVUSERNMVO1);
    }

    /**
     * getAttrInvokeAccessor: dispatches attribute reads to the accessors in AttributesEnum.
     * @param index the index identifying the attribute
     * @param attrDef the attribute
     * @return the attribute value
     * @throws Exception
     */
    @Override
    protected Object getAttrInvokeAccessor(int index,
                                           AttributeDefImpl attrDef) throws Exception {
        // Indexes in the range firstIndex (inclusive) to count (exclusive) map to enum constants
        // by offset. With firstIndex 0 and eleven constants, index 4 dispatches to SlocId. Other
        // indexes go to the superclass.
        if ((index >= AttributesEnum.firstIndex()) &&
            (index < AttributesEnum.count())) {
            return AttributesEnum.staticValues()[index -
                                                 AttributesEnum.firstIndex()].get(this);
        }
        return super.getAttrInvokeAccessor(index, attrDef);
    }

    /**
     * setAttrInvokeAccessor: dispatches attribute writes to the accessors in AttributesEnum.
     * @param index the index identifying the attribute
     * @param value the value to assign to the attribute
     * @param attrDef the attribute
     * @throws Exception
     */
    @Override
    protected void setAttrInvokeAccessor(int index, Object value,
                                         AttributeDefImpl attrDef) throws Exception {
        if ((index >= AttributesEnum.firstIndex()) &&
            (index < AttributesEnum.count())) {
            // Writes use the same range as reads. The return keeps the superclass from handling
            // the write a second time.
            AttributesEnum.staticValues()[index -
                                          AttributesEnum.firstIndex()].put(this,
                                                                           value);
            return;
        }
        super.setAttrInvokeAccessor(index, value, attrDef);
    }

    /**
     * AttributesEnum: enum for identifying attributes and accessors.
     */
    public enum AttributesEnum {
        Dummy {
            @Override
            public Object get(dualVORowImpl obj) {
                return obj.getDummy();
            }

            @Override
            public void put(dualVORowImpl obj, Object value) {
                obj.setDummy((String) value);
            }
        },
        TickerId {
            @Override
            public Object get(dualVORowImpl obj) {
                return obj.getTickerId();
            }

            @Override
            public void put(dualVORowImpl obj, Object value) {
                obj.setTickerId((String) value);
            }
        },
        CldId {
            @Override
            public Object get(dualVORowImpl obj) {
                return obj.getCldId();
            }

            @Override
            public void put(dualVORowImpl obj, Object value) {
                obj.setCldId((String) value);
            }
        },
        OrgId {
            @Override
            public Object get(dualVORowImpl obj) {
                return obj.getOrgId();
            }

            @Override
            public void put(dualVORowImpl obj, Object value) {
                obj.setOrgId((String) value);
            }
        },
        SlocId {
            @Override
            public Object get(dualVORowImpl obj) {
                return obj.getSlocId();
            }

            @Override
            public void put(dualVORowImpl obj, Object value) {
                obj.setSlocId((Integer) value);
            }
        },
        switchCondition {
            @Override
            public Object get(dualVORowImpl obj) {
                return obj.getswitchCondition();
            }

            @Override
            public void put(dualVORowImpl obj, Object value) {
                obj.setswitchCondition((String) value);
            }
        },
        UserId {
            @Override
            public Object get(dualVORowImpl obj) {
                return obj.getUserId();
            }

            @Override
            public void put(dualVORowImpl obj, Object value) {
                obj.setUserId((Integer) value);
            }
        },
        TransTckrSrch {
            @Override
            public Object get(dualVORowImpl obj) {
                return obj.getTransTckrSrch();
            }

            @Override
            public void put(dualVORowImpl obj, Object value) {
                obj.setTransTckrSrch((String) value);
            }
        },
        MmGlBlTkrVO1 {
            @Override
            public Object get(dualVORowImpl obj) {
                return obj.getMmGlBlTkrVO1();
            }

            @Override
            public void put(dualVORowImpl obj, Object value) {
                // Link accessors have no typed setter, so the value is stored directly at this
                // constant's index.
                obj.setAttributeInternal(index(), value);
            }
        },
        MmTkrVO1 {
            @Override
            public Object get(dualVORowImpl obj) {
                return obj.getMmTkrVO1();
            }

            @Override
            public void put(dualVORowImpl obj, Object value) {
                obj.setAttributeInternal(index(), value);
            }
        },
        LOVUserNmVO1 {
            @Override
            public Object get(dualVORowImpl obj) {
                return obj.getLOVUserNmVO1();
            }

            @Override
            public void put(dualVORowImpl obj, Object value) {
                obj.setAttributeInternal(index(), value);
            }
        };
        /**
         * Caches the result of values(), which builds a new array on every call.
         */
        private static AttributesEnum[] vals = null;
        /**
         * firstIndex is always 0 here, so each constant's ordinal equals its attribute index.
         */
        private static int firstIndex = 0;

        public abstract Object get(dualVORowImpl object);

        public abstract void put(dualVORowImpl object, Object value);

        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static int firstIndex() {
            return firstIndex;
        }

        /**
         * Exclusive upper bound on indexes: 0 plus eleven constants gives 11.
         */
        public static int count() {
            return AttributesEnum.firstIndex() +
                AttributesEnum.staticValues().length;
        }

        public static AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }
}
