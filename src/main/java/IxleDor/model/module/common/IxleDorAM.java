package IxleDor.model.module.common;

import oracle.jbo.ApplicationModule;

/**
 * Methods exported by the module. A signature change here needs matching changes in both
 * IxleDorAMImpl and IxleDorAMClient.
 */
public interface IxleDorAM extends ApplicationModule {
    void setValuesInMmTkr();

    void setTkronEdit();

    void deleteUserRow();

    void addUserToTkr();

    String usrNmValidator(Integer Id);

    void refreshOnCancel();

    void refreshOnSave();

    void setbindvar();
}
