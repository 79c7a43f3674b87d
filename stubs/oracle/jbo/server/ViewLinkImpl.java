/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.server;

/** Joins a master view object to its detail: each destination attribute equals its source's. */
public class ViewLinkImpl {
    final ViewObjectImpl source;
    final ViewObjectImpl destination;
    final String[] sourceAttrs;
    final String[] destinationAttrs;

    ViewLinkImpl(ViewObjectImpl source, ViewObjectImpl destination, String[] sourceAttrs, String[] destinationAttrs) {
        this.source = source;
        this.destination = destination;
        this.sourceAttrs = sourceAttrs;
        this.destinationAttrs = destinationAttrs;
        source.detailLinks.add(this);
        destination.masterLink = this;
    }
}
