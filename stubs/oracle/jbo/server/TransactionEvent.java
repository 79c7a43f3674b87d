/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.server;

/** Handed to EntityImpl.doDML during a commit. */
public class TransactionEvent {
}
