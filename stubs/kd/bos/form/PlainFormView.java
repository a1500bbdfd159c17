/*
 * Stand-in for the host platform: one plain form view. It holds its data, page id and app id, and
 * records everything it is asked to show, in order, for the host to read.
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.List;

import kd.bos.base.BaseShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;

public class PlainFormView implements IFormView {

    private final DynamicObject dataEntity;

    private final String pageId;

    private final String appId;

    /**
     * What was shown, as "message: ...", "tip: ...", "error: ..." or "confirm: ... | detail".
     */
    public final List<String> shown = new ArrayList<>(4);

    public final List<BaseShowParameter> shownForms = new ArrayList<>(2);

    public final List<ConfirmCallBackListener> confirmCallBacks = new ArrayList<>(2);

    public PlainFormView(DynamicObject dataEntity, String pageId, String appId) {
        this.dataEntity = dataEntity;
        this.pageId = pageId;
        this.appId = appId;
    }

    @Override
    public IDataModel getModel() {
        return includeEntry -> dataEntity;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void showMessage(String message) {
        shown.add("message: " + message);
    }

    @Override
    public void showTipNotification(String message) {
        shown.add("tip: " + message);
    }

    @Override
    public void showErrorNotification(String message) {
        shown.add("error: " + message);
    }

    @Override
    public void showForm(BaseShowParameter parameter) {
        shownForms.add(parameter);
    }

    @Override
    public void showConfirm(String message, String detail, MessageBoxOptions options, ConfirmTypes confirmType,
            ConfirmCallBackListener callBackListener) {
        shown.add("confirm: " + message + " | " + detail);
        confirmCallBacks.add(callBackListener);
    }
}
