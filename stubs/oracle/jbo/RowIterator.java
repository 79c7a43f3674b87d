/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo;

public interface RowIterator {
    Row[] getAllRowsInRange();
}
