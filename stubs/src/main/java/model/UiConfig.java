// Replacement for UpdateAppUtils' UiConfig (not served): the dialog's type and custom layout.
package model;

public class UiConfig {

    private String uiType;
    private Integer customLayoutId;

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public Integer getCustomLayoutId() {
        return customLayoutId;
    }

    public void setCustomLayoutId(Integer customLayoutId) {
        this.customLayoutId = customLayoutId;
    }
}
