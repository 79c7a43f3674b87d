/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.client;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.w3c.dom.Element;

import oracle.jbo.ApplicationModule;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.Definitions;

public class Configuration {
    /**
     * The module of the named definition, set up by the named configuration of common/bc4j.xcfg
     * beside that definition: in this JVM, or behind its client proxy where DeployPlatform is not LOCAL.
     */
    public static ApplicationModule createRootApplicationModule(String qualifiedAMDefName, String configName) {
        String folder = qualifiedAMDefName.substring(0, qualifiedAMDefName.lastIndexOf('.')).replace('.', '/');
        for (Element bag : Definitions.children(Definitions.parse(folder + "/common/bc4j.xcfg"), "AppModuleConfigBag")) {
            for (Element config : Definitions.children(bag, "AppModuleConfig")) {
                if (configName.equals(config.getAttribute("name"))) {
                    Connection connection;
                    try {
                        connection = DriverManager.getConnection(Definitions.children(config, "Custom").get(0).getAttribute("JDBCURL"));
                        connection.setAutoCommit(false);
                    } catch (SQLException e) {
                        throw Definitions.wrap(e);
                    }
                    ApplicationModuleImpl module = ApplicationModuleImpl.createRootApplicationModule(qualifiedAMDefName, connection);
                    if ("LOCAL".equals(config.getAttribute("DeployPlatform"))) {
                        return module;
                    }
                    oracle.jbo.client.remote.ApplicationModuleImpl proxy = (oracle.jbo.client.remote.ApplicationModuleImpl)
                        Definitions.newInstance(Definitions.load(qualifiedAMDefName).getAttribute("ClientProxyName"), null);
                    proxy.setServerModule(module);
                    return proxy;
                }
            }
        }
        throw new IllegalArgumentException("No configuration " + configName + " for " + qualifiedAMDefName);
    }
}
