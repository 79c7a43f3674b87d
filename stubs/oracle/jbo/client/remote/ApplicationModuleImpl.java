/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo.client.remote;

import java.lang.reflect.InvocationTargetException;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Transaction;
import oracle.jbo.ViewObject;
import oracle.jbo.server.Definitions;

/** The client side of a module: it hands each call on to the server module it is joined to. */
public class ApplicationModuleImpl implements ApplicationModule {
    private ApplicationModule serverModule;

    public void setServerModule(ApplicationModule serverModule) {
        this.serverModule = serverModule;
    }

    public ViewObject findViewObject(String name) {
        return serverModule.findViewObject(name);
    }

    public Transaction getTransaction() {
        return serverModule.getTransaction();
    }

    /** Runs the server module's method of that name and parameter types (class names) and returns its result. */
    public Object riInvokeExportedMethod(Object caller, String methodName, String[] paramTypes, Object[] args) {
        try {
            Class<?>[] types = new Class<?>[paramTypes == null ? 0 : paramTypes.length];
            for (int i = 0; i < types.length; i++) {
                types[i] = Class.forName(paramTypes[i]);
            }
            return serverModule.getClass().getMethod(methodName, types).invoke(serverModule, args);
        } catch (InvocationTargetException e) {
            throw Definitions.wrap(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw Definitions.wrap(e);
        }
    }
}
