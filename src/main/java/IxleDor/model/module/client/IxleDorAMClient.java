package IxleDor.model.module.client;

import IxleDor.model.module.common.IxleDorAM;

import oracle.jbo.client.remote.ApplicationModuleImpl;

/**
 * Remote proxy. Each method invokes the same-named exported method on the server module by name,
 * so names and parameter types must stay in step with IxleDorAMImpl.
 */
public class IxleDorAMClient extends ApplicationModuleImpl implements IxleDorAM {
    public IxleDorAMClient() {
    }

    @Override
    public void setValuesInMmTkr() {
        riInvokeExportedMethod(this, "setValuesInMmTkr", null, null);
    }

    @Override
    public void setTkronEdit() {
        riInvokeExportedMethod(this, "setTkronEdit", null, null);
    }

    @Override
    public void deleteUserRow() {
        riInvokeExportedMethod(this, "deleteUserRow", null, null);
    }

    @Override
    public void addUserToTkr() {
        riInvokeExportedMethod(this, "addUserToTkr", null, null);
    }

    @Override
    public String usrNmValidator(Integer Id) {
        // The type-name array pairs with the argument array by position, and "java.lang.Integer"
        // must match the server method's parameter for the lookup to succeed. The result is cast
        // to String and is "Y" or "N".
        return (String) riInvokeExportedMethod(this, "usrNmValidator", new String[] { "java.lang.Integer" },
                                               new Object[] { Id });
    }

    @Override
    public void refreshOnCancel() {
        riInvokeExportedMethod(this, "refreshOnCancel", null, null);
    }

    @Override
    public void refreshOnSave() {
        riInvokeExportedMethod(this, "refreshOnSave", null, null);
    }

    @Override
    public void setbindvar() {
        riInvokeExportedMethod(this, "setbindvar", null, null);
    }
}
