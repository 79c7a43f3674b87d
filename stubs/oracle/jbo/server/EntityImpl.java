/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

import oracle.jbo.AttributeList;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;

/** One row of an entity's table, held in its transaction until commit writes it. */
public class EntityImpl extends RowImpl {
    protected static final int DML_INSERT = 1;
    protected static final int DML_UPDATE = 2;
    protected static final int DML_DELETE = 3;

    static final int NEW = 0;
    static final int UNMODIFIED = 1;
    static final int MODIFIED = 2;
    static final int DELETED = 3;

    EntityDefImpl def;
    DBTransactionImpl transaction;
    Object[] values;
    /** The key values the row was fetched or last written with: its database row is found by them. */
    Object[] fetchedKey;
    int state;
    /** The attributes set since the last commit: an insert or update writes these. */
    final BitSet changed = new BitSet();

    AttributeDefImpl attrDef(String name) {
        return def.attr(name);
    }

    /** The stored value; for an accessor, the associated entity or a RowIterator of them. */
    protected Object getAttributeInternal(int index) {
        AttributeDefImpl a = def.attrs[index];
        if (!a.isAccessor()) {
            return values[index];
        }
        Object[] linkValues = new Object[a.sourceAttrs.length];
        for (int i = 0; i < linkValues.length; i++) {
            linkValues[i] = values[def.attr(a.sourceAttrs[i]).index];
        }
        List<EntityImpl> found = transaction.find(EntityDefImpl.findDefObject(a.targetEntity), a.targetAttrs, linkValues);
        if (!a.many) {
            return found.isEmpty() ? null : found.get(0);
        }
        Row[] rows = found.toArray(new Row[0]);
        return (RowIterator) () -> rows;
    }

    /** Stores the value; for an accessor, this row's link attributes take the given entity's. */
    protected void setAttributeInternal(int index, Object value) {
        AttributeDefImpl a = def.attrs[index];
        if (a.isAccessor()) {
            EntityImpl target = (EntityImpl) value;
            for (int i = 0; i < a.sourceAttrs.length; i++) {
                setAttributeInternal(def.attr(a.sourceAttrs[i]).index,
                                     target == null ? null : target.values[target.def.attr(a.targetAttrs[i]).index]);
            }
            return;
        }
        values[index] = value;
        changed.set(index);
        if (state == UNMODIFIED) {
            state = MODIFIED;
            transaction.pending.add(this);
        }
    }

    /** Joins the new row to its transaction's pending changes. */
    protected void create(AttributeList attributeList) {
        transaction.pending.add(this);
    }

    public void remove() {
        if (state == NEW) {
            transaction.pending.remove(this);
        } else {
            transaction.pending.add(this);
        }
        state = DELETED;
    }

    /** Locks the database row found by the fetched key; fails where that row is gone. */
    public void lock() {
        String sql = "SELECT 1 FROM " + def.table + def.keyWhere() + " FOR UPDATE";
        try (PreparedStatement ps = transaction.prepare(sql, Arrays.asList(fetchedKey));
             ResultSet rs = ps.executeQuery()) {
            if (!rs.next()) {
                throw new IllegalStateException("Row " + Arrays.toString(fetchedKey) + " of " + def.table + " is gone");
            }
        } catch (SQLException e) {
            throw Definitions.wrap(e);
        }
    }

    /** Writes the row: INSERT or UPDATE of the changed attributes, or DELETE, by the fetched key. */
    protected void doDML(int operation, TransactionEvent e) {
        List<Object> args = new ArrayList<>();
        StringBuilder columns = new StringBuilder();
        for (int i = changed.nextSetBit(0); i >= 0; i = changed.nextSetBit(i + 1)) {
            columns.append(args.isEmpty() ? "" : ", ").append(def.attrs[i].column).append(operation == DML_UPDATE ? " = ?" : "");
            args.add(values[i]);
        }
        String sql;
        if (operation == DML_INSERT) {
            sql = "INSERT INTO " + def.table + " (" + columns + ") VALUES (" + String.join(", ", Collections.nCopies(args.size(), "?")) + ")";
        } else {
            if (operation == DML_DELETE) {
                args.clear();
            }
            sql = (operation == DML_DELETE ? "DELETE FROM " + def.table : "UPDATE " + def.table + " SET " + columns) + def.keyWhere();
            args.addAll(Arrays.asList(fetchedKey));
        }
        try (PreparedStatement ps = transaction.prepare(sql, args)) {
            ps.executeUpdate();
        } catch (SQLException ex) {
            throw Definitions.wrap(ex);
        }
    }
}
