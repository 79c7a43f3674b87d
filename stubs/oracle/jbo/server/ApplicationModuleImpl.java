/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.server;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Transaction;
import oracle.jbo.ViewObject;

/** A module: its view object and view link usages, working in one transaction. */
public class ApplicationModuleImpl implements ApplicationModule {
    DBTransactionImpl transaction;
    private final Map<String, ViewObjectImpl> views = new HashMap<>();
    private final Map<String, ViewLinkImpl> links = new HashMap<>();

    /** The module of the named definition, made by its ComponentClass, on the connection. */
    public static ApplicationModuleImpl createRootApplicationModule(String defName, Connection connection) {
        Element def = Definitions.load(defName);
        ApplicationModuleImpl am = (ApplicationModuleImpl) Definitions.newInstance(def.getAttribute("ComponentClass"), ApplicationModuleImpl.class);
        am.transaction = new DBTransactionImpl(connection);
        for (Element usage : Definitions.children(def, "ViewUsage")) {
            am.views.put(usage.getAttribute("Name"), ViewObjectImpl.instantiate(usage.getAttribute("ViewObjectName"), am));
        }
        for (Element usage : Definitions.children(def, "ViewLinkUsage")) {
            List<Element> ends = Definitions.children(Definitions.load(usage.getAttribute("ViewLinkObjectName")), "ViewLinkDefEnd");
            am.links.put(usage.getAttribute("Name"),
                         new ViewLinkImpl(am.views.get(Definitions.lastPart(usage.getAttribute("SrcViewUsageName"))),
                                          am.views.get(Definitions.lastPart(usage.getAttribute("DstViewUsageName"))),
                                          Definitions.items(ends.get(0)), Definitions.items(ends.get(1))));
        }
        return am;
    }

    public ViewObject findViewObject(String name) {
        return views.get(name);
    }

    public ViewLinkImpl findViewLink(String name) {
        return links.get(name);
    }

    public Transaction getTransaction() {
        return transaction;
    }
}
