/*
 * Stand-in for the host platform: a form view as the module's helpers use it.
 */
package kd.bos.form;

import kd.bos.base.BaseShowParameter;
import kd.bos.entity.datamodel.IDataModel;

public interface IFormView {

    IDataModel getModel();

    String getPageId();

    /**
     * The app the form was opened in.
     */
    String getAppId();

    void showMessage(String message);

    void showTipNotification(String message);

    void showErrorNotification(String message);

    void showForm(BaseShowParameter parameter);

    void showConfirm(String message, String detail, MessageBoxOptions options, ConfirmTypes confirmType,
            ConfirmCallBackListener callBackListener);
}
