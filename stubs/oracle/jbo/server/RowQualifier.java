/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.server;

import oracle.jbo.Row;
import oracle.jbo.ViewObject;

/** Picks rows already fetched by a where clause of the form Attr = value. */
public class RowQualifier {
    private String whereClause;

    public RowQualifier(ViewObject viewObject) {
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    boolean accepts(Row row) {
        int eq = whereClause.indexOf('=');
        Object value = row.getAttribute(whereClause.substring(0, eq).trim());
        String literal = whereClause.substring(eq + 1).trim().replaceAll("^'(.*)'$", "$1");
        return value != null && value.toString().equals(literal);
    }
}
