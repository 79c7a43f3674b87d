/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls. This class is the module's transaction on its JDBC connection.
 */
package oracle.jbo.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.Transaction;

class DBTransactionImpl implements Transaction {
    final Connection connection;
    /** The entities fetched in this transaction, by definition and key. */
    private final Map<EntityDefImpl, Map<Key, EntityImpl>> cache = new HashMap<>();
    /** The new, changed and removed entities, in order of their first change. */
    final Set<EntityImpl> pending = new LinkedHashSet<>();

    DBTransactionImpl(Connection connection) {
        this.connection = connection;
    }

    PreparedStatement prepare(String sql, List<Object> args) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        for (int i = 0; i < args.size(); i++) {
            ps.setObject(i + 1, args.get(i));
        }
        return ps;
    }

    private EntityImpl newEntity(EntityDefImpl def, int state) {
        EntityImpl e = (EntityImpl) Definitions.newInstance(def.rowClass, EntityImpl.class);
        e.def = def;
        e.transaction = this;
        e.values = new Object[def.attrs.length];
        e.state = state;
        return e;
    }

    EntityImpl create(EntityDefImpl def, AttributeList attributeList) {
        EntityImpl e = newEntity(def, EntityImpl.NEW);
        e.create(attributeList);
        return e;
    }

    /**
     * The entity of a fetched row (values by attribute index): the one already held for that key,
     * refreshed unless it has changes, or a new one. Null for a row removed and not yet committed.
     */
    EntityImpl fetched(EntityDefImpl def, Object[] values) {
        for (AttributeDefImpl a : def.attrs) {
            values[a.index] = Definitions.convert(values[a.index], a.type);
        }
        Object[] key = def.keyValues(values);
        EntityImpl e = cached(def).computeIfAbsent(new Key(key), k -> newEntity(def, EntityImpl.UNMODIFIED));
        if (e.state == EntityImpl.UNMODIFIED) {
            e.values = values;
            e.fetchedKey = key;
        }
        return e.state == EntityImpl.DELETED ? null : e;
    }

    private Map<Key, EntityImpl> cached(EntityDefImpl def) {
        return cache.computeIfAbsent(def, d -> new HashMap<>());
    }

    /** The entities of def whose named attributes hold the values: from the database and new ones. */
    List<EntityImpl> find(EntityDefImpl def, String[] names, Object[] values) {
        StringBuilder sql = new StringBuilder("SELECT * FROM " + def.table);
        for (int i = 0; i < names.length; i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(def.attr(names[i]).column).append(" = ?");
        }
        List<EntityImpl> candidates = new ArrayList<>();
        try (PreparedStatement ps = prepare(sql.toString(), Arrays.asList(values)); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Object[] row = new Object[def.attrs.length];
                for (AttributeDefImpl a : def.attrs) {
                    row[a.index] = a.column == null ? null : rs.getObject(a.column);
                }
                candidates.add(fetched(def, row));
            }
        } catch (SQLException e) {
            throw Definitions.wrap(e);
        }
        candidates.addAll(pending);
        List<EntityImpl> found = new ArrayList<>();
        for (EntityImpl e : candidates) {
            if (e != null && e.def == def && e.state != EntityImpl.DELETED && !found.contains(e) && holds(e, names, values)) {
                found.add(e);
            }
        }
        return found;
    }

    private static boolean holds(EntityImpl e, String[] names, Object[] values) {
        for (int i = 0; i < names.length; i++) {
            if (!Objects.equals(e.values[e.def.attr(names[i]).index], values[i])) {
                return false;
            }
        }
        return true;
    }

    /** Writes each pending entity in order of change, then commits the connection. */
    public void commit() {
        TransactionEvent event = new TransactionEvent();
        try {
            for (EntityImpl e : new ArrayList<>(pending)) {
                if (e.state == EntityImpl.NEW) {
                    e.doDML(EntityImpl.DML_INSERT, event);
                } else {
                    e.lock();
                    e.doDML(e.state == EntityImpl.DELETED ? EntityImpl.DML_DELETE : EntityImpl.DML_UPDATE, event);
                }
            }
            connection.commit();
        } catch (RuntimeException | SQLException ex) {
            rollbackConnection();
            throw Definitions.wrap(ex);
        }
        for (EntityImpl e : pending) {
            Map<Key, EntityImpl> byKey = cached(e.def);
            if (e.fetchedKey != null) {
                byKey.remove(new Key(e.fetchedKey));
            }
            if (e.state != EntityImpl.DELETED) {
                e.state = EntityImpl.UNMODIFIED;
                e.changed.clear();
                e.fetchedKey = e.def.keyValues(e.values);
                byKey.put(new Key(e.fetchedKey), e);
            }
        }
        pending.clear();
    }

    /** Drops the pending changes: the next query shows the database. */
    public void rollback() {
        rollbackConnection();
        pending.clear();
        cache.clear();
    }

    private void rollbackConnection() {
        try {
            connection.rollback();
        } catch (SQLException e) {
            throw Definitions.wrap(e);
        }
    }
}
