/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.domain;

public class Timestamp extends java.sql.Timestamp {
    public Timestamp(long time) {
        super(time);
    }
}
